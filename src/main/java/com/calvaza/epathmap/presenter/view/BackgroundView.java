package com.calvaza.epathmap.presenter.view;

import com.calvaza.epathmap.base.BaseView;

import java.util.List;

public interface BackgroundView extends BaseView {

    /**
     * items mixes String date headers with BackgroundData entries.
     */
    void onBackgroundsLoaded(List<Object> items);
}
