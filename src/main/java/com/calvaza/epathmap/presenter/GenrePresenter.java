/*
 * Fetches place data for a mapping project from Parse and turns it into view beans: keyword
 * searches expanded through a synonym table, region lists for a chosen genre, icon genres with tag
 * groups, and hot genres. Each public method starts asynchronous queries and reports to the
 * GenreView only from callbacks, and only while a view is attached; query errors go to
 * handleError. searchRegions needs the resolved keywords, so searchRegionsWithSynonyms calls it
 * from inside its own callback. loadGenreTags and loadGenreIcons both refill the shared icons list
 * and hand that same instance to the view.
 */
package com.calvaza.epathmap.presenter;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.calvaza.epathmap.presenter.view.GenreView;
import com.calvaza.epathmap.base.BasePresenter;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;
import com.calvaza.location.epathmap.model.bean.LocationRegionIconData;
import com.calvaza.location.epathmap.model.bean.LocationRegionTagData;
import com.calvaza.location.epathmap.model.parse.POI;
import com.calvaza.location.epathmap.model.parse.POIGenre;
import com.calvaza.location.epathmap.model.parse.Project;
import com.calvaza.location.epathmap.model.parse.Synonym;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class GenrePresenter extends BasePresenter<GenreView> {

    /**
     * Shared by loadGenreTags and loadGenreIcons. Whichever callback runs last decides its
     * contents, and the view receives this same list object.
     */
    private List<LocationRegionIconData>  icons = new ArrayList<>();
    private List<LocationRegionTagData> tags = new ArrayList<>();

    /**
     * Server matching uses every keyword in three spellings (as given, upper-cased and
     * lower-cased) combined with OR, because whereContains compares case-sensitively. Local
     * regions from regionDataList are matched case-insensitively against the first keyword only,
     * and that keyword also labels the result for the view.
     */
    private void searchRegions(String mappingId, List<String> synonyms, String category, ArrayList<LocationRegionData> regionDataList){

        if (synonyms == null || synonyms.size() == 0) {
            return;
        }

        final String keywords = synonyms.get(0);
        ParseObject mappingProject = ParseObject.createWithoutData("MappingProject", mappingId);
        List<ParseQuery<POI>> queries = new ArrayList<>();

        // Each keyword adds three subqueries, so two keywords give six. All of them query POI, as
        // ParseQuery.or needs one class.
        for(int i = 0; i < synonyms.size(); i++){
            String keyword = synonyms.get(i);
            ParseQuery<POI> query = ParseQuery.getQuery(POI.class).
                    whereEqualTo("project", mappingProject).whereContains("name", keyword);
            ParseQuery<POI> queryUpperCase = ParseQuery.getQuery(POI.class).
                    whereEqualTo("project", mappingProject).whereContains("name", keyword.toUpperCase());
            ParseQuery<POI> queryLowerCase = ParseQuery.getQuery(POI.class).
                    whereEqualTo("project", mappingProject).whereContains("name", keyword.toLowerCase());
            queries.add(query);
            queries.add(queryUpperCase);
            queries.add(queryLowerCase);
        }
        ParseQuery<POI> mainQuery = ParseQuery.or(queries);
        mainQuery.orderByAscending("floor")
                .findInBackground((list, e) -> {
                    if (e != null) {
                        handleError(e);
                        return;
                    }

                    ArrayList<LocationRegionData> locations = new ArrayList<>();
                    // 1 matching POIs from the server
                    if(list.size() > 0){
                        for (POI poi: list){
                            locations.add(new LocationRegionData(poi.getName(),
                                    poi.getFloorName(),
                                    poi.getLongitude(),
                                    poi.getLatitude()));
                        }
                    }
                    // 2 matching local location regions
                    for(LocationRegionData lrd: regionDataList){
                        // Upper-casing both sides makes the local match ignore case: a region
                        // named Cafe matches the keyword cafe.
                        String labelUpper = lrd.getName().toUpperCase();
                        if(labelUpper.contains(keywords.toUpperCase())){
                            locations.add(lrd);
                        }
                    }

                    if (isViewAttached()) {
                        // When a synonym row was found, keywords here is its first entry rather
                        // than the text the user typed.
                        getView().onSearchResult(keywords, category, locations);
                    }
                });
    }

    /**
     * Looks up a Synonym row by text and uses its synonym JSON array as the keyword list. When no
     * row is found or the array is empty, the typed text alone is searched. The search starts only
     * after this lookup returns.
     */
    public void searchRegionsWithSynonyms(String mappingId, String text, String category, ArrayList<LocationRegionData> regionDataList){
        final List<String> keywords = new ArrayList<>();
        ParseQuery<Synonym> parsequery = ParseQuery.getQuery(Synonym.class);
        parsequery.whereEqualTo("synonym", text).findInBackground((list, e) -> {
            if (e != null) {
                handleError(e);
                return;
            }
            if(list.size() > 0){
                Synonym synonym = list.get(0);
                JSONArray array = synonym.getJSONArray("synonym");
                for(int i = 0; i < array.length(); i++){
                    keywords.add(array.optString(i));
                }
            }
            if (keywords.size() == 0) {
                keywords.add(text);
            }

            searchRegions(mappingId, keywords, category, regionDataList);
        });
    }

    /**
     * Both branches report through onGenreRegionsLoaded with the genre passed in, so the view does
     * not learn which source was used.
     */
    public void loadRegionsByGenre(String mappingId, LocationRegionIconData genre, ArrayList<LocationRegionData> regionDataList){
        // 1 判断使用本地数据还是网络数据
        if(genre.isUseMap()){
            ArrayList<LocationRegionData> regionDatas = new ArrayList<>();
            for(LocationRegionData region: regionDataList) {
                String regionType = region.getType();
                String regionSubtype = region.getSubtype();
                String genreType = genre.getType();
                String genreSubtype = genre.getSubtype();
                // A region or genre without a type never matches.
                if(regionType == null || genreType == null) continue;
                // 2 判断点的类别包含当前类别筛选条件
                if(regionType.equals(genreType) && regionSubtype != null && genreSubtype != null && regionSubtype.equals(genreSubtype)){
                    regionDatas.add(region);
                    continue;
                }
                // 模糊匹配 判断点的类别包含当前类别筛选条件
                if (regionType.equals(genreType) && genreSubtype == null) {
                    regionDatas.add(region);
                    continue;
                }
            }
            if (isViewAttached()) {
                getView().onGenreRegionsLoaded(genre, regionDatas);
            }

        }else{
            // Otherwise the server is asked for POIs whose genre has this genre's objectId, sorted by
            // floor and then by name, with at most 1000 returned.
            ParseObject mappingProject = ParseObject.createWithoutData("MappingProject", mappingId);
            // The inner query narrows the genre pointer to the single POIGenre with this objectId.
            ParseQuery<POIGenre> inner = ParseQuery.getQuery(POIGenre.class).whereEqualTo("objectId", genre.getObjectId());
            ParseQuery<POI> query = ParseQuery.getQuery(POI.class).whereEqualTo("project", mappingProject)
                    .whereMatchesQuery("genre", inner).addAscendingOrder("floor")
                    .addAscendingOrder("name").setLimit(1000)
                    .setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
            // With CACHE_THEN_NETWORK the Parse SDK can call this callback twice, first with
            // cached results and then with network results. locations is built fresh each time, so
            // the view gets a complete list on every call.
            query.findInBackground((list, e) -> {
                if (e != null) {
                    handleError(e);
                    return;
                }

                final ArrayList<LocationRegionData> locations = new ArrayList<LocationRegionData>();
                for (POI poi : list) {
                    LocationRegionData locationRegionData = new LocationRegionData(poi.getName(),
                            poi.getFloorName(),
                            poi.getLongitude(),
                            poi.getLatitude());
                    locations.add(locationRegionData);
                }

                if (isViewAttached()) {
                    getView().onGenreRegionsLoaded(genre, locations);
                }
            });
        }
    }

    /**
     * Starts two independent query chains that finish in no fixed order. One loads the project's
     * icon genres for showGenreIcons; the other groups non-icon POIs into tags for showGenreTags.
     */
    public void loadGenreTags(String mappingId){
        // 1 icon genres of the project
        ParseQuery<Project> projectQuery = ParseQuery.getQuery(Project.class)
                .include("genre");
        projectQuery.orderByAscending("order")
                .setLimit(1000)
                .setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK)
                .getInBackground(mappingId, (project, e) -> {
                    if (e != null) {
                        handleError(e);
                        return;
                    }
                    // Genres come from the project's genre relation. whereNotEqualTo on visible
                    // keeps genres whose visible is true or unset and drops only those explicitly
                    // false.
                    ParseQuery<POIGenre> genreQuery = project.getGenres().getQuery().whereEqualTo("isIcon", true)
                            .orderByAscending("order").whereNotEqualTo("visible", false).setLimit(1000)
                            .setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
                    genreQuery.findInBackground((list, e1) -> {
                        if (e1 != null) {
                            handleError(e1);
                            return;
                        }

                        // Cleared because the cache-then-network policy may deliver results twice;
                        // without this, icons would hold every genre twice.
                        icons.clear();
                        for (POIGenre genre : list) {
                            LocationRegionIconData lrid = new LocationRegionIconData();
                            lrid.setObjectId(genre.getObjectId());
                            lrid.setName(genre.getName());
                            lrid.setType(genre.getType());
                            lrid.setSubtype(genre.getSubtype());
                            lrid.setIconUrl(genre.getIconUrl());
                            lrid.setOrder(genre.getOrder());
                            lrid.setUseMap(genre.useMap());
                            icons.add(lrid);
                        }

                        if (isViewAttached()) {
                            getView().showGenreIcons(icons);
                        }
                    });
                });
        // 2 POIs grouped by genre into tags
        ParseObject mappingProject = ParseObject.createWithoutData("MappingProject", mappingId);
        // Takes only POIs that have a genre, where that genre is visible and not an icon genre.
        // include("genre") fetches the genre objects, so getGenre can be read below without
        // another request. Ordering by genre keeps each genre's POIs together, which the grouping
        // below relies on.
        ParseQuery<POI> poiQuery = ParseQuery.getQuery(POI.class)
                .whereEqualTo("project", mappingProject)
                .whereNotEqualTo("genre", null).include("genre")
                .setLimit(1000)
                .whereMatchesQuery("genre",
                        ParseQuery.getQuery(POIGenre.class)
                                .whereEqualTo("isIcon", false)
                                .whereNotEqualTo("visible", false))
                .orderByAscending("genre")
                .setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
        poiQuery.findInBackground((list, e) -> {
            if (e != null) {
                handleError(e);
                return;
            }

            // Grouping walks the sorted list once and starts a new tag whenever the genre name
            // changes. For example, POIs with genres A, A, B give tag A with two locations and tag
            // B with one.
            tags.clear();
            LocationRegionTagData tag = null;
            POIGenre pregenre = null;
            List<LocationRegionData> locations = null;
            // An empty result leaves tags empty, and the view still receives that empty list.
            if(list.size() > 0){
                locations = new ArrayList<>();
                POI poi0 = list.get(0);
                pregenre = (POIGenre) poi0.getGenre();
                // The first POI opens the first tag, whose fields come from its included genre.
                tag = new LocationRegionTagData();
                tag.setName(pregenre.getName());
                tag.setType(pregenre.getType());
                tag.setUseMap(pregenre.useMap());
                tag.setOrder(pregenre.getOrder());
                tag.setIconUrl(pregenre.getIconUrl());
                LocationRegionData lrd = new LocationRegionData(poi0.getName(),
                        poi0.getFloorName(),
                        poi0.getLongitude(),
                        poi0.getLatitude(), poi0.getOrder(), poi0.getIconUrl());
                locations.add(lrd);
                for(int i = 1; i < list.size(); i++){
                    POI poi = list.get(i);
                    POIGenre genre = (POIGenre) poi.getGenre();

                    // Runs are split by genre name, not by object identity, so adjacent genres
                    // that share a name fold into one tag.
                    if(pregenre.getName().equals(genre.getName())){
                        lrd = new LocationRegionData(poi.getName(),
                                poi.getFloorName(),
                                poi.getLongitude(),
                                poi.getLatitude(), poi.getOrder(), poi.getIconUrl());
                        locations.add(lrd);
                    }else{
                        // Closes the finished run: its locations are sorted by their natural
                        // ordering before the tag is stored.
                        Collections.sort(locations);
                        tag.setLocationRegionDatas(locations);
                        tags.add(tag);
                        // 更新genre
                        pregenre = genre;
                        tag = new LocationRegionTagData();
                        tag.setName(pregenre.getName());
                        tag.setType(pregenre.getType());
                        tag.setUseMap(pregenre.useMap());
                        tag.setOrder(pregenre.getOrder());
                        tag.setIconUrl(pregenre.getIconUrl());
                        locations = new ArrayList<>();
                        lrd = new LocationRegionData(poi.getName(),
                                poi.getFloorName(),
                                poi.getLongitude(),
                                poi.getLatitude(), poi.getOrder(), poi.getIconUrl());
                        locations.add(lrd);


                    }
                }
                // The last run never meets a name change, so it is closed here. The tags are then
                // sorted by their own natural ordering.
                Collections.sort(locations);
                tag.setLocationRegionDatas(locations);
                tags.add(tag);
                Collections.sort(tags);
            }
            if (isViewAttached()) {
                getView().showGenreTags(tags);
            }
        });
    }

    /**
     * Loads the project's genres marked hot. The names and icons are passed in the same order.
     */
    public void loadGenreIcons(String mappingId){
        // hot genres of the project
        ParseQuery<Project> projectQuery = ParseQuery.getQuery(Project.class)
                .include("genre");
        projectQuery.orderByAscending("order")
                .setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK)
                .getInBackground(mappingId, (project, e) -> {
                    if (e != null) {
                        handleError(e);
                        return;
                    }
                    // Only genres with hot set to true, taken from the project's genre relation in
                    // ascending order.
                    ParseQuery<POIGenre> genreQuery = project.getGenres().getQuery().whereEqualTo("hot", true)
                            .orderByAscending("order").setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
                    genreQuery.findInBackground((list, e1) -> {
                        if (e1 != null) {
                            handleError(e1);
                            return;
                        }

                        // Cleared for the same reason as in loadGenreTags: a cached delivery may
                        // be followed by a network one.
                        icons.clear();
                        List<String> genreNames = new ArrayList<>();
                        for (POIGenre genre : list) {
                            genreNames.add(genre.getName());
                            // 转换类
                            LocationRegionIconData lrid = new LocationRegionIconData();
                            lrid.setObjectId(genre.getObjectId());
                            lrid.setName(genre.getName());
                            lrid.setType(genre.getType());
                            lrid.setSubtype(genre.getSubtype());
                            lrid.setIconUrl(genre.getIconUrl());
                            lrid.setOrder(genre.getOrder());
                            lrid.setUseMap(genre.useMap());

                            icons.add(lrid);
                        }

                        if (isViewAttached()) {
                            getView().onSearchTagsLoaded(genreNames, icons);
                        }
                    });
                });
    }
}
