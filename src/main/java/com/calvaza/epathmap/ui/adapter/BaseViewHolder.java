/*
 * Base for list row holders: the constructor ties a row view to its factory, calls initViews then
 * initWithContext, and attaches the factory's click listeners; bind then stores the item and calls
 * onBind.
 */
package com.calvaza.epathmap.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<BEAN, ITEM_FACTORY extends ItemFactory> extends RecyclerView.ViewHolder{

    protected ITEM_FACTORY factory;
    protected BEAN item;

    protected BaseViewHolder(View v, ITEM_FACTORY factory) {
        super(v);
        if(factory == null) {
            throw new IllegalArgumentException("param itemFactory is null");
        }
        this.factory = factory;
        // initViews must run first, since subclasses attach listeners in initWithContext to views
        // found here.
        initViews(v);
        initWithContext(v.getContext());
        if(null!=factory.clickListener){
            // getPosition is read at click time, so a recycled holder reports its current row.
            v.setOnClickListener(view -> factory.clickListener.onClick(getPosition()));
        }
        if(null!=factory.longClickListener){
            v.setOnLongClickListener(view -> {
                factory.longClickListener.onLongClick(getPosition());
                // Returning false reports the long press as not consumed.
                return false;
            });
        }
    }

    public void bind(int position, BEAN item) {
        this.item = item;
        onBind(position, item);
    }

    protected abstract void initViews(View v);

    protected abstract void initWithContext(Context context);

    protected abstract void onBind(int position, BEAN item);

    public ITEM_FACTORY getFactory() {
        return factory;
    }

    public BEAN getItem() {
        return item;
    }
}
