package com.calvaza.epathmap.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvaza.epathmap.R;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;
import com.calvaza.location.epathmap.model.bean.LocationRegionTagData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Tag rows: the tag's icon, name and first places. A tap on a row hands its tag to the listener;
 * the "more" child goes to the OnItemChildClickListener.
 */
public class RegionTagAdapter extends BaseQuickAdapter<LocationRegionTagData, BaseViewHolder> {

    /** Number of places named on a row. */
    private static final int SHOWN_PLACES = 3;

    public interface OnTagClickListener {
        void onTagClick(LocationRegionTagData data);
    }

    private final OnTagClickListener listener;

    public RegionTagAdapter(int layoutResId, List<LocationRegionTagData> data, OnTagClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationRegionTagData item) {
        StringBuilder places = new StringBuilder();
        List<LocationRegionData> regions = item.getLocationRegionDatas();
        for (int i = 0; regions != null && i < Math.min(SHOWN_PLACES, regions.size()); i++) {
            places.append(i == 0 ? "" : "、").append(regions.get(i).getName());
        }
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_places, places)
                .addOnClickListener(R.id.tv_more);
        Glide.with(mContext).load(item.getIconUrl()).into((ImageView) helper.getView(R.id.iv_icon));
        helper.itemView.setOnClickListener(v -> listener.onTagClick(item));
    }
}
