/*
 * Supplies the load-more footer row: createViewHolder inflates item_load_more into a
 * LoadMoreViewHolder, which finds the loading, error and end views and switches between them.
 */
package com.calvaza.epathmap.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvaza.epathmap.R;
import com.calvaza.epathmap.ui.list.MultiTypeAdapter;

public class LoadMoreFactory extends MultiTypeAdapter{


    public LoadMoreFactory(OnAdapterCreatedListener listener) {
        super(listener);
    }

    public MultiTypeAdapter.FooterViewHolder newViewHolder(ViewGroup parent) {
        return new LoadMoreViewHolder(parent, this);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        return newViewHolder(parent);
    }

    /**
     * Static nested, so it holds the adapter passed in rather than an outer instance.
     */
    public static class LoadMoreViewHolder extends MultiTypeAdapter.FooterViewHolder{

        private View loadingView;
        private View errorView;
        private View endView;

        protected LoadMoreViewHolder(ViewGroup parent, MultiTypeAdapter adapter) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false),
                    adapter);
        }

        @Override
        protected void initViews(View view) {
            loadingView = view.findViewById(R.id.text_loadMoreListItem_loading);
            errorView = view.findViewById(R.id.text_loadMoreListItem_error);
            endView = view.findViewById(R.id.text_loadMoreListItem_end);
        }

        /**
         * Neither state method here makes the error view visible; this method hands that view out.
         */
        @Override
        public View getErrorView() {
            return errorView;
        }

        /**
         * Each state shows one view and hides the others with INVISIBLE, which keeps their space,
         * so the footer height does not change between states.
         */
        @Override
        public void showLoading() {
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.INVISIBLE);
            endView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void showEnd() {
            loadingView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.INVISIBLE);
            endView.setVisibility(View.VISIBLE);
        }

    }
}
