/*
 * Checks how BackgroundPresenter pages a device's history and groups it by day. The test seeds 31
 * Background records on a local Parse server, attaches a view that copies each delivered list, and
 * waits on that copy after each load. setPage comes before loadBackgrounds to choose the next page
 * or the first one.
 */
package com.calvaza.epathmap.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvaza.epathmap.presenter.view.BackgroundView;
import com.calvaza.location.epathmap.model.bean.BackgroundData;
import com.calvaza.location.epathmap.utils.EpException;
import com.parse.ParseTestServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundPresenterTest {

    private List<Object> items;

    @Test
    public void pagesGroupEntriesUnderTheirDays() {
        ParseTestServer.startSdk(null, null);
        String project = ParseTestServer.newProject();
        // 20 entries on May 1st, 11 on May 2nd: the first page of 30 ends inside May 2nd
        for (int i = 0; i < 31; i++) {
            // Builds times such as 2024-05-01T12:05:00.000Z; the space before T is removed after
            // formatting, and i < 20 puts entries 0 to 19 on May 1st.
            String time = String.format("2024-05-0%d T12:%02d:00.000Z", i < 20 ? 1 : 2, i).replace(" ", "");
            ParseTestServer.seed("Background", "{\"project\":" + ParseTestServer.pointer("MappingProject", project)
                    + ",\"deviceId\":\"d1\",\"floorName\":\"F" + i + "\",\"enterAt\":{\"__type\":\"Date\",\"iso\":\"" + time + "\"}}");
        }
        BackgroundPresenter presenter = new BackgroundPresenter();
        presenter.attachView(new BackgroundView() {
            @Override public void onBackgroundsLoaded(List<Object> list) { items = new ArrayList<>(list); }
            @Override public void handleThrowable(EpException throwable) { }
        });

        presenter.loadBackgrounds(project, "d1");
        ParseTestServer.await(() -> items != null);
        // 30 entries plus one date header for each of the two days: 30 + 2 = 32.
        assertEquals(32, items.size());
        assertEquals("2024-05-01", items.get(0));
        // Index 20 holds entry 19, the last of May 1st, which follows its header at index 0.
        assertTrue(((BackgroundData) items.get(20)).isLastOne());
        assertFalse(((BackgroundData) items.get(19)).isLastOne());
        assertEquals("2024-05-02", items.get(21));
        assertTrue(((BackgroundData) items.get(31)).isLastOne());
        // With 31 records and 30 on the first page, one is still to come.
        assertTrue(presenter.hasMore());

        items = null;
        presenter.setPage(2);
        presenter.loadBackgrounds(project, "d1");
        ParseTestServer.await(() -> items != null);
        // Page 2 adds the one remaining entry after the 32 items already shown, with no new header
        // since it still falls on May 2nd, giving 33.
        assertEquals(33, items.size());
        // The entry that ended page 1 loses its last-of-day mark now that F30 follows it on the
        // same day.
        assertFalse(((BackgroundData) items.get(31)).isLastOne());
        assertEquals("F30", ((BackgroundData) items.get(32)).getFloorName());
        assertTrue(((BackgroundData) items.get(32)).isLastOne());
        assertFalse(presenter.hasMore());

        // A fresh first page with no entries drops what was shown before
        items = null;
        presenter.setPage(1);
        presenter.loadBackgrounds(project, "d2");
        ParseTestServer.await(() -> items != null);
        assertEquals(0, items.size());
    }
}
