/*
 * Launches EpPoiMoreActivity with a search type, a title and two regions in the intent. The test
 * clicks the second row and checks that the activity finishes with RESULT_OK and a result intent
 * that describes only the picked region and echoes the search type.
 */
package com.calvaza.epathmap.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calvaza.epathmap.R;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EpPoiMoreActivityTest {

    @Test
    public void returnsThePickedRegion() {
        // The floor_name extra becomes the screen title, and list_str supplies the rows in order:
        // Mocha, then Latte.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpPoiMoreActivity.class)
                .putExtra("search_type", "target").putExtra("floor_name", "Cafe")
                .putParcelableArrayListExtra("list_str", new ArrayList<>(Arrays.asList(
                        new LocationRegionData("Mocha", "2", 0, 0), new LocationRegionData("Latte", "3", 0, 0))));
        EpPoiMoreActivity activity = Robolectric.buildActivity(EpPoiMoreActivity.class, intent).setup().get();
        assertEquals("Cafe", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getChildCount());

        // Row 1 is Latte. Its name becomes result_search_content, and result_search_result holds
        // just that one region.
        list.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Latte", result.getStringExtra("result_search_content"));
        ArrayList<LocationRegionData> regions = result.getParcelableArrayListExtra("result_search_result");
        assertEquals("Latte", regions.get(0).getName());
        assertEquals(1, regions.size());
        assertEquals("target", result.getStringExtra("type"));
    }
}
