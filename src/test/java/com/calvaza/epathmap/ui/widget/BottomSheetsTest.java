/*
 * Inflates layout_bottom_sheets in a plain activity and drives LocationBottomSheet and
 * RegionBottomSheet through text updates, clicks and state changes. State listeners append to
 * states and click listeners append to clicks. settle advances the main looper two seconds after
 * each state change, so the sheet's settling and its callbacks finish before lastState is read.
 */
package com.calvaza.epathmap.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvaza.epathmap.R;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetsTest {

    private Activity activity;
    private final List<Integer> states = new ArrayList<>();
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.layout_bottom_sheets);
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Throws when no state change has been reported yet, so it is read only after expand or
     * collapse.
     */
    private int lastState() {
        return states.get(states.size() - 1);
    }

    @Test
    public void locationSheetShowsTextsShareAndExpandsAndCollapses() {
        View sheet = activity.findViewById(R.id.ll_location_sheet);
        LocationBottomSheet locationSheet = new LocationBottomSheet(activity, sheet, "一楼大厅",
                v -> clicks.add("send"), v -> clicks.add("share"));
        locationSheet.setStateListener(states::add);
        TextView location = sheet.findViewById(R.id.tv_loc);
        assertEquals("一楼大厅", location.getText().toString());
        // The closest-place text is added after the location. setLocation later replaces only the
        // location and keeps this suffix.
        locationSheet.setClosestDistance("电梯");
        assertEquals("一楼大厅 离电梯最近", location.getText().toString());
        locationSheet.setLocation("二楼");
        assertEquals("二楼 离电梯最近", location.getText().toString());
        View share = sheet.findViewById(R.id.tv_loc_share);
        locationSheet.setShareVisible(false);
        // Hiding the share view uses GONE. It is shown again before the click so the share
        // listener can fire.
        assertEquals(View.GONE, share.getVisibility());
        locationSheet.setShareVisible(true);
        share.performClick();
        sheet.findViewById(R.id.tv_send_my_loc).performClick();
        // clicks follows the order of the clicks: share, then send.
        assertEquals(Arrays.asList("share", "send"), clicks);

        locationSheet.expand();
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, lastState());
        // The line handle collapses an expanded sheet.
        sheet.findViewById(R.id.ll_line).performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, lastState());
        // collapse on an already collapsed sheet ends in STATE_HIDDEN, and isExpanded then reports
        // false.
        locationSheet.collapse();
        settle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, lastState());
        assertFalse(locationSheet.isExpanded());
    }

    @Test
    public void regionSheetSelectsClickedRowAndHidesOnNav() {
        List<LocationRegionData> regions = new ArrayList<>();
        for (String name : Arrays.asList("咖啡", "书店", "药店")) {
            regions.add(new LocationRegionData(name, "1", 0, 0));
        }
        View sheet = activity.findViewById(R.id.ll_region_sheet);
        RegionBottomSheet regionSheet = new RegionBottomSheet(activity, sheet, regions, "去这里",
                p -> clicks.add("row" + p), p -> clicks.add("nav" + p));
        // The region sheet starts GONE until expand is called.
        assertEquals(View.GONE, sheet.getVisibility());
        regionSheet.setStateListener(states::add);
        regionSheet.expand();
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, lastState());
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).performClick();
        settle();
        // A row click marks only that region as selected, and the flags are written into the
        // caller's list.
        assertEquals(Arrays.asList(false, true, false),
                Arrays.asList(regions.get(0).isSelected(), regions.get(1).isSelected(), regions.get(2).isSelected()));
        TextView go = list.getChildAt(1).findViewById(R.id.tv_go);
        assertEquals("去这里", go.getText().toString());
        // The selected row's go label uses colorPrimary.
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), go.getCurrentTextColor());
        // The nav click reports position 2, then hides the sheet: the view is GONE and the
        // behavior is STATE_HIDDEN.
        list.getChildAt(2).findViewById(R.id.ll_nav).performClick();
        settle();
        assertEquals(Arrays.asList("row1", "nav2"), clicks);
        assertEquals(View.GONE, sheet.getVisibility());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(sheet).getState());
    }
}
