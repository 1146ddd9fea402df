/*
 * Runs the Parse queries behind the POI screen: navigation photos of a building, keyword POI
 * search with a synonym lookup, a POI found by its link, location-share groups, and a building's
 * AndroidLSR files. Each method issues one asynchronous query, or a synonym lookup followed by a
 * search, converts the rows where needed, and passes them to POIView only while a view is
 * attached. Most failures go to handleError. The two group lookups instead print the stack trace
 * and may show a toast. No state is kept between calls apart from the list passed into
 * loadAndroidLSRs, which is filled in place.
 */
package com.calvaza.epathmap.presenter;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.calvaza.epathmap.R;
import com.calvaza.epathmap.presenter.view.POIView;
import com.calvaza.epathmap.base.BasePresenter;
import com.calvaza.epathmap.ui.widget.LoadingDialog;
import com.calvaza.location.epathmap.model.bean.AndroidLSRData;
import com.calvaza.location.epathmap.model.bean.DataHolder;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;
import com.calvaza.location.epathmap.model.bean.PhotoData;
import com.calvaza.location.epathmap.model.parse.AndroidLSR;
import com.calvaza.location.epathmap.model.parse.LocationShare;
import com.calvaza.location.epathmap.model.parse.NavigationPhoto;
import com.calvaza.location.epathmap.model.parse.POI;
import com.calvaza.location.epathmap.model.parse.Synonym;
import com.calvaza.location.epathmap.utils.DateUtils;
import com.calvaza.location.epathmap.utils.T;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class POIPresenter extends BasePresenter<POIView> {

    public void loadNavPhotos(String buildingKey){
        // Declared outside the callback and cleared inside it, so a second delivery under
        // CACHE_THEN_NETWORK replaces the cached photos instead of adding to them.
        final ArrayList<PhotoData> photos = new ArrayList<PhotoData>();
        ParseQuery<NavigationPhoto> parsequery = ParseQuery.getQuery(NavigationPhoto.class);
        parsequery.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK)
                .whereEqualTo("buildingId", buildingKey).setLimit(1000)
                .findInBackground((list, e) -> {
                    if (e != null) {
                        handleError(e);
                        return;
                    }

                    photos.clear();
                    for (int i = 0; i < list.size(); i++) {
                        PhotoData pd = new PhotoData();
                        NavigationPhoto content = list.get(i);
                        pd.setUrl(content.getUrl());
                        pd.setBuildingId(content.getBuildingId());
                        pd.setComment(content.getComment());
                        pd.setObjectId(content.getObjectId());
                        pd.setSelfId(content.getSelfId());
                        photos.add(pd);
                    }

                    if (isViewAttached()) {
                        getView().queryNavPhotoSuccess(photos);
                    }
                });
    }

    /**
     * Only the first keyword is used, both for the server query (as typed, upper-case and
     * lower-case, joined with OR) and for matching local regions.
     */
    private void searchPOIs(String mappingId, List<String> synonyms){
        if (synonyms == null || synonyms.size() == 0) {
            return;
        }

        final String keywords = synonyms.get(0);
        // Local regions are read from the DataHolder singleton when the search starts, not when
        // the results come back.
        final ArrayList<LocationRegionData> locationRegionDatas = DataHolder.getInstance().getLocationRegions();
        ParseObject mappingProject = ParseObject.createWithoutData("MappingProject", mappingId);
        ParseQuery<POI> query = ParseQuery.getQuery(POI.class).
                whereEqualTo("project", mappingProject).whereContains("name", keywords);
        ParseQuery<POI> queryUpperCase = ParseQuery.getQuery(POI.class).
                whereEqualTo("project", mappingProject).whereContains("name", keywords.toUpperCase());
        ParseQuery<POI> queryLowerCase = ParseQuery.getQuery(POI.class).
                whereEqualTo("project", mappingProject).whereContains("name", keywords.toLowerCase());
        List<ParseQuery<POI>> queries = new ArrayList<>();
        queries.add(query);
        queries.add(queryUpperCase);
        queries.add(queryLowerCase);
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
                    for(LocationRegionData lrd: locationRegionDatas){
                        String labelUpper = lrd.getName().toUpperCase();
                        // Both sides are upper-cased, so the local match ignores case.
                        if(labelUpper.contains(keywords.toUpperCase())){
                            locations.add(lrd);
                        }
                    }

                    if (isViewAttached()) {
                        getView().queryPOIByContentSuccess(keywords, locations);
                    }
                });
    }

    /**
     * The typed text is the fallback keyword when no Synonym row matches or its array is empty.
     * searchPOIs starts inside this callback, so it always receives the resolved list.
     */
    public void searchPOIsWithSynonyms(String mappingId, String text){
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

            searchPOIs(mappingId, keywords);
        });
    }

    /**
     * Among POIs with this link, the one on the lowest floor is returned, because getFirst takes
     * the first row of the floor-ascending order.
     */
    public void loadPOIByLink(String mappingId, String link, LoadingDialog loadingDialog){
        loadingDialog.showLoading();
        ParseObject mappingProject = ParseObject.createWithoutData("MappingProject", mappingId);
        ParseQuery<POI> query = ParseQuery.getQuery(POI.class)
                .whereEqualTo("project", mappingProject).whereEqualTo("link", link)
                .orderByAscending("floor");
        query.getFirstInBackground((poi, e) -> {
            // The dialog is hidden before the error check, so it closes on failure as well as on
            // success.
            loadingDialog.hideLoading();
            if (e != null) {
                handleError(e);
                return;
            }
            if (isViewAttached()) {
                getView().queryPOIByLinkSuccess(poi);
            }
        });
    }

    /**
     * Collects the groupId of every share record in the project that has owner set to true and an
     * updatedAt later than the date DateUtils.dateDiff returns for now and -1. A group appears
     * once per matching record, so duplicates are kept.
     */
    public void loadRecentGroupIds(String mappingId){
        ArrayList<String> recentGroupIds = new ArrayList<>();
        ParseObject mappingProject = ParseObject.createWithoutData("MappingProject", mappingId);
        ParseQuery<LocationShare> query = ParseQuery.getQuery(LocationShare.class);
        query.whereEqualTo("project", mappingProject).whereEqualTo("owner", true)
                .whereGreaterThan("updatedAt", DateUtils.dateDiff(new Date(),-1))
                .findInBackground((list, e) -> {
                    if (e != null) {
                        handleError(e);
                        return;
                    }

                    for(LocationShare ls: list){
                        recentGroupIds.add(ls.getGroupId());
                    }

                    if (isViewAttached()) {
                        getView().query24hGroupSuccess(recentGroupIds);
                    }
                });
    }

    /**
     * Checks a group before it is joined. A query error or an empty result shows the wrong-group
     * toast. Nine or more records, counting records marked as quit, stop the join with a toast as
     * well. Only after these checks does the view get the list, newest first.
     */
    public void loadGroupInfo(String mappingId, String groupId){
        ParseObject mappingProject = ParseObject.createWithoutData("MappingProject", mappingId);
        ParseQuery<LocationShare> query = ParseQuery.getQuery(LocationShare.class).
                whereEqualTo("project", mappingProject).whereEqualTo("groupId", groupId)
                .orderByDescending("createdAt");
        query.findInBackground((list, e) -> {
            if (e != null) {
                e.printStackTrace();
                T.showShort(R.string.epath_wrong_groupId);
                return;
            }

            if(list.size() == 0){
                T.showShort(R.string.epath_wrong_groupId);
                return;
            }

            if(list.size() >= 9){
                T.showShort("群已经满了");
                return;
            }
            if (isViewAttached()) {
                getView().queryGroupInfoSuccess(groupId, list);
            }

        });
    }

    /**
     * Unlike loadGroupInfo, this leaves out records with isQuit set to true, while records with
     * isQuit unset still count. An empty list is passed to the view as it is. showToast only
     * controls the toast shown on a query error.
     */
    public void loadMyGroup(String mappingId, String groupId, boolean showToast){
        ParseObject mappingProject = ParseObject.createWithoutData("MappingProject", mappingId);
        ParseQuery<LocationShare> query = ParseQuery.getQuery(LocationShare.class);
        query.whereEqualTo("project", mappingProject)
                .whereNotEqualTo("isQuit", true)
                .whereEqualTo("groupId", groupId)
                .orderByDescending("updatedAt")
                .findInBackground((list, e) -> {
                    if (e != null) {
                        e.printStackTrace();
                        if(showToast){
                            T.showShort(R.string.epath_wrong_groupId);
                        }
                        return;
                    }

                    if (isViewAttached()) {
                        getView().queryMyGroupSuccess(groupId, list);
                    }
                });

    }


    /**
     * Fills the caller's list in place: it is cleared and refilled on every delivery, which under
     * CACHE_THEN_NETWORK can happen twice. Rows are queried by buildingId, but each bean is tagged
     * with buildingKey instead.
     */
    public void loadAndroidLSRs(final ArrayList<AndroidLSRData> androidLSRs, final String buildingId, final String buildingKey){
        ParseQuery<AndroidLSR> query = ParseQuery.getQuery(AndroidLSR.class).orderByAscending("updatedAt")
                .whereEqualTo("buildingId", buildingId).setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK)
                .setLimit(1000);
        query.findInBackground(new FindCallback<AndroidLSR>() {
            @Override
            public void done(List<AndroidLSR> list, ParseException e) {
                if (e != null) {
                    handleError(e);
                    return;
                }

                androidLSRs.clear();
                for (int i = 0; i < list.size(); i++) {
                    AndroidLSR regionshape = list.get(i);
                    AndroidLSRData rsd = new AndroidLSRData();
                    rsd.setBuildingId(buildingKey);
                    rsd.setName(regionshape.getName());
                    // Stores the server's updatedAt of each row, in the order the query sorted by.
                    rsd.setUpdateAt(regionshape.getUpdatedAt());
                    rsd.setFile(regionshape.getFileObject());
                    androidLSRs.add(rsd);
                }

                if (isViewAttached()) {
                    getView().queryAndroidLSRSuccess(androidLSRs);
                }
            }
        });
    }

}
