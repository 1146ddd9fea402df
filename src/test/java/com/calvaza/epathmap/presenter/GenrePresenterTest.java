/*
 * Exercises GenrePresenter against a local Parse server. Each test seeds genres, POIs or synonyms,
 * calls one presenter method, and waits until the attached View has copied the result into names
 * or tags. The View flattens callbacks into name lists, so one assertion can check keyword,
 * category and order together. Server loads are awaited, while map-backed genre loads answer
 * synchronously from the local list.
 */
package com.calvaza.epathmap.presenter;

import static org.junit.Assert.assertEquals;

import com.calvaza.epathmap.presenter.view.GenreView;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;
import com.calvaza.location.epathmap.model.bean.LocationRegionIconData;
import com.calvaza.location.epathmap.model.bean.LocationRegionTagData;
import com.calvaza.location.epathmap.utils.EpException;
import com.parse.ParseTestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenrePresenterTest {

    private final GenrePresenter presenter = new GenrePresenter();
    /**
     * Appended to seeded names and keywords so that records from other tests on the same server do
     * not match these searches.
     */
    private final String unique = String.valueOf(System.nanoTime());
    private List<String> names;
    private List<LocationRegionTagData> tags;

    @Before
    public void startSdk() {
        ParseTestServer.startSdk(null, null);
        presenter.attachView(new View());
    }

    /**
     * Seeds a POIGenre from raw JSON fields and returns its objectId, which poi and newProject
     * take as references.
     */
    private static String genre(String fields) {
        return ParseTestServer.seed("POIGenre", "{" + fields + "}");
    }

    private static void poi(String project, String genre, String name, int order) {
        ParseTestServer.seed("POI", "{\"project\":" + ParseTestServer.pointer("MappingProject", project)
                + ",\"genre\":" + ParseTestServer.pointer("POIGenre", genre) + ",\"name\":\"" + name + "\",\"order\":" + order + "}");
    }

    /**
     * Builds a map region with a fixed floor and zero coordinates; only name, type and subtype
     * matter to these tests.
     */
    private static LocationRegionData region(String name, String type, String subtype) {
        LocationRegionData data = new LocationRegionData(name, "1", 0, 0);
        data.setType(type);
        data.setSubtype(subtype);
        return data;
    }

    private static List<String> names(List<LocationRegionData> list) {
        List<String> names = new ArrayList<>();
        for (LocationRegionData data : list) {
            names.add(data.getName());
        }
        return names;
    }

    @Test
    public void searchRegionsWithSynonymsAddsMatchingLocalRegions() {
        String project = ParseTestServer.newProject();
        // One synonym row links the two keywords, so searching for the bank keyword is expected to
        // find records that match the atm keyword.
        ParseTestServer.seed("Synonym", "{\"synonym\":[\"atm" + unique + "\",\"bank" + unique + "\"]}");
        poi(project, genre("\"name\":\"Money\""), "ATM" + unique + " north", 1);
        // Only the local region whose name contains the atm keyword is expected among the results;
        // shop never matches.
        ArrayList<LocationRegionData> local = new ArrayList<>(Arrays.asList(region("atm" + unique + " hall", "a", null), region("shop", "a", null)));

        presenter.searchRegionsWithSynonyms(project, "bank" + unique, "Search History", local);
        ParseTestServer.await(() -> names != null);
        // Expected order: the synonym keyword the presenter reports, the category passed in, the
        // server POI, then the matching local region.
        assertEquals(Arrays.asList("atm" + unique, "Search History", "ATM" + unique + " north", "atm" + unique + " hall"), names);
    }

    @Test
    public void loadGenreTagsGivesIconsAndTagsInOrder() {
        String food = genre("\"name\":\"Food\",\"isIcon\":false,\"order\":2");
        String shop = genre("\"name\":\"Shop\",\"isIcon\":false,\"order\":1");
        // Marked visible false, so neither this genre nor its POI Secret may appear among the
        // tags.
        String hidden = genre("\"name\":\"Hidden\",\"isIcon\":false,\"visible\":false");
        String project = ParseTestServer.newProject(food, shop, hidden,
                genre("\"name\":\"Lift\",\"isIcon\":true,\"order\":2,\"hot\":true"),
                genre("\"name\":\"Exit\",\"isIcon\":true,\"order\":1,\"hot\":true"),
                genre("\"name\":\"Gone\",\"isIcon\":true,\"visible\":false"));
        poi(project, food, "Noodles", 2);
        poi(project, food, "Rice", 1);
        poi(project, shop, "Books", 1);
        poi(project, hidden, "Secret", 1);

        presenter.loadGenreTags(project);
        ParseTestServer.await(() -> names != null && tags != null);
        // Only the two visible icon genres appear, sorted by order, so Exit (1) comes before Lift
        // (2) even though Exit was seeded later; Gone is left out.
        assertEquals(Arrays.asList("Exit", "Lift"), names);
        assertEquals(2, tags.size());
        // Shop has order 1 and Food has order 2, so Shop comes first.
        assertEquals("Shop", tags.get(0).getName());
        assertEquals(Arrays.asList("Books"), names(tags.get(0).getLocationRegionDatas()));
        assertEquals("Food", tags.get(1).getName());
        // Within a tag, POIs are sorted by their own order, so Rice (1) comes before Noodles (2).
        assertEquals(Arrays.asList("Rice", "Noodles"), names(tags.get(1).getLocationRegionDatas()));

        names = null;
        presenter.loadGenreIcons(project);
        ParseTestServer.await(() -> names != null);
        // Exit and Lift appear twice, each time ordered by their order values, and the hidden icon
        // genre Gone never appears.
        assertEquals(Arrays.asList("Exit", "Lift", "Exit", "Lift"), names);
    }

    @Test
    public void loadRegionsByGenreFromTheMapOrTheServer() {
        ArrayList<LocationRegionData> local = new ArrayList<>(Arrays.asList(region("a1", "a", "1"),
                region("a2", "a", "2"), region("b1", "b", "1"), region("none", null, null)));
        LocationRegionIconData icon = new LocationRegionIconData();
        icon.setUseMap(true);
        icon.setType("a");
        icon.setSubtype("1");
        // With useMap true the result comes from the local list at once, so no await is needed and
        // the project id goes unused.
        presenter.loadRegionsByGenre("unused", icon, local);
        // Type a with subtype 1 matches only a1; b1 shares the subtype but not the type, and the
        // region with no type never matches.
        assertEquals(Arrays.asList("a1"), names);

        // With a null subtype, every region of type a matches.
        icon.setSubtype(null);
        presenter.loadRegionsByGenre("unused", icon, local);
        assertEquals(Arrays.asList("a1", "a2"), names);

        String genre = genre("\"name\":\"Food\"");
        String project = ParseTestServer.newProject();
        poi(project, genre, "Rice", 1);
        poi(project, genre("\"name\":\"Shop\""), "Books", 1);
        // With useMap false, the POIs are fetched by the genre objectId, so only Rice comes back
        // and Books from the other genre is left out.
        icon.setUseMap(false);
        icon.setObjectId(genre);
        names = null;
        presenter.loadRegionsByGenre(project, icon, local);
        ParseTestServer.await(() -> names != null);
        assertEquals(Arrays.asList("Rice"), names);
    }

    /**
     * Turns each callback into the shared fields; onSearchTagsLoaded fills names from the icons
     * first, then inserts the tag strings at the front.
     */
    private class View implements GenreView {
        @Override public void handleThrowable(EpException throwable) { }
        @Override public void onSearchResult(String keyword, String category, ArrayList<LocationRegionData> list) {
            names = new ArrayList<>(Arrays.asList(keyword, category));
            names.addAll(names(list));
        }
        @Override public void onGenreRegionsLoaded(LocationRegionIconData data, ArrayList<LocationRegionData> list) {
            names = names(list);
        }
        @Override public void showGenreIcons(List<LocationRegionIconData> list) {
            names = new ArrayList<>();
            for (LocationRegionIconData icon : list) {
                names.add(icon.getName());
            }
        }
        @Override public void showGenreTags(List<LocationRegionTagData> list) { tags = new ArrayList<>(list); }
        @Override public void onSearchTagsLoaded(List<String> tags, List<LocationRegionIconData> icons) {
            showGenreIcons(icons);
            names.addAll(0, tags);
        }
    }
}
