package com.calvaza.epathmap.base;

import com.calvaza.location.epathmap.utils.EpException;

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

    protected void handleError(Exception e) {
        if (isViewAttached()) {
            view.handleThrowable(new EpException(e));
        }
    }
}
