package com.calvaza.epathmap.base;

import com.calvaza.location.epathmap.utils.EpException;
import com.parse.ParseException;

/**
 * A presenter reports to the view attached to it; results after detachView are dropped.
 */
public class BasePresenter<V extends BaseView> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }

    /**
     * A cold cache's miss is no failure: a cache-then-network query answers again from the server.
     */
    protected void handleError(ParseException e) {
        if (isViewAttached() && e.getCode() != ParseException.CACHE_MISS) {
            view.handleThrowable(new EpException(e));
        }
    }
}
