/*
 * Hosts SearchGenreFragment in a FragmentActivity over ParseTestServer data. It checks that
 * picking an icon genre, a tag row, my location or a pick from the "more" screen each becomes the
 * activity's result intent. startSdk puts a single local region into DataHolder whose type equals
 * unique, so icon genres of that type resolve to it. open adds the fragment, which loads its data,
 * so rows must be seeded before open. Tests then await the pager pages and tag rows.
 */
package com.calvaza.epathmap.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaza.epathmap.R;
import com.calvaza.epathmap.ui.activity.EpPoiMoreActivity;
import com.calvaza.location.epathmap.model.bean.DataHolder;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;
import com.calvaza.location.epathmap.model.bean.LocationRegionTagData;
import com.parse.ParseTestServer;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchGenreFragmentTest {

    private final String unique = "g" + System.nanoTime();
    private FragmentActivity activity;
    private View root;

    @Before
    public void startSdk() {
        ParseTestServer.startSdk(null, null);
        // Hall's type equals the icon genres' type, which is why an icon pick returns Hall as its
        // region.
        LocationRegionData hall = new LocationRegionData("Hall", "1", 0, 0);
        hall.setType(unique);
        DataHolder.getInstance().setLocationRegions(new ArrayList<>(Collections.singletonList(hall)));
    }

    /**
     * commitNow makes the fragment's views available right after the call. The root is the
     * swipe-refresh layout.
     */
    private void open(String project) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SearchGenreFragment.newInstance(project, "start")).commitNow();
        root = activity.findViewById(R.id.swipe_layout);
    }

    @Test
    public void picksGoBackToTheActivity() {
        // Nine icon genres with order 0 to 8. Their ids are attached to the new project.
        String[] genres = new String[9];
        for (int i = 0; i < 9; i++) {
            genres[i] = ParseTestServer.seed("POIGenre", "{\"name\":\"I" + i + "\",\"order\":" + i
                    + ",\"isIcon\":true,\"useMap\":true,\"type\":\"" + unique + "\"}");
        }
        String project = ParseTestServer.newProject(genres);
        // A genre that is not an icon appears as a tag row. The two POIs below belong to it.
        String tagGenre = ParseTestServer.seed("POIGenre", "{\"name\":\"Cafe" + unique + "\",\"isIcon\":false}");
        for (String name : new String[]{"Mocha", "Latte"}) {
            ParseTestServer.seed("POI", "{\"name\":\"" + name + "\",\"floorName\":\"2\",\"project\":"
                    + ParseTestServer.pointer("MappingProject", project) + ",\"genre\":"
                    + ParseTestServer.pointer("POIGenre", tagGenre) + "}");
        }
        open(project);
        ViewPager pager = root.findViewById(R.id.viewPager);
        RecyclerView tags = root.findViewById(R.id.recyclerView);
        LinearLayout dots = root.findViewById(R.id.indicators);
        // Nine icons on two pages means a page holds between 5 and 8 icons, since 9 divided by the
        // page size, rounded up, is 2. One tag genre gives one tag row.
        ParseTestServer.await(() -> pager.getAdapter().getCount() == 2 && tags.getChildCount() == 1);

        // One indicator dot per page, and the selected dot follows the pager's current item.
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        pager.setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        ArrayList<View> icon = new ArrayList<>();
        // I8 sorts last and so sits on page 2. findViewsWithText returns the label, and the click
        // goes to its parent, the clickable item.
        pager.findViewsWithText(icon, "I8", View.FIND_VIEWS_WITH_TEXT);
        ((View) icon.get(0).getParent()).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("I8", result.getStringExtra("result_search_content"));
        ArrayList<LocationRegionData> regions = result.getParcelableArrayListExtra("result_search_result");
        assertEquals("Hall", regions.get(0).getName());
        assertEquals("start", result.getStringExtra("type"));

        View row = tags.getChildAt(0);
        // The tag row lists its POI names joined with "、".
        assertEquals("Mocha、Latte", ((TextView) row.findViewById(R.id.tv_places)).getText().toString());
        row.performClick();
        // Clicking the row returns the tag itself under result_select_region, not a list of
        // regions.
        LocationRegionTagData tag = shadowOf(activity).getResultIntent().getParcelableExtra("result_select_region");
        assertEquals("Cafe" + unique, tag.getName());

        root.findViewById(R.id.ll_my_loc).performClick();
        assertEquals("result_select_my_location", shadowOf(activity).getResultIntent().getStringExtra("type"));

        // "More" opens EpPoiMoreActivity for a result, with the tag name as title and both POIs as
        // rows.
        row.findViewById(R.id.tv_more).performClick();
        ShadowActivity.IntentForResult more = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EpPoiMoreActivity.class.getName(), more.intent.getComponent().getClassName());
        assertEquals("Cafe" + unique, more.intent.getStringExtra("floor_name"));
        assertEquals(2, more.intent.getParcelableArrayListExtra("list_str").size());
        Intent picked = new Intent().putExtra("result_search_content", "Latte");
        // The intent returned from EpPoiMoreActivity becomes the activity's result unchanged, with
        // RESULT_OK.
        shadowOf(activity).receiveResult(more.intent, Activity.RESULT_OK, picked);
        assertEquals(picked, shadowOf(activity).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aFailedLoadStopsTheSpinner() {
        // No project has this id, so the genre query fails.
        open("noSuchProject");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) root;
        // the tag query finds nothing and stops the spinner too: turn it on again until the error
        long deadline = System.currentTimeMillis() + 20000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            refresh.setRefreshing(true);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("no results found for query", ShadowToast.getTextOfLatestToast());
        assertFalse(refresh.isRefreshing());
    }
}
