/*
 * Builds icon grid cells for LocationRegionIconData. The holder sizes its cell and icon from the
 * screen width once, when it is created. Each bind then sets the name and loads the icon URL into
 * the image with Glide.
 */
package com.calvaza.epathmap.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvaza.epathmap.R;
import com.calvaza.location.epathmap.model.bean.LocationRegionIconData;
import com.calvaza.location.epathmap.utils.DensityUtils;

public class RegionIconFactory extends ItemFactory{

    Context context;

    public RegionIconFactory(Context context) {
        this.context = context;
    }

    @Override
    public boolean accepts(Object item) {
        return item instanceof LocationRegionIconData;
    }

    public RegionIconViewHolder newViewHolder(ViewGroup parent) {
        return new RegionIconViewHolder(parent, this);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        return newViewHolder(parent);
    }

    public class RegionIconViewHolder extends BaseViewHolder<LocationRegionIconData, RegionIconFactory>{

        private TextView nameView;
        private ImageView iconView;
        private LinearLayout rootLayout;

        protected RegionIconViewHolder(ViewGroup parent, RegionIconFactory factory) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region_icon, parent, false),
                    factory);
        }

        @Override
        protected void initViews(View view) {
            nameView = view.findViewById(R.id.tv_name);
            iconView = view.findViewById(R.id.iv);
            rootLayout = view.findViewById(R.id.ll_root);
        }

        @Override
        protected void initWithContext(Context context) {
            // Square cell size for four icons per row
            int width = (DensityUtils.getScreenWidth(context) - 8*5 - DensityUtils.dp2px(context, 16) * 3) / 4;
            // Given a 1080 px screen and dp2px returning 48 for 16 dp, the width above is (1080 -
            // 40 - 144) / 4 = 224 px, used for both sides of the cell.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            // These margins are raw pixels, not converted from dp, so the gap differs with screen
            // density.
            params.setMargins(20,0,20,0);
            rootLayout.setLayoutParams(params);
            // The icon is the cell width less dp2px(32); with dp2px returning 96, a 224 px cell
            // gets a 128 px square icon.
            width = width - DensityUtils.dp2px(context, 32);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(width, width);
            iconView.setLayoutParams(iconParams);
        }

        @Override
        protected void onBind(int position, LocationRegionIconData item) {
            nameView.setText(item.getName());
            // Uses the factory's context rather than the holder's; SOURCE caches the downloaded
            // original on disk, and crossFade fades the image in.
            Glide.with(context)
                    .load(item.getIconUrl())
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iconView);
        }

    }
}
