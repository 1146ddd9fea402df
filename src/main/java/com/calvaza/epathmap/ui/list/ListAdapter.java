/*
 * Each factory's view type is its index in registration order, so onCreateViewHolder can look a
 * factory up by view type directly. Data rows go to the first non-footer factory that accepts the
 * item. A registered MultiTypeAdapter adds one row at position data.size(), which binds with a
 * null item.
 */
package com.calvaza.epathmap.ui.list;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calvaza.epathmap.ui.adapter.BaseViewHolder;
import com.calvaza.epathmap.ui.adapter.ItemFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows come from item factories: each item is shown by the first
 * factory that accepts it. A MultiTypeAdapter factory is a footer row after the items.
 */
public class ListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List data;
    private final List<ItemFactory> factories = new ArrayList<>();
    private MultiTypeAdapter footer;

    public ListAdapter(List data) {
        this.data = data;
    }

    public void setItemFactory(ItemFactory factory) {
        // The third factory added gets view type 2, which is exactly its index in factories.
        factory.setViewType(factories.size());
        factory.setAdapter(this);
        factories.add(factory);
        if (factory instanceof MultiTypeAdapter) {
            // A second MultiTypeAdapter replaces the first as footer. The first keeps its view
            // type but no longer gets rows.
            footer = (MultiTypeAdapter) factory;
        }
        notifyDataSetChanged();
    }

    public void setData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // This can only match when there is a footer; without one, positions end at data.size() -
        // 1.
        if (position == data.size()) {
            return footer.getViewType();
        }
        Object item = data.get(position);
        for (ItemFactory factory : factories) {
            // The first match wins, so the order of setItemFactory calls decides between factories
            // that accept the same item. The footer is never picked for data rows.
            if (factory != footer && factory.accepts(item)) {
                return factory.getViewType();
            }
        }
        throw new IllegalStateException("No item factory accepts " + item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factories.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer row binds with a null item.
        holder.bind(position, position < data.size() ? data.get(position) : null);
    }
}
