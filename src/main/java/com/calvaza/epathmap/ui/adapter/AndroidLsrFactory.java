/*
 * Builds list rows for AndroidLSRData items. The adapter checks accepts, then createViewHolder
 * inflates item_androidlsr through the inner holder, whose base constructor finds the views and
 * wires the download button. Each bind fills in the name, building id and update time. A press on
 * the download button passes the row's current item to the listener given at construction.
 */
package com.calvaza.epathmap.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvaza.epathmap.R;
import com.calvaza.location.epathmap.model.bean.AndroidLSRData;
import com.calvaza.location.epathmap.utils.L;

public class AndroidLsrFactory extends ItemFactory{

    public interface AndroidLsrListener{
        void onDownloadClick(AndroidLSRData item);
    }

    Context context;
    AndroidLsrListener listener;

    public AndroidLsrFactory(Context context, AndroidLsrListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public boolean accepts(Object item) {
        return item instanceof AndroidLSRData;
    }

    public AndroidLsrViewHolder newViewHolder(ViewGroup parent) {
        return new AndroidLsrViewHolder(parent, this);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        return newViewHolder(parent);
    }

    /**
     * The holder is an inner class, so initWithContext reads the outer factory's listener, and it
     * must be created through a factory instance, as newViewHolder does.
     */
    public class AndroidLsrViewHolder extends BaseViewHolder<AndroidLSRData, AndroidLsrFactory>{

        private TextView nameView;
        private TextView buildingIdView;
        private TextView downloadButton;
        private TextView createTimeView;

        protected AndroidLsrViewHolder(ViewGroup parent, AndroidLsrFactory factory) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_androidlsr, parent, false),
                    factory);
        }

        /**
         * Runs inside the base constructor; the view fields have no initializers, so the values
         * set here survive once that constructor returns.
         */
        @Override
        protected void initViews(View view) {
            nameView = view.findViewById(R.id.tv_name);
            buildingIdView = view.findViewById(R.id.tv_building_id);
            downloadButton = view.findViewById(R.id.btn_download);
            createTimeView = view.findViewById(R.id.tv_create);
        }

        /**
         * Runs from the base constructor before any bind. A null listener leaves the button with
         * no handler. A click sends the item that bind last set, so recycled rows report their
         * new item.
         */
        @Override
        protected void initWithContext(Context context) {
            if(listener != null){
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDownloadClick(item);
                        L.e("ddd", "开始下载文件");
                    }
                });
            }

        }

        /**
         * Expects getUpdateAt to be non-null, since toString is called on it directly; the shown
         * text is whatever that type's toString gives.
         */
        @Override
        protected void onBind(int position, AndroidLSRData item) {
            nameView.setText(item.getName());
            buildingIdView.setText(item.getBuildingId());
            createTimeView.setText(item.getUpdateAt().toString());
        }
    }
}
