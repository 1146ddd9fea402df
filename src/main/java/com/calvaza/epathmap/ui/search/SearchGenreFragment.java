/*
 * Shows a search screen's genre choices as pages of icons in a view pager and as a pull-to-refresh
 * list of tags, then returns the user's pick to the hosting activity as its result and finishes
 * it. initView reads the id and type arguments and the shared region list. initData builds both
 * adapters and calls onRefresh, which asks the presenter for tags by id. The GenreView callbacks
 * refill the two lists in place. An icon tap goes through the presenter to onGenreRegionsLoaded, a
 * tag tap returns the tag directly, and a tag child tap opens a more-results screen whose OK
 * result is passed straight up.
 */
package com.calvaza.epathmap.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvaza.epathmap.R;
import com.calvaza.epathmap.base.BaseFragment;
import com.calvaza.epathmap.presenter.GenrePresenter;
import com.calvaza.epathmap.presenter.view.GenreView;
import com.calvaza.epathmap.ui.activity.EpPoiMoreActivity;
import com.calvaza.epathmap.ui.adapter.RegionIconAdapter;
import com.calvaza.epathmap.ui.adapter.RegionTagAdapter;
import com.calvaza.epathmap.ui.widget.WrapContentViewPager;
import com.calvaza.location.epathmap.model.bean.DataHolder;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;
import com.calvaza.location.epathmap.model.bean.LocationRegionIconData;
import com.calvaza.location.epathmap.model.bean.LocationRegionTagData;
import com.calvaza.location.epathmap.utils.EpException;
import com.calvaza.location.epathmap.utils.MixpanelEvent;
import com.calvaza.location.epathmap.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 按genre搜索的界面，以图标和文字的形式展现
 */
public class SearchGenreFragment extends BaseFragment<GenrePresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, GenreView {

    private LinearLayout myLocationLayout;
    private LinearLayout indicatorsLayout;
    private SwipeRefreshLayout refreshLayout;
    private WrapContentViewPager viewPager;
    private RecyclerView recyclerView;
    private LinearLayout genreLayout;

    /**
     * Taken from the DataHolder singleton and handed to the presenter with every icon search; when
     * it is null, initView shows a toast and returns early.
     */
    private ArrayList<LocationRegionData> locationRegions;
    private List<LocationRegionIconData> iconDataList;
    private List<LocationRegionTagData> tagDataList;

    private RegionIconAdapter iconAdapter;
    private RegionTagAdapter tagAdapter;

    /**
     * Both come from the arguments written by newInstance; searchType is copied into the result
     * intents under "type", and the value "target" hides the my-location row.
     */
    private String searchId, searchType;

    public SearchGenreFragment() {
    }

    /**
     * The id and type go into the arguments bundle under "id" and "type", which initView reads
     * back, so the fragment must be created here or getArguments() returns null.
     */
    public static SearchGenreFragment newInstance(String id, String type) {
        SearchGenreFragment fragment = new SearchGenreFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_genre;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        myLocationLayout = rootView.findViewById(R.id.ll_my_loc);
        indicatorsLayout = rootView.findViewById(R.id.indicators);
        refreshLayout = rootView.findViewById(R.id.swipe_layout);
        viewPager = rootView.findViewById(R.id.viewPager);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        genreLayout = rootView.findViewById(R.id.ll_genre);

        myLocationLayout.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Moves the refresh spinner so that it starts at -20 px and comes to rest at 150 px from
        // the top.
        refreshLayout.setProgressViewOffset(false, -20, 150);
        refreshLayout.setOnRefreshListener(this);

        searchId = getArguments().getString("id");
        searchType = getArguments().getString("type");
        locationRegions = DataHolder.getInstance().getLocationRegions();
        // Returning here skips the visibility switch below, so the my-location row keeps whatever
        // visibility the layout gives it.
        if (locationRegions == null) {
            T.showShort("获取locationRegionDatas失败！");
            return;
        }
        if (searchType.equals("target")) {
            myLocationLayout.setVisibility(View.GONE);
        } else {
            myLocationLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        iconDataList = new ArrayList<>();
        iconAdapter = new RegionIconAdapter(context);
        // The adapter gets the same list instance that showGenreIcons clears and refills, so a
        // notifyDataSetChanged call is enough to show new icons; the indicators layout is passed
        // along with it.
        iconAdapter.setData(iconDataList, indicatorsLayout);
        iconAdapter.setOnItemClickListener(new RegionIconAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LocationRegionIconData data) {
                // The regions are not filtered here; the presenter does the lookup and replies
                // through onGenreRegionsLoaded.
                presenter.loadRegionsByGenre(searchId, data, locationRegions);
            }
        });
        viewPager.setAdapter(iconAdapter);
        // The adapter also serves as the pager's page-change listener, so it is told each time the
        // page changes.
        viewPager.addOnPageChangeListener(iconAdapter);


