/*
 * Builds search result rows for LocationRegionData. Each bind composes a building and floor label,
 * shows badges for the first and same-floor results, styles the row by its selected flag and
 * prints a whole-metre distance. Row taps and taps on the navigation area go to two separate
 * listeners, both read once when the holder is created. Every row shows the goLabel given to the
 * constructor.
 */
package com.calvaza.epathmap.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvaza.epathmap.R;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;

public class RegionSearchFactory extends ItemFactory{


    Context context;
    String goLabel;
    private OnItemClickListener navListener;


    public RegionSearchFactory(Context context, String goLabel) {
        this.context = context;
        this.goLabel = goLabel;
    }


    /**
     * initWithContext reads navListener only once per holder, so call this before rows are
     * created; existing rows ignore later calls.
     */
    public void setNavListener(OnItemClickListener navListener) {
        this.navListener = navListener;
    }

    @Override
    public boolean accepts(Object item) {
        return item instanceof LocationRegionData;
    }

    public RegionSearchViewHolder newViewHolder(ViewGroup parent) {
        return new RegionSearchViewHolder(parent, this);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        return newViewHolder(parent);
    }

    public class RegionSearchViewHolder extends BaseViewHolder<LocationRegionData, RegionSearchFactory>{
        private TextView floorNameView;
        private TextView regionNameView;
        private TextView goView;
        private TextView distanceView;
        private LinearLayout navLayout;
        private RelativeLayout rootLayout;
        private TextView lessDistanceView;
        private TextView sameFloorView;
        private ImageView navIcon;

        protected RegionSearchViewHolder(ViewGroup parent, RegionSearchFactory factory) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region_search, parent, false),
                    factory);
        }

        @Override
        protected void initViews(View view) {
            rootLayout = view.findViewById(R.id.rl_root);
            floorNameView = view.findViewById(R.id.tv_floor_name);
            regionNameView = view.findViewById(R.id.tv_region_name);
            goView = view.findViewById(R.id.tv_go);
            distanceView = view.findViewById(R.id.tv_distance);
            lessDistanceView = view.findViewById(R.id.tv_less_distance);
            sameFloorView = view.findViewById(R.id.tv_is_same_floor);
            navLayout = view.findViewById(R.id.ll_nav);
            navIcon = view.findViewById(R.id.iv_nav);
        }

        @Override
        protected void initWithContext(Context context) {
            // Both listeners come from the outer factory and are read now; the row listener goes
            // on rootLayout, in addition to any the base constructor set on the item view.
            if(navListener != null){
                navLayout.setOnClickListener(view -> navListener.onClick(getPosition()));
            }
            if(clickListener != null){
                rootLayout.setOnClickListener(view -> clickListener.onClick(getPosition()));
            }
        }

        @Override
        protected void onBind(int position, LocationRegionData item) {

            String floorName = "";
            final String buildingName = item.getBuildingName();
            // With a building name, the label is that name followed by the formatted floor string
            // in parentheses; without one, it is the formatted floor string alone.
            if(!TextUtils.isEmpty(buildingName)) {
                floorName += buildingName;
                String desc = context.getString(R.string.epath_search_show_floor, item.getFloorName());
                floorName += "("+desc+")";
            } else {
                floorName += context.getString(R.string.epath_search_show_floor, item.getFloorName());
            }

            if (item.isFirst()) {
                lessDistanceView.setVisibility(View.VISIBLE);
            } else {
                // GONE removes this badge's space, while the same-floor badge below uses INVISIBLE
                // and keeps its space, so the two affect layout differently.
                lessDistanceView.setVisibility(View.GONE);
            }
            if (item.isSameFloor()) {
                sameFloorView.setVisibility(View.VISIBLE);
            } else {
                sameFloorView.setVisibility(View.INVISIBLE);
            }
            floorNameView.setText(floorName);
            regionNameView.setText(item.getName());
            goView.setText(goLabel);
            // Every branch sets background, text colour and icon, so a recycled row never keeps
            // the previous item's selected style.
            if(!item.isSelected()){
                rootLayout.setBackgroundResource(R.color.white);
                goView.setTextColor(context.getResources().getColor(R.color.tvGrey4));
                navIcon.setImageResource(R.drawable.ico_go_small_gray);
            } else {
                rootLayout.setBackgroundResource(R.color.tvGrey6);
                goView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                navIcon.setImageResource(R.drawable.ico_go_small);
            }
            // A zero or negative distance shows nothing; otherwise the int cast truncates, so 12.8
            // prints as "12m".
            if(item.getDistanceTemp() <= 0){
                distanceView.setText("");
            }else{
                distanceView.setText((int)item.getDistanceTemp()+"m");
            }
        }

    }
}
