/*
 * Tests ListAdapter, which binds each item through a registered item factory. Each test builds the
 * adapter over beans and attaches one or more factories. It then shows the list in a RecyclerView
 * laid out at a fixed size and checks row texts, backgrounds and listener calls. All listeners
 * append to one clicks list, so a single comparison checks both the payloads and their order. row
 * and text read from the recyclerView made by the last show call, so show must come first.
 */
package com.calvaza.epathmap.ui.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvaza.epathmap.R;
import com.calvaza.epathmap.ui.adapter.AndroidLsrFactory;
import com.calvaza.epathmap.ui.adapter.LoadMoreFactory;
import com.calvaza.epathmap.ui.adapter.RegionIconFactory;
import com.calvaza.epathmap.ui.adapter.RegionSearchFactory;
import com.calvaza.epathmap.ui.adapter.ShareRegionFactory;
import com.calvaza.location.epathmap.model.bean.AndroidLSRData;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;
import com.calvaza.location.epathmap.model.bean.LocationRegionIconData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> clicks = new ArrayList<>();
    private RecyclerView recyclerView;

    /**
     * A new RecyclerView is created for each call. relayout then binds the view holders at once,
     * without waiting for a frame.
     */
    private void show(ListAdapter adapter) {
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        relayout();
    }

    /**
     * An exact 1080 by 4000 size is tall enough that every row in these tests is bound together.
     * It is called again after data changes to rebind.
     */
    private void relayout() {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no bound holder, so this
     * fails for rows that were not laid out.
     */
    private View row(int position) {
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     * Names the region "r" plus its floor. The active flag feeds ShareRegionFactory's colour
     * choice.
     */
    private static LocationRegionData region(String floor, boolean active) {
        LocationRegionData data = new LocationRegionData("r" + floor, floor, 0, 0);
        data.setActive(active);
        return data;
    }

    @Test
    public void regionSearchRowsShowFloorDistanceAndSelection() {
        LocationRegionData inBuilding = region("2", false);
        inBuilding.setBuildingName("B1");
        inBuilding.setDistanceTemp(12.7);
        inBuilding.setSelected(true);
        ListAdapter adapter = new ListAdapter(Arrays.asList(inBuilding, region("3", false)));
        RegionSearchFactory factory = new RegionSearchFactory(activity, "去这里");
        factory.setOnItemClickListener(clicks::add);
        factory.setNavListener(position -> clicks.add("nav" + position));
        adapter.setItemFactory(factory);
        show(adapter);

        // Floor text is building name plus floor in parentheses when a building is set, otherwise
        // floor alone. A distance of 12.7 shows as "12m", and it is blank when none is set.
        assertEquals("B1(2层)", text(0, R.id.tv_floor_name));
        assertEquals("12m", text(0, R.id.tv_distance));
        assertEquals("3层", text(1, R.id.tv_floor_name));
        assertEquals("", text(1, R.id.tv_distance));
        assertEquals("去这里", text(1, R.id.tv_go));
        // The selected row gets the grey background, and the unselected row gets opaque white.
        int grey6 = activity.getResources().getColor(R.color.tvGrey6);
        assertEquals(grey6, ((ColorDrawable) row(0).findViewById(R.id.rl_root).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) row(1).findViewById(R.id.rl_root).getBackground()).getColor());

        // The root listener receives the position (1), and the nav listener turns its position
        // into "nav0".
        row(1).findViewById(R.id.rl_root).performClick();
        row(0).findViewById(R.id.ll_nav).performClick();
        assertEquals(Arrays.asList(1, "nav0"), clicks);
    }

    @Test
    public void shareRegionRowsColourTheirFloor() {
        // Row 0 is floor 3 and inactive, row 1 has an empty floor and is active, and row 2 is
        // floor 4 and inactive.
        ListAdapter adapter = new ListAdapter(Arrays.asList(region("3", false), region("", true), region("4", false)));
        ShareRegionFactory factory = new ShareRegionFactory(activity);
        factory.setOnItemClickListener(clicks::add);
        adapter.setItemFactory(factory);
        show(adapter);

        assertEquals("3F", text(0, R.id.tv_floor));
        // An empty floor is shown as "??" instead of a floor label.
        assertEquals("??", text(1, R.id.tv_floor));
        // Expected circles by row: blue for floor 3, yellow for the active row, grey for floor 4.
        int[] circles = {R.drawable.loc_share_circle_blue, R.drawable.loc_share_circle_yellow, R.drawable.loc_share_circle_grey};
        for (int i = 0; i < 3; i++) {
            assertEquals(circles[i], shadowOf(row(i).findViewById(R.id.tv_floor).getBackground()).getCreatedFromResId());
        }
        row(2).performClick();
        assertEquals(Arrays.asList(2), clicks);
    }

    @Test
    public void eachItemGoesToTheFactoryThatAcceptsIt() {
        LocationRegionIconData icon = new LocationRegionIconData();
        icon.setName("Lift");
        AndroidLSRData lsr = new AndroidLSRData();
        lsr.setName("lsr1");
        lsr.setBuildingId("b1");
        lsr.setUpdateAt(new Date(0));
        // Two item types share one adapter. Each row must be bound by the factory that accepts its
        // bean, whatever the order of registration.
        ListAdapter adapter = new ListAdapter(Arrays.asList(icon, lsr));
        adapter.setItemFactory(new RegionIconFactory(activity));
        adapter.setItemFactory(new AndroidLsrFactory(activity, clicks::add));
        show(adapter);

        assertEquals("Lift", text(0, R.id.tv_name));
        assertEquals("lsr1", text(1, R.id.tv_name));
        assertEquals("b1", text(1, R.id.tv_building_id));
        // The download button hands the bean itself to the listener, not its position.
        row(1).findViewById(R.id.btn_download).performClick();
        assertEquals(Arrays.asList(lsr), clicks);
    }

    @Test
    public void footerAsksForTheNextPageUntilTheEnd() {
        // The list is mutable and stays shared with the adapter, so items added later appear after
        // notifyDataSetChanged.
        List<Object> items = new ArrayList<>(Arrays.asList(region("1", false)));
        ListAdapter adapter = new ListAdapter(items);
        adapter.setItemFactory(new ShareRegionFactory(activity));
        LoadMoreFactory footer = new LoadMoreFactory(clicks::add);
        adapter.setItemFactory(footer);
        show(adapter);

        // Binding the footer requests the next page once, passing the adapter to the callback.
        assertEquals(Arrays.asList(adapter), clicks);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.text_loadMoreListItem_loading).getVisibility());

        items.add(region("2", false));
        // After loadMoreEnd, the footer shows its end text with the loading text invisible.
        // Rebinding does not request another page, so clicks stays at one.
        footer.loadMoreEnd();
        adapter.notifyDataSetChanged();
        relayout();
        assertEquals(1, clicks.size());
        // The new region takes row 1, which moves the footer to row 2.
        assertEquals("2F", text(1, R.id.tv_floor));
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.text_loadMoreListItem_end).getVisibility());
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.text_loadMoreListItem_loading).getVisibility());
    }
}
