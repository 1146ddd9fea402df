/*
 * Shows a top-anchored, screen-wide popup listing shared-location regions in a horizontal
 * RecyclerView, with a count of active regions and close and share views. The constructor marks
 * the first region selected and remembers its object id; updateRegions refills the same list,
 * recounts, and keeps that selection if the id is still present, otherwise selects the new first
 * region. showAt and dismiss also switch the status bar color, so the context must be an Activity.
 */
package com.calvaza.epathmap.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvaza.epathmap.EpathMapSDK;
import com.calvaza.epathmap.R;
import com.calvaza.epathmap.ui.adapter.OnItemClickListener;
import com.calvaza.epathmap.ui.adapter.ShareRegionFactory;
import com.calvaza.epathmap.ui.list.ListAdapter;
import com.calvaza.epathmap.ui.utils.StatusBarUtils;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;
import com.calvaza.location.epathmap.utils.DensityUtils;

import java.util.List;

public class LocationSharePopup {

    private Context context;

    private PopupWindow popupWindow;

    private View contentView;

    private RecyclerView recyclerView;

    private ListAdapter adapter;

    private TextView peopleText;

    /**
     * The caller's list object itself, also handed to the adapter, so updateRegions changes the
     * caller's list in place.
     */
    private List<LocationRegionData> regions;

    /**
     * Object id of the selected region; stays empty when the list is empty or its first entry is
     * null.
     */
    private String selectedObjectId = "";

    public LocationSharePopup(Context context, List<LocationRegionData> locationRegionDataList, View.OnClickListener onClickListener,
                              View.OnClickListener shareClick, OnItemClickListener listener) {
        this.context = context;
        regions = locationRegionDataList;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loc_share2, null);
        peopleText = contentView.findViewById(R.id.tv_people);
        recyclerView = contentView.findViewById(R.id.recyclerView);

        contentView.findViewById(R.id.iv_close).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.iv_share).setOnClickListener(shareClick);
        // The share view is hidden when no share listener is registered with EpathMapSDK.
        if (EpathMapSDK.getShareListener() == null) {
            contentView.findViewById(R.id.iv_share).setVisibility(View.GONE);
        }
        // Null and inactive regions are skipped: for [active, null, inactive, active] the text
        // gets 2.
        int count = 0;
        for (LocationRegionData region : regions) {
            if (region != null && region.isActive()) {
                ++count;
            }
        }
        peopleText.setText(context.getString(R.string.epath_loc_share_people, count));
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        llm.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(llm);
        if (regions.size() > 0 && regions.get(0) != null) {
            selectedObjectId = regions.get(0).getObjectId();
            regions.get(0).setSelected(true);
        }
        adapter = new ListAdapter(regions);
        ShareRegionFactory factory = new ShareRegionFactory(context);
        factory.setOnItemClickListener(listener);
        adapter.setItemFactory(factory);
        recyclerView.setAdapter(adapter);
        // Full screen width, 115 dp tall and not focusable; outside touches do not dismiss it.
        popupWindow = new PopupWindow(contentView, DensityUtils.getScreenWidth(context), DensityUtils.dp2px(context, 115), false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.EpathDialogTop);
    }

    public void updateRegions(List<LocationRegionData> locationRegionDataList) {
        if (popupWindow != null) {
            regions.clear();
            regions.addAll(locationRegionDataList);
            int count = 0;
            for (LocationRegionData region : regions) {
                if (region != null && region.isActive()) {
                    ++count;
                }
            }
            peopleText.setText(context.getString(R.string.epath_loc_share_people, count));

            // 默认选择项判断
            boolean selectedSame = false;
            // Looks for the earlier selection by object id and marks only the first match.
            for (int i = 0; i < regions.size(); i += 1) {
                LocationRegionData locationRegionData = regions.get(i);
                if (locationRegionData != null && selectedObjectId.equals(locationRegionData.getObjectId())) {
                    selectedSame = true;
                    locationRegionData.setSelected(true);
                    break;
                }
            }
            // When the previous selection has gone, the first region becomes selected. An empty
            // list, or a null first entry, keeps the old selectedObjectId.
            if (!selectedSame && regions.size() > 0 && regions.get(0) != null) {
                selectedObjectId = regions.get(0).getObjectId();
                regions.get(0).setSelected(true);
            }
            // The adapter gets the same list again after the in-place refill.
            adapter.setData(regions);
        }
    }

    public void showAt(View view) {
        if (popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
        // Casts context to Activity; a non-Activity context throws ClassCastException here, after
        // the popup is already shown.
        StatusBarUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.tvBlack14));
    }

    public void dismiss() {
        if (null != popupWindow && popupWindow.isShowing()) {
            // After this the people text stays empty until updateRegions runs, since showAt does
            // not recount.
            peopleText.setText("");
            popupWindow.dismiss();
            StatusBarUtils.setStatusBarColor((Activity) context, context.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

}
