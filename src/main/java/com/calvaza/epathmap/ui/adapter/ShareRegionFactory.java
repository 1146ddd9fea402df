/*
 * Builds rows for LocationRegionData in a location-sharing list. Each bind shows the name and a
 * floor badge whose background depends on the row position and the item's active flag. The holder
 * needs no setup beyond finding its two text views.
 */
package com.calvaza.epathmap.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvaza.epathmap.R;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;

public class ShareRegionFactory extends ItemFactory{

    Context context;


    public ShareRegionFactory(Context context) {
        this.context = context;
    }

    @Override
    public boolean accepts(Object item) {
        return item instanceof LocationRegionData;
    }

    public ShareRegionViewHolder newViewHolder(ViewGroup parent) {
        return new ShareRegionViewHolder(parent, this);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        return newViewHolder(parent);
    }

    public class ShareRegionViewHolder extends BaseViewHolder<LocationRegionData, ShareRegionFactory>{

        private TextView nameView;
        private TextView floorView;

        protected ShareRegionViewHolder(ViewGroup parent, ShareRegionFactory factory) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loc_share, parent, false),
                    factory);
        }

        @Override
        protected void initViews(View view) {
            nameView = view.findViewById(R.id.tv_name);
            floorView = view.findViewById(R.id.tv_floor);
        }

        /**
         * Left empty because this row needs no context-dependent setup.
         */
        @Override
        protected void initWithContext(Context context) {

        }

        @Override
        protected void onBind(int position, LocationRegionData item) {
            nameView.setText(item.getName());
            String floor = item.getFloorName();
            // TextUtils.isEmpty treats null and "" alike, so either shows "??"; a floor of "3"
            // shows "3F".
            if (TextUtils.isEmpty(floor)) {
                floor = "??";
            }else {
                floor += "F";
            }
            floorView.setText(floor);
            // Position 0 always gets the blue badge, whatever its active flag; other rows are
            // yellow when active and grey otherwise. Because the position comes from bind, the
            // first-row style follows whatever item sits there.
            if (position == 0) {
                floorView.setBackgroundResource(R.drawable.loc_share_circle_blue);
            } else  if(item.isActive()){
                floorView.setBackgroundResource(R.drawable.loc_share_circle_yellow);
            } else {
                floorView.setBackgroundResource(R.drawable.loc_share_circle_grey);
            }
        }

    }
}
