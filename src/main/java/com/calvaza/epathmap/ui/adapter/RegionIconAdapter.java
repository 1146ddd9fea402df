/*
 * Splits a genre icon list into pages, each a four-column grid RecyclerView, and keeps a row of
 * indicator dots in step with the page count and the selected page. setData must come before the
 * pager asks for a count, since both getCount and notifyDataSetChanged use what it stores. The
 * adapter must also be added as the pager's page-change listener, or the dots won't follow swipes.
 */
package com.calvaza.epathmap.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvaza.epathmap.R;
import com.calvaza.epathmap.ui.list.ListAdapter;
import com.calvaza.location.epathmap.model.bean.LocationRegionIconData;
import com.calvaza.location.epathmap.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of genre icons, two rows of four each, with one indicator dot per page. The list given to
 * setData is kept: refill it and call notifyDataSetChanged.
 */
public class RegionIconAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private static final int COLUMNS = 4;
    /**
     * Eight icons per page: two full rows of COLUMNS.
     */
    private static final int PAGE_SIZE = COLUMNS * 2;

    public interface OnItemClickListener {
        void onItemClick(LocationRegionIconData data);
    }

    private final Context context;
    private List<LocationRegionIconData> data;
    private LinearLayout indicatorsLayout;
    private OnItemClickListener listener;
    /**
     * Index of the selected page. It is kept so the dots rebuilt in notifyDataSetChanged keep
     * their selection.
     */
    private int currentPage;

    public RegionIconAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<LocationRegionIconData> data, LinearLayout indicatorsLayout) {
        this.data = data;
        this.indicatorsLayout = indicatorsLayout;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 17 icons give (17 + 7) / 8 = 3 pages, 16 give 2, and 0 give 0.
        return (data.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The last page of 17 icons is subList(16, 17), a single icon. Copying it means that later
        // refills of the caller's list leave a built page alone.
        List<LocationRegionIconData> page = new ArrayList<>(data.subList(position * PAGE_SIZE,
                Math.min(data.size(), (position + 1) * PAGE_SIZE)));
        RegionIconFactory factory = new RegionIconFactory(context);
        // index is the position within this page, so it is looked up in page, not data. The
        // listener must be set before the first tap.
        factory.setOnItemClickListener(index -> listener.onItemClick(page.get(index)));
        ListAdapter adapter = new ListAdapter(page);
        adapter.setItemFactory(factory);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        recyclerView.setAdapter(adapter);
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt on every change, as their icons may have moved.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        // The dots are rebuilt to match the new page count. indicatorsLayout comes only from
        // setData, so this override cannot run before setData.
        indicatorsLayout.removeAllViews();
        // Each dot is a 6 dp square with 3 dp of margin on each side.
        int size = DensityUtils.dp2px(context, 6);
        for (int i = 0; i < getCount(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setLayoutParams(params);
            dot.setBackgroundResource(R.drawable.ep_indicator_dot);
            // currentPage is not clamped. If the page count drops to currentPage or below, no dot
            // is selected until the next onPageSelected.
            dot.setSelected(i == currentPage);
            indicatorsLayout.addView(dot);
        }
        // super runs last, so the pager rereads getCount and getItemPosition after the dots
        // already match.
        super.notifyDataSetChanged();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        for (int i = 0; i < indicatorsLayout.getChildCount(); i++) {
            indicatorsLayout.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
