/*
 * Drives a bottom sheet that lists regions in a RecyclerView; the sheet view must already sit in a
 * CoordinatorLayout. The first region starts selected, and a tapped row becomes the only selected
 * one. Navigation clicks hide the sheet. The sheet moves between hidden and expanded: the more bar
 * expands it and the line bar hides it. setStateListener swaps these bars and updates
 * currentHeight as the state changes. The sheet is hidden as soon as it is built.
 */
package com.calvaza.epathmap.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.calvaza.epathmap.R;
import com.calvaza.epathmap.ui.adapter.OnItemClickListener;
import com.calvaza.epathmap.ui.adapter.RegionSearchFactory;
import com.calvaza.epathmap.ui.list.ListAdapter;
import com.calvaza.epathmap.ui.utils.FixLinearLayoutManager;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;
import com.calvaza.location.epathmap.utils.DensityUtils;
import com.calvaza.location.epathmap.utils.L;

import java.util.List;

public class RegionBottomSheet {
    private Context context;
    private BottomSheetBehavior behavior;
    private View sheetView;
    private RecyclerView recyclerView;
    private ListAdapter adapter;
    private LinearLayout lineLayout;
    private LinearLayout moreLayout;
    /**
     * Open height in pixels: up to three 80 dp rows plus 20 dp.
     */
    private int peekHeight;
    /**
     * Reported height: peekHeight when expanded and 40 dp when collapsed. It changes only through
     * the callback installed by setStateListener and starts at peekHeight.
     */
    private int currentHeight;

    /**
     * Notified of every BottomSheetBehavior state, after the bars have been switched for that
     * state.
     */
    public interface StateListener{
        public void onStateChanged(int state);
    }

    public RegionBottomSheet(Context context, View sheetView, List<LocationRegionData> locationRegionData, String regionName, OnItemClickListener onItemClickListener,OnItemClickListener onNavClickListener) {
        this.context = context;
        this.sheetView=  sheetView;
        recyclerView  = sheetView.findViewById(R.id.recyclerView);
        lineLayout = sheetView.findViewById(R.id.ll_line);
        moreLayout = sheetView.findViewById(R.id.ll_more);
        lineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               collapse();
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expand();
            }
        });
        FixLinearLayoutManager layoutManager = new FixLinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
            // Child views return to the recycled pool when the RecyclerView is detached from its
            // window.
            layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // The first entry is marked selected before the adapter sees the data; an empty list skips
        // this.
        if(locationRegionData.size()>0){
            locationRegionData.get(0).setSelected(true);
        }
        adapter = new ListAdapter(locationRegionData);
        RegionSearchFactory regionSearchFactory = new RegionSearchFactory(context, regionName);
        regionSearchFactory.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The caller is told first. Then every flag is cleared and only the tapped entry
                // is set, so exactly one row is selected, and the whole list is redrawn to update
                // the highlights.
                onItemClickListener.onClick(position);
                for(LocationRegionData data :locationRegionData){
                    data.setSelected(false);
                }
                locationRegionData.get(position).setSelected(true);
                adapter.notifyDataSetChanged();
            }
        });
        regionSearchFactory.setNavListener(new OnItemClickListener(){
            @Override
            public void onClick(int position) {
                onNavClickListener.onClick(position);
                // After the caller starts navigation, the sheet is hidden.
                collapse();
            }
        });
        adapter.setItemFactory(regionSearchFactory);
        recyclerView.setAdapter(adapter);

        // Example: 5 regions are capped at 3, giving 3*80+20 = 260 dp. 2 regions give 180 dp, and
        // an empty list gives 20 dp.
        int itemCount = locationRegionData.size();
        int defaultCount =3;
        if(itemCount>defaultCount){
            itemCount = defaultCount;
        }
        peekHeight = DensityUtils.dp2px(context, itemCount*80+20);
        currentHeight = peekHeight;
        // from() needs the sheet's layout params to already carry a BottomSheetBehavior, so
        // sheetView must come in with one set.
        behavior = BottomSheetBehavior.from(sheetView);
        // Hides the sheet at once; collapse here means STATE_HIDDEN, not STATE_COLLAPSED.
        collapse();
        // New params fix the sheet at full screen width and peekHeight, and reattach the same
        // behavior so it keeps controlling the view.
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                DensityUtils.getScreenWidth(context),peekHeight);
        layoutParams.setBehavior(behavior);
        sheetView.setLayoutParams(layoutParams);
    }

    public int getCurrentHeight() {
        return  currentHeight;
    }

    public void expand() {
        if(behavior!=null){
            // Made visible first because collapse sets the view to GONE.
            sheetView.setVisibility(View.VISIBLE);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
    public void setStateListener(final StateListener stateListener) {
        // Replaces any callback set earlier, so only the latest listener receives states.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                try {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_EXPANDED:
                            // Hidden, dragging and settling states leave currentHeight and the
                            // bars unchanged but are still passed to the listener.
                            currentHeight = peekHeight;
                            moreLayout.setVisibility(View.GONE);
                            lineLayout.setVisibility(View.VISIBLE);
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            currentHeight = DensityUtils.dp2px(context, 40F);
                            moreLayout.setVisibility(View.VISIBLE);
                            lineLayout.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    stateListener.onStateChanged(newState);
                }catch (Exception e){
                    L.e("bottomSheet",e.toString());
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    public void collapse() {
        if(behavior!=null) {
            // Skipped when the sheet is already hidden, so in that case the view's visibility is
            // left as it is.
            if(behavior.getState()!=BottomSheetBehavior.STATE_HIDDEN ){
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            sheetView.setVisibility(View.GONE);
            }

        }
    }
}