        tagDataList = new ArrayList<>();
        // A plain tag tap logs a search with a count of 1, then returns the tag object itself as
        // "result_select_region" and closes the activity.
        tagAdapter = new RegionTagAdapter(R.layout.item_region_tag, tagDataList, data -> {
            MixpanelEvent.search(data.getName(), 1, "Search Poi");
            Intent intent = new Intent();
            intent.putExtra("result_select_region", data);
            intent.putExtra("type", searchType);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        });
        tagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LocationRegionTagData data = tagDataList.get(position);
                // The cast requires getLocationRegionDatas to return an ArrayList, because
                // putParcelableArrayListExtra needs one.
                ArrayList<LocationRegionData> regions = (ArrayList<LocationRegionData>) data.getLocationRegionDatas();
                Intent intent = new Intent();
                intent.setClass(getActivity(), EpPoiMoreActivity.class);
                intent.putExtra("search_type", searchType);
                intent.putParcelableArrayListExtra("list_str", regions);
                intent.putExtra("floor_name", data.getName());
                // Request code 1111 must match the check in onActivityResult, or the chosen result
                // would never reach the host.
                startActivityForResult(intent, 1111);
            }
        });
        tagAdapter.openLoadAnimation();
        recyclerView.setAdapter(tagAdapter);

        // The first tag load reuses the pull-to-refresh path instead of a separate call.
        onRefresh();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the more-results screen is forwarded, and its intent is passed on
        // unchanged; a cancel leaves this screen open.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_my_loc) {
            Intent intent = new Intent();
            // This result carries a fixed marker under "type" instead of searchType, so the caller
            // can tell a my-location pick from a search result.
            intent.putExtra("type", "result_select_my_location");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onRefresh() {   //刷新
        presenter.loadGenreTags(searchId);
    }

    @Override
    public void onSearchResult(String keyword, String category, ArrayList<LocationRegionData> list) {

    }

    @Override
    public void onGenreRegionsLoaded(LocationRegionIconData data, ArrayList<LocationRegionData> list) {
        // The search is logged even when nothing matched; an empty list only shows a toast and
        // keeps the screen open.
        MixpanelEvent.search(data.getName(), list.size(), "Search Genre");
        if (list.size() == 0) {
            T.showShort(R.string.epath_no_result);
        } else {
            Intent intent = new Intent();
            intent.putExtra("result_search_content", data.getName());
            intent.putExtra("result_search_result", list);
            intent.putExtra("type", searchType);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void showGenreIcons(List<LocationRegionIconData> list) {
        iconDataList.clear();
        iconDataList.addAll(list);
        // The whole genre section is hidden when no icons arrive, so no empty pager is left on
        // screen.
        if (iconDataList.isEmpty()) {
            genreLayout.setVisibility(View.GONE);
        } else {
            genreLayout.setVisibility(View.VISIBLE);
        }
        iconAdapter.notifyDataSetChanged();
        // The pager jumps back to the first page after every refill.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void showGenreTags(List<LocationRegionTagData> list) {
        // The spinner is stopped here on success and in handleThrowable on failure, so a refresh
        // never leaves it spinning.
        refreshLayout.setRefreshing(false);
        tagDataList.clear();
        tagDataList.addAll(list);
        tagAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchTagsLoaded(List<String> tags, List<LocationRegionIconData> iconDataList) {

    }

    @Override
    public void handleThrowable(EpException throwable) {
        super.handleThrowable(throwable);
        refreshLayout.setRefreshing(false);
    }


}
