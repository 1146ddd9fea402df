/*
 * Callbacks through which a presenter delivers keyword search results, the regions of a chosen
 * genre, and the genre icons, tags and search tags to show. Failures come through BaseView's
 * handleThrowable.
 */
package com.calvaza.epathmap.presenter.view;

import com.calvaza.epathmap.base.BaseView;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;
import com.calvaza.location.epathmap.model.bean.LocationRegionIconData;
import com.calvaza.location.epathmap.model.bean.LocationRegionTagData;

import java.util.ArrayList;
import java.util.List;

public interface GenreView extends BaseView {

    void onSearchResult(String keyword, String category, ArrayList<LocationRegionData> list);

    void onGenreRegionsLoaded(LocationRegionIconData data, ArrayList<LocationRegionData> list);

    void showGenreIcons(List<LocationRegionIconData> list);

    void showGenreTags(List<LocationRegionTagData> list);

    void onSearchTagsLoaded(List<String> tags, List<LocationRegionIconData> iconDataList);
}
