/*
 * Success callbacks for a presenter's place queries: navigation photos, places found by content or
 * by link, 24h group ids, a group's members, the user's own group and AndroidLSR records. Errors
 * are not reported here; they go through BaseView's handleThrowable.
 */
package com.calvaza.epathmap.presenter.view;

import com.calvaza.epathmap.base.BaseView;
import com.calvaza.location.epathmap.model.bean.AndroidLSRData;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;
import com.calvaza.location.epathmap.model.bean.PhotoData;
import com.calvaza.location.epathmap.model.parse.LocationShare;
import com.calvaza.location.epathmap.model.parse.POI;

import java.util.ArrayList;
import java.util.List;

public interface POIView extends BaseView {

    void queryNavPhotoSuccess(ArrayList<PhotoData> photos);

    void queryPOIByContentSuccess(String keyword, ArrayList<LocationRegionData> locations);

    void queryPOIByLinkSuccess(POI poi);

    void query24hGroupSuccess(ArrayList<String> groupIds);

    void queryGroupInfoSuccess(String groupId, List<LocationShare> members);

    void queryMyGroupSuccess(String groupId, List<LocationShare> members);

    void queryAndroidLSRSuccess(ArrayList<AndroidLSRData> androidLSRs);
}
