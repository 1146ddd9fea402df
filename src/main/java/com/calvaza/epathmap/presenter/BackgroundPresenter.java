/*
 * Loads one page of dwell records for a project and device from Parse, ordered by entry time, and
 * keeps every page loaded so far in backgrounds. Each response is appended, and the whole list is
 * flattened again into items, where date strings act as section headers before each day's records.
 * That list then goes to the view. Callers set page before calling loadBackgrounds. Page 1 starts
 * the list afresh, and hasMore compares the running total with page times pageSize.
 */
package com.calvaza.epathmap.presenter;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.calvaza.epathmap.presenter.view.BackgroundView;
import com.calvaza.epathmap.base.BasePresenter;
import com.calvaza.location.epathmap.model.bean.BackgroundData;
import com.calvaza.location.epathmap.model.parse.Background;
import com.calvaza.location.epathmap.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class BackgroundPresenter extends BasePresenter<BackgroundView> {

    /**
     * One-based page index. Only setPage changes it, so the caller advances it before asking for
     * the next page.
     */
    private int page = 1;
    private int pageSize = 30;
    /**
     * Mixed list handed to the view: date header Strings interleaved with BackgroundData records.
     * It is rebuilt on every response, and the same instance is passed each time.
     */
    private List<Object> items = new ArrayList<>();
    private List<BackgroundData> backgrounds = new ArrayList<>();

    public void loadBackgrounds(String projectKey, String deviceId) {
        final List<BackgroundData> pageBackgrounds = new ArrayList<BackgroundData>();
        ParseObject mappingProject = ParseObject.createWithoutData("MappingProject", projectKey);
        ParseQuery<Background> parsequery = ParseQuery.getQuery(Background.class);
        // Skip is pageSize times (page - 1), so page 3 with 30 per page skips 60 records and
        // returns at most records 61 to 90.
        parsequery.whereEqualTo("project", mappingProject).whereEqualTo("deviceId", deviceId)
                .orderByAscending("enterAt").setLimit(pageSize).setSkip(pageSize * (page - 1))
                .findInBackground((list, e) -> {
                    if (e != null) {
                        handleError(e);
                        return;
                    }

                    for (int i = 0; i < list.size(); i++) {
                        Background background = list.get(i);
                        BackgroundData backgroundData = new BackgroundData();
                        backgroundData.setLocationRegion(background.getLocationRegion());
                        backgroundData.setLocationRegions((ArrayList) background.getLocationRegions());
                        backgroundData.setFloorName(background.getFloorName());
                        backgroundData.setEnterAt(background.getEnterAt());
                        backgroundData.setLeaveAt(background.getLeaveAt());
                        backgroundData.setLonLat(background.getLonLat());
                        backgroundData.setDurationTime(background.getDurationTime());
                        backgroundData.setUserDescription(background.getUserDescription());
                        backgroundData.setPhoneNumber(background.getPhoneNumber());
                        pageBackgrounds.add(backgroundData);
                    }
                    // The merge runs before the view check, so the accumulated state stays in step
                    // with page even when no view is attached.
                    appendBackgrounds(pageBackgrounds);

                    if (isViewAttached()) {
                        getView().onBackgroundsLoaded(items);
                    }
                });
    }

    // Rebuilds the item list: a date header before each day's entries, the last entry of each day marked
    private void appendBackgrounds(List<BackgroundData> bd){
        if (page == 1) {
            backgrounds.clear();
        }
        backgrounds.addAll(bd);
        // Flags are reset across all records because the previous last record of a day may no
        // longer be last once a new page adds more records for that day.
        for (int i = 0; i < backgrounds.size(); i++) {
            backgrounds.get(i).setLastOne(false);
        }

        items.clear();
        if(backgrounds.size() > 0){
            BackgroundData firstData = backgrounds.get(0);
            items.add(DateUtils.getSimpleDate2(firstData.getEnterAt()));
            if(backgrounds.size() == 1){
                firstData.setLastOne(true);
            }
            items.add(firstData);
            // Walks adjacent pairs. When record i and record i+1 fall on different days, record i
            // is marked as its day's end and a header for the next day goes in before record i+1.
            // For days D1, D1, D2 the items become D1, r0, r1(last), D2, r2(last).
            for (int i = 0; i < backgrounds.size() - 1; i++) {
                BackgroundData backgroundData1 = backgrounds.get(i);
                BackgroundData backgroundData2 = backgrounds.get(i + 1);
                String day = DateUtils.getSimpleDate2(backgroundData1.getEnterAt());
                String nextDay = DateUtils.getSimpleDate2(backgroundData2.getEnterAt());
                if (!day.equals(nextDay)) {
                    if(items.size() > 1){
                        backgroundData1.setLastOne(true);
                        items.set(items.size() - 1, backgroundData1);
                    }
                    items.add(nextDay);
                }
                // The final record always closes its day, since no later pair can mark it.
                if(i + 1 == backgrounds.size() - 1){
                    backgroundData2.setLastOne(true);
                }
                items.add(backgroundData2);

            }
        }
    }


    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Reports more only when the running total exactly fills every requested page. Page 2 with 60
     * records gives true, and 45 records gives false. An empty list gives false.
     */
    public boolean hasMore(){
        int size = backgrounds.size();
        if(size == 0){
            return false;
        }
        return size == page * pageSize;
    }
}
