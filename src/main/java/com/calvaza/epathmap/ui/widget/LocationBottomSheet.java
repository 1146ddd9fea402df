/*
 * Drives a bottom sheet inside a CoordinatorLayout that shows the location text with an optional
 * closest-distance suffix and two action views. The constructor attaches a BottomSheetBehavior to
 * the given root view with a fixed 175 dp height; expand(), collapse() and toggle() move the
 * behavior between states, and the callback installed by setStateListener keeps currentHeight in
 * step. expanded is set only by expand() and collapse(), so toggling leaves it unchanged.
 */
package com.calvaza.epathmap.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaza.epathmap.R;
import com.calvaza.location.epathmap.utils.DensityUtils;
import com.calvaza.location.epathmap.utils.L;

public class LocationBottomSheet {

    private final View shareView;
    private TextView locationText;

    private View rootView;

    private BottomSheetBehavior behavior;

    private int peekHeight;


    /**
     * Height in pixels the sheet currently covers: the peek height when expanded, the 25 dp value
     * when collapsed, 0 when hidden.
     */
    private int currentHeight;

    private String location;

    /**
     * Already formatted through R.string.epath_closest_to; null until setClosestDistance is
     * called.
     */
    private String distance;

    private Context context;

    private boolean expanded;

    private LinearLayout lineLayout;

    public LocationBottomSheet(Context context, View rootView, String location, View.OnClickListener onClickListener, View.OnClickListener shareListener) {
        this.context = context;
        this.rootView = rootView;
        lineLayout = rootView.findViewById(R.id.ll_line);
        // Tapping the line strip toggles between expanded and collapsed.
        lineLayout.setOnClickListener(v -> toggle());
        locationText = rootView.findViewById(R.id.tv_loc);

        this.location = location;
        locationText.setText(location);
        rootView.findViewById(R.id.tv_send_my_loc).setOnClickListener(onClickListener);
        shareView = rootView.findViewById(R.id.tv_loc_share);
        shareView.setOnClickListener(shareListener);

        peekHeight = DensityUtils.dp2px(context, 175);
        currentHeight = peekHeight;

        behavior = BottomSheetBehavior.from(rootView);
        // New CoordinatorLayout params with peekHeight as height; the behavior is set on them
        // because replacing the params would otherwise drop the behavior found above.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                peekHeight);
        params.setBehavior(behavior);
        rootView.setLayoutParams(params);
    }

    public void setLocation(String location) {
        this.location = location;
        // Once set, the suffix survives location updates: the text becomes the new location, a
        // space, then the formatted distance.
        if (!TextUtils.isEmpty(distance)) {
            locationText.setText(this.location + " " + distance);
        } else {
            locationText.setText(this.location);
        }
    }

    public void setClosestDistance(String distance) {
        this.distance = context.getString(R.string.epath_closest_to, distance);
        locationText.setText(location + " " + this.distance);
    }


    public int getCurrentHeight() {
        return currentHeight;
    }

    public void expand() {
        if (behavior != null) {
            // Made non-hideable so the sheet cannot be swiped to hidden while expanded.
            behavior.setHideable(false);
            rootView.setVisibility(View.VISIBLE);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            expanded = true;
        }
    }

    public void setStateListener(StateChangeListener listener) {
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A null listener, or one that throws, is only passed to L.e, and the exception
                // does not reach the behavior.
                try {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_EXPANDED:
                            currentHeight = peekHeight;
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            currentHeight = DensityUtils.dp2px(context, 25);
                            break;
                        case BottomSheetBehavior.STATE_HIDDEN:
                            currentHeight = 0;
                            break;
                    }
                    listener.onStateChanged(newState);
                } catch (Exception e) {
                    L.e("bottomSheet", e.toString());
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }


    public void collapse() {
        if (behavior != null && behavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            // Hideable must be true before the behavior can enter STATE_HIDDEN; expand() turns it
            // back off.
            behavior.setHideable(true);
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        // Height and flag are reset even when the sheet was already hidden or behavior is null.
        currentHeight = 0;
        expanded = false;
    }

    public void toggle() {
        // Only the expanded and collapsed states flip; hidden, dragging or settling leave the
        // sheet as it is.
        if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setShareVisible(boolean share) {
        if (share) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }
    }

    public interface StateChangeListener {
        void onStateChanged(int state);
    }
}
