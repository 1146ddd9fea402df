/*
 * Base for row factories that say which items they accept, create matching holders, and carry a
 * view type, an adapter and the row listeners.
 */
package com.calvaza.epathmap.ui.adapter;

import android.view.ViewGroup;

import com.calvaza.epathmap.ui.list.ListAdapter;

public abstract class ItemFactory<ITEM extends BaseViewHolder>{

    protected int viewType;

    protected ListAdapter adapter;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    protected OnItemClickListener clickListener;
    protected OnItemLongClickListener longClickListener;

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    public abstract boolean accepts(Object item);

    public abstract ITEM createViewHolder(ViewGroup parent);

    /**
     * Holders read clickListener in their constructor, so set it before rows are created; existing
     * holders keep the old one.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        clickListener = listener;
    }
}
