package com.calvaza.epathmap.ui.list;

import android.content.Context;
import android.view.View;

import com.calvaza.epathmap.ui.adapter.BaseViewHolder;
import com.calvaza.epathmap.ui.adapter.ItemFactory;
import com.calvaza.epathmap.ui.adapter.OnAdapterCreatedListener;

/**
 * The load-more footer: each time it is shown it asks the listener for the next page, until
 * loadMoreEnd says there is no more.
 */
public abstract class MultiTypeAdapter extends ItemFactory {

    private final OnAdapterCreatedListener listener;
    private boolean end;

    public MultiTypeAdapter(OnAdapterCreatedListener listener) {
        this.listener = listener;
    }

    /**
     * The footer is no item of the list; ListAdapter places it after them.
     */
    @Override
    public boolean accepts(Object item) {
        return false;
    }

    /**
     * Called by the caller once there is no more to load: the footer shows its end.
     */
    public void loadMoreEnd() {
        end = true;
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
    }

    private void loadMore(FooterViewHolder holder) {
        holder.showLoading();
        listener.onAdapterCreated(adapter);
    }

    public abstract static class FooterViewHolder extends BaseViewHolder<Object, MultiTypeAdapter> {

        protected FooterViewHolder(View view, MultiTypeAdapter adapter) {
            super(view, adapter);
        }

        public abstract View getErrorView();

        public abstract void showLoading();

        public abstract void showEnd();

        /**
         * A tap on the error view asks for the page again.
         */
        @Override
        protected void initWithContext(Context context) {
            getErrorView().setOnClickListener(v -> factory.loadMore(this));
        }

        @Override
        protected void onBind(int position, Object item) {
            if (factory.end) {
                showEnd();
            } else {
                factory.loadMore(this);
            }
        }
    }
}
