/*
 * Tests SearchHistoryFragment's two tag areas: hot tags come from the project's genres flagged
 * hot, and history tags come from a JSON array in SharedPreferences. Each click must end in a
 * result intent, a synonym-expanded search, or a no-result toast. Each test starts the SDK itself
 * and uses its own nanoTime suffix so that only its own rows match.
 */
package com.calvaza.epathmap.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.calvaza.epathmap.R;
import com.calvaza.location.epathmap.model.bean.DataHolder;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;
import com.calvaza.location.epathmap.utils.SpUtils;
import com.parse.ParseTestServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryFragmentTest {

    @Test
    public void hotAndHistoryTagsSearch() {
        String u = "h" + System.nanoTime();
        ParseTestServer.startSdk(null, null);
        // The hot genre has useMap true and a type equal to the local Hall region's type.
        String project = ParseTestServer.newProject(ParseTestServer.seed("POIGenre",
                "{\"name\":\"Hot" + u + "\",\"hot\":true,\"useMap\":true,\"type\":\"" + u + "\"}"));
        // The history entry "wc"+u expands through this row to "loo"+u, which matches the seeded
        // POI.
        ParseTestServer.seed("Synonym", "{\"synonym\":[\"loo" + u + "\",\"wc" + u + "\"]}");
        ParseTestServer.seed("POI", "{\"name\":\"loo" + u + " east\",\"project\":"
                + ParseTestServer.pointer("MappingProject", project) + "}");
        LocationRegionData hall = new LocationRegionData("Hall", "1", 0, 0);
        hall.setType(u);
        DataHolder.getInstance().setLocationRegions(new ArrayList<>(Collections.singletonList(hall)));
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(SpUtils.PREFERENCES, Context.MODE_PRIVATE);
        // History is stored as a JSON array string. commit writes it synchronously, before the
        // fragment is created and reads it.
        prefs.edit().putString(SpUtils.SEARCH_HISTORY, "[\"wc" + u + "\",\"none" + u + "\"]").commit();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SearchHistoryFragment.newInstance(project, "start")).commitNow();
        ViewGroup hot = activity.findViewById(R.id.tagcontainerLayout);
        ViewGroup history = activity.findViewById(R.id.tagHistorycontainerLayout);
        ParseTestServer.await(() -> hot.getChildCount() == 1);

        hot.getChildAt(0).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Hot" + u, result.getStringExtra("result_search_content"));
        assertEquals("start", result.getStringExtra("type"));
        // The main looper is advanced 500 ms before the check that the activity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());

        // One history tag per stored entry, in stored order: index 0 is the "wc" word and index 1
        // is the "none" word.
        assertEquals(2, history.getChildCount());
        history.getChildAt(0).performClick();
        // The result content is the synonym "loo"+u, not the typed "wc"+u. Only the POI that
        // contains it is returned.
        ParseTestServer.await(() -> ("loo" + u).equals(shadowOf(activity).getResultIntent()
                .getStringExtra("result_search_content")));
        ArrayList<LocationRegionData> found = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra("result_search_result");
        assertEquals("loo" + u + " east", found.get(0).getName());
        assertEquals(1, found.size());

        history.getChildAt(1).performClick();
        // The toast text is the no-result string formatted with the searched word.
        String noResult = activity.getString(R.string.epath_no_search_result, "none" + u);
        ParseTestServer.await(() -> noResult.equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.iv_clear).performClick();
        assertEquals(0, history.getChildCount());
        // Clearing removes the preference key entirely and empties the tag container.
        assertFalse(prefs.contains(SpUtils.SEARCH_HISTORY));
    }

    @Test
    public void hotServerGenreReturnsItsPOIs() {
        String u = "s" + System.nanoTime();
        ParseTestServer.startSdk(null, null);
        // With useMap false, the search is expected to go to the server for the genre's POIs.
        String genre = ParseTestServer.seed("POIGenre", "{\"name\":\"Hot" + u + "\",\"hot\":true,\"useMap\":false}");
        String project = ParseTestServer.newProject(genre);
        ParseTestServer.seed("POI", "{\"name\":\"atm" + u + "\",\"project\":"
                + ParseTestServer.pointer("MappingProject", project) + ",\"genre\":"
                + ParseTestServer.pointer("POIGenre", genre) + "}");
        // Hall has no type set here, so the returned atm POI comes from the server rather than
        // from a local type match.
        DataHolder.getInstance().setLocationRegions(
                new ArrayList<>(Collections.singletonList(new LocationRegionData("Hall", "1", 0, 0))));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SearchHistoryFragment.newInstance(project, "start")).commitNow();
        ViewGroup hot = activity.findViewById(R.id.tagcontainerLayout);
        ParseTestServer.await(() -> hot.getChildCount() == 1);

        hot.getChildAt(0).performClick();
        // Waiting for either outcome lets a failure show as the toast assertion below rather than
        // as a timeout.
        ParseTestServer.await(() -> shadowOf(activity).getResultIntent() != null
                || ShadowToast.getTextOfLatestToast() != null);
        assertNull(ShadowToast.getTextOfLatestToast());
        ArrayList<LocationRegionData> found = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra("result_search_result");
        assertEquals(1, found.size());
        assertEquals("atm" + u, found.get(0).getName());
    }
}
