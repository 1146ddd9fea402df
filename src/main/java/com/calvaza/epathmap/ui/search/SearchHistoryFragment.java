/*
 * Shows two tag rows for a search screen: tags supplied by the presenter and the user's past
 * search terms, which are kept as a JSON array in shared preferences. initData asks the presenter
 * for genre icons by id and loads the history. onSearchTagsLoaded supplies the tag labels together
 * with an icon list whose positions match the tag row. Tapping a tag sends either the icon at the
 * same position or the history text to the presenter, along with the shared region list. A
 * non-empty answer becomes the activity's result and the activity finishes half a second later; an
 * empty answer only shows a toast.
 */
package com.calvaza.epathmap.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calvaza.epathmap.R;
import com.calvaza.epathmap.base.BaseFragment;
import com.calvaza.epathmap.presenter.GenrePresenter;
import com.calvaza.epathmap.presenter.view.GenreView;
import com.calvaza.epathmap.ui.widget.TagContainerLayout;
import com.calvaza.epathmap.ui.widget.TagView;
import com.calvaza.location.epathmap.model.bean.DataHolder;
import com.calvaza.location.epathmap.model.bean.LocationRegionData;
import com.calvaza.location.epathmap.model.bean.LocationRegionIconData;
import com.calvaza.location.epathmap.model.bean.LocationRegionTagData;
import com.calvaza.location.epathmap.utils.KeyboardUtils;
import com.calvaza.location.epathmap.utils.MixpanelEvent;
import com.calvaza.location.epathmap.utils.SpUtils;
import com.calvaza.location.epathmap.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchHistoryFragment extends BaseFragment<GenrePresenter> implements View.OnClickListener, GenreView {

    private TagContainerLayout searchTagLayout;
    private TagContainerLayout historyTagLayout;

    /**
     * Filled in the same order as the history row's tags, so the position of a tapped tag is also
     * its index here.
     */
    private List<String> historyTags;
    private ArrayList<LocationRegionData> locationRegions;
    /**
     * Replaced wholesale in onSearchTagsLoaded; the tag at position i of the search row maps to
     * the icon at index i.
     */
    private List<LocationRegionIconData> iconDataList;

    private String searchId, searchType;
    private ImageView clearIcon;

    public SearchHistoryFragment() {
    }

    public static SearchHistoryFragment newInstance(String id, String type) {
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_history;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        searchTagLayout = rootView.findViewById(R.id.tagcontainerLayout);
        historyTagLayout = rootView.findViewById(R.id.tagHistorycontainerLayout);
        rootView.findViewById(R.id.iv_clear).setOnClickListener(this);
        clearIcon = rootView.findViewById(R.id.iv_clear);

        searchId = getArguments().getString("id");
        searchType = getArguments().getString("type");
        // May be null or empty; both tag listeners then ignore taps, because the presenter would
        // have no regions to search.
        locationRegions = DataHolder.getInstance().getLocationRegions();

        searchTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                if (locationRegions == null || locationRegions.size() <= 0) {
                    return;
                }
                // The result comes back through onGenreRegionsLoaded.
                presenter.loadRegionsByGenre(searchId, iconDataList.get(position), locationRegions);
            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });

        historyTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                if (locationRegions == null || locationRegions.size() <= 0) {
                    return;
                }

                // The category string passed here is handed back to onSearchResult, where it is
                // logged with the keyword.
                presenter.searchRegionsWithSynonyms(searchId, historyTags.get(position), "Search History", locationRegions);
            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });
    }

    @Override
    protected void initData() {
        iconDataList = new ArrayList<>();
        // Both lists must exist before loadSearchHistory clears one and before onSearchTagsLoaded
        // can run; initView must run first as well, because loadSearchHistory touches clearIcon
        // and the history row.
        historyTags = new ArrayList<>();

        presenter.loadGenreIcons(searchId);
        loadSearchHistory();

    }

    @Override
    protected void onLazyLoad() {

    }

    /**
     * Rebuilds historyTags from the stored JSON array. For example, a stored ["cafe","gate"] gives
     * two tags and a visible clear icon. A missing or empty string leaves the row and the icon
     * untouched, and a parse error only prints the stack trace.
     */
    public void loadSearchHistory() {
        historyTags.clear();
        String historyJson = SpUtils.getSearchHistoryJson(context);
        if (!TextUtils.isEmpty(historyJson)) {
            try {
                JSONArray jsonArray = new JSONArray(historyJson);

                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString turns a non-string entry into text instead of throwing.
                    String tag = jsonArray.optString(i);
                    historyTags.add(tag);
                }
                clearIcon.setVisibility(historyTags.size() == 0 ? View.GONE : View.VISIBLE);
                historyTagLayout.setTags(historyTags);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_clear) {
            // Clears the memory list, the visible row and the stored preference together, so the
            // history stays empty after a reload.
            historyTags.clear();
            historyTagLayout.removeAllTags();
            SpUtils.clearSearchHistory(context);
        }
    }

    @Override
    public void onSearchResult(String keyword, String category, ArrayList<LocationRegionData> list) {
        // The search is logged even when nothing matched; only a non-empty result closes the
        // screen.
        MixpanelEvent.search(keyword, list.size(), category);
        if (list.size() == 0) {
            T.showShort(getString(R.string.epath_no_search_result, keyword));
        } else {
            KeyboardUtils.hideKeyboard(activity);
            Intent intent = new Intent();
            intent.putExtra("result_search_content", keyword);
            intent.putExtra("result_search_result", list);
            intent.putExtra("type", searchType);
            activity.setResult(Activity.RESULT_OK, intent);
            // The result is set at once, but finish is posted 500 ms later on a Handler bound to
            // the calling thread's looper.
            new Handler().postDelayed(() -> activity.finish(), 500);
        }
    }

    @Override
    public void onGenreRegionsLoaded(LocationRegionIconData data, ArrayList<LocationRegionData> list) {
        // Works the same way as onSearchResult, but logs under a fixed "Search Hot" category and
        // uses the icon name as the search text.
        MixpanelEvent.search(data.getName(), list.size(), "Search Hot");
        if (list.size() == 0) {
            T.showShort(R.string.epath_no_result);
        } else {

            KeyboardUtils.hideKeyboard(activity);
            Intent intent = new Intent();
            intent.putExtra("result_search_content", data.getName());
            intent.putExtra("result_search_result", list);
            intent.putExtra("type", searchType);
            activity.setResult(Activity.RESULT_OK, intent);
            new Handler().postDelayed(() -> activity.finish(), 500);
        }
    }

    @Override
    public void showGenreIcons(List<LocationRegionIconData> list) {

    }

    @Override
    public void showGenreTags(List<LocationRegionTagData> list) {


    }

    @Override
    public void onSearchTagsLoaded(List<String> tags, List<LocationRegionIconData> iconDataList) {
        // Keeps the presenter's list instance rather than a copy; the parameter hides the field,
        // hence the this qualifier.
        this.iconDataList = iconDataList;
        searchTagLayout.setTags(tags);
    }

}
