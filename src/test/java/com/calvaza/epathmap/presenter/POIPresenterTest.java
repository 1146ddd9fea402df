/*
 * Tests POIPresenter against ParseTestServer data, with an inner View that stores each callback's
 * payload in fields shared with the tests. The queries answer asynchronously. Each test seeds
 * rows, calls one presenter method, then blocks in ParseTestServer.await until result, error or
 * photoCallbacks changes. startSdk runs before every test: it starts the SDK, attaches the
 * recording view and creates a new project. The seed helper points rows at that project. The
 * unique suffix makes each test's queries match only the rows that test seeded itself.
 */
package com.calvaza.epathmap.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.calvaza.epathmap.presenter.view.POIView;
import com.calvaza.epathmap.ui.widget.LoadingDialog;
import com.calvaza.location.epathmap.model.bean.AndroidLSRData;
import com.calvaza.location.epathmap.model.bean.DataHolder;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;
import com.calvaza.location.epathmap.model.bean.PhotoData;
import com.calvaza.location.epathmap.model.parse.LocationShare;
import com.calvaza.location.epathmap.model.parse.POI;
import com.calvaza.location.epathmap.utils.EpException;
import com.parse.ParseTestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class POIPresenterTest {

    private final POIPresenter presenter = new POIPresenter();
    /**
     * Used as building id and as a name suffix, so matches from rows seeded by other tests cannot
     * satisfy the assertions.
     */
    private final String unique = String.valueOf(System.nanoTime());
    private String project;
    /**
     * Last success payload written by View. Its shape depends on which callback fired. Tests set
     * it back to null before a second call so that await waits for the new answer rather than
     * seeing the old one.
     */
    private Object result;
    private EpException error;
    /**
     * Counts queryNavPhotoSuccess calls separately from result, because one load can call back
     * more than once.
     */
    private int photoCallbacks;

    @Before
    public void startSdk() {
        ParseTestServer.startSdk(null, null);
        presenter.attachView(new View());
        project = ParseTestServer.newProject();
    }

    /**
     * Wraps fields into a JSON object that also points at the current project, so fields must be
     * comma-separated JSON members without braces. For example, seed("POI", "\"name\":\"Gate\"")
     * stores {"project":<pointer>,"name":"Gate"}.
     */
    private void seed(String className, String fields) {
        ParseTestServer.seed(className, "{\"project\":" + ParseTestServer.pointer("MappingProject", project) + "," + fields + "}");
    }

    @Test
    public void loadNavPhotosReportsTheBuildingsPhotos() {
        // NavigationPhoto rows are keyed by buildingId rather than by project, so this row goes
        // through ParseTestServer.seed directly.
        ParseTestServer.seed("NavigationPhoto", "{\"buildingId\":\"" + unique + "\",\"url\":\"http://photo/1\",\"comment\":\"gate\"}");
        presenter.loadNavPhotos(unique);
        ParseTestServer.await(() -> result != null);
        List<PhotoData> photos = (List<PhotoData>) result;
        assertEquals(1, photos.size());
        assertEquals("http://photo/1", photos.get(0).getUrl());
        assertEquals("gate", photos.get(0).getComment());
    }

    @Test
    public void loadingPhotosTwiceGivesEachPhotoOnce() {
        ParseTestServer.seed("NavigationPhoto", "{\"buildingId\":\"" + unique + "\",\"url\":\"http://photo/2\"}");
        presenter.loadNavPhotos(unique);
        // Waiting for exactly one callback before the second load keeps the later count
        // attributable: 1 from the first load plus 2 from the second gives 3.
        ParseTestServer.await(() -> photoCallbacks == 1);
        // the second load answers from the warm cache, then from the network
        presenter.loadNavPhotos(unique);
        ParseTestServer.await(() -> photoCallbacks == 3);
        // result holds the last callback's list. A size of 1 shows that the cached and network
        // answers did not leave the photo in the list twice.
        assertEquals(1, ((List<PhotoData>) result).size());
    }

    @Test
    public void searchUsesTheFirstSynonymOrElseTheText() {
        // One Synonym row groups two words, so a search for either word is reported under the
        // first, "loo"+unique.
        ParseTestServer.seed("Synonym", "{\"synonym\":[\"loo" + unique + "\",\"wc" + unique + "\"]}");
        seed("POI", "\"name\":\"LOO" + unique + " east\",\"floorName\":\"1\"");
        seed("POI", "\"name\":\"Cafe " + unique + "\",\"floorName\":\"2\"");
        // DataHolder is a process-wide singleton holding the local regions the search also scans.
        // Only the "Loo… west" entry should match; "hall" should not.
        DataHolder.getInstance().setLocationRegions(new ArrayList<>(Arrays.asList(
                new LocationRegionData("Loo" + unique + " west", "3", 0, 0), new LocationRegionData("hall", "3", 0, 0))));

        presenter.searchPOIsWithSynonyms(project, "wc" + unique);
        ParseTestServer.await(() -> result != null);
        // Expected order is keyword, then the server POI matched regardless of case ("LOO… east"),
        // then the local region ("Loo… west"). The "Cafe" POI is left out.
        assertEquals(Arrays.asList("loo" + unique, "LOO" + unique + " east", "Loo" + unique + " west"), names());

        result = null;
        presenter.searchPOIsWithSynonyms(project, "cafe " + unique);
        ParseTestServer.await(() -> result != null);
        // no Synonym row: the text itself, in its given, upper and lower case, but not "Cafe"
        assertEquals(Arrays.asList("cafe " + unique), names());
    }

    /**
     * Flattens the [keyword, locations] pair stored by queryPOIByContentSuccess into the keyword
     * followed by each location name, so a single list comparison checks both.
     */
    private List<String> names() {
        List<Object> keywordAndList = (List<Object>) result;
        List<String> names = new ArrayList<>();
        names.add((String) keywordAndList.get(0));
        for (LocationRegionData data : (List<LocationRegionData>) keywordAndList.get(1)) {
            names.add(data.getName());
        }
        return names;
    }

    @Test
    public void loadPOIByLinkShowsTheDialogUntilTheAnswer() {
        seed("POI", "\"name\":\"Gate\",\"link\":\"l1\"");
        // LoadingDialog is built on a set-up activity so that ShadowDialog can track it once it is
        // shown.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loadingDialog = new LoadingDialog(activity);

        presenter.loadPOIByLink(project, "l1", loadingDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must already be showing right after the call, before the asynchronous answer
        // arrives.
        assertTrue(dialog.isShowing());
        ParseTestServer.await(() -> result != null);
        assertEquals("Gate", ((POI) result).getName());
        assertFalse(dialog.isShowing());

        // The same dialog is reused. No POI has link "none", so the presenter reports through
        // handleThrowable and must dismiss the dialog on that path as well.
        presenter.loadPOIByLink(project, "none", loadingDialog);
        assertTrue(dialog.isShowing());
        ParseTestServer.await(() -> error != null);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void groupsOfTheProject() {
        // g1 has an owner row and a quit member row, and g2 has only an owner. The nine "full"
        // rows carry no owner field.
        seed("LocationShare", "\"groupId\":\"g1\",\"owner\":true");
        seed("LocationShare", "\"groupId\":\"g1\",\"owner\":false,\"isQuit\":true");
        seed("LocationShare", "\"groupId\":\"g2\",\"owner\":true");
        for (int i = 0; i < 9; i++) {
            seed("LocationShare", "\"groupId\":\"full\"");
        }

        presenter.loadRecentGroupIds(project);
        ParseTestServer.await(() -> result != null);
        // Sorted because only membership is checked, not order; the "full" group is expected to be
        // absent.
        assertEquals(Arrays.asList("g1", "g2"), sorted((List<String>) result));

        result = null;
        presenter.loadGroupInfo(project, "g1");
        ParseTestServer.await(() -> result != null);
        // Both g1 rows come back, including the one marked isQuit.
        assertEquals(2, ((List<?>) result).size());

        result = null;
        presenter.loadMyGroup(project, "g1", false);
        ParseTestServer.await(() -> result != null);
        // With false, loadMyGroup reports one of the two g1 rows.
        assertEquals(1, ((List<?>) result).size());

        result = null;
        // An unknown group id produces a toast instead of a success callback.
        presenter.loadGroupInfo(project, "nope");
        ParseTestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("群号错误", ShadowToast.getTextOfLatestToast());
        presenter.loadGroupInfo(project, "full");
        ParseTestServer.await(() -> "群已经满了".equals(ShadowToast.getTextOfLatestToast()));
        // The nine-member group gets its own toast. result stays null because neither failing
        // lookup calls queryGroupInfoSuccess.
        assertNull(result);
    }

    /**
     * Copies first so the callback's list is left unchanged. A null comparator sorts the strings
     * in natural order.
     */
    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        copy.sort(null);
        return copy;
    }

    @Test
    public void loadAndroidLSRsFillsTheCallersList() {
        ParseTestServer.seed("AndroidLSR", "{\"buildingId\":\"" + unique + "\",\"name\":\"lsr1\"}");
        ArrayList<AndroidLSRData> lsrs = new ArrayList<>();
        // The presenter appends to the caller's list rather than returning a new one. Each item's
        // buildingId becomes the passed key ("key1"), not the stored unique id.
        presenter.loadAndroidLSRs(lsrs, unique, "key1");
        ParseTestServer.await(() -> result != null);
        assertEquals(1, lsrs.size());
        assertEquals("lsr1", lsrs.get(0).getName());
        assertEquals("key1", lsrs.get(0).getBuildingId());
    }

    /**
     * Several callbacks write result with different shapes. Each test casts result to the shape
     * produced by the method it called.
     */
    private class View implements POIView {
        @Override public void handleThrowable(EpException throwable) { error = throwable; }
        @Override public void queryNavPhotoSuccess(ArrayList<PhotoData> photos) {
            result = photos;
            photoCallbacks++;
        }
        @Override public void queryPOIByContentSuccess(String keyword, ArrayList<LocationRegionData> locations) {
            result = Arrays.asList(keyword, locations);
        }
        @Override public void queryPOIByLinkSuccess(POI poi) { result = poi; }
        @Override public void query24hGroupSuccess(ArrayList<String> groupIds) { result = groupIds; }
        @Override public void queryGroupInfoSuccess(String groupId, List<LocationShare> members) { result = members; }
        @Override public void queryMyGroupSuccess(String groupId, List<LocationShare> members) { result = members; }
        @Override public void queryAndroidLSRSuccess(ArrayList<AndroidLSRData> androidLSRs) { result = androidLSRs; }
    }
}
