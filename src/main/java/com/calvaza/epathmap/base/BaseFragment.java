/*
 * Each subclass gets a presenter built by reflection, attached once the layout is inflated and
 * detached when the view is destroyed, so results that arrive later are dropped by the presenter.
 * Visibility is checked from both setUserVisibleHint and onResume, and whichever call first finds
 * the view built and the page visible runs onLazyLoad. Presenter failures end up as a short toast.
 */
package com.calvaza.epathmap.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvaza.location.epathmap.utils.EpException;
import com.calvaza.location.epathmap.utils.T;

import java.lang.reflect.ParameterizedType;

/**
 * A page with its own presenter: P is made from the subclass's type argument and gets this page as
 * its view. The layout is inflated into rootView, then initView and initData run; onLazyLoad runs
 * the first time the page is shown.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected View rootView;
    protected Context context;
    protected Activity activity;
    protected P presenter;
    /**
     * Set when onLazyLoad runs and never reset here, so onLazyLoad runs at most once per fragment
     * instance, even if its view is rebuilt.
     */
    private boolean lazyLoaded;

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void onLazyLoad();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The presenter is made and attached before initView and initData, so both can use it.
        presenter = createPresenter();
        presenter.attachView(this);
        initView(savedInstanceState);
        initData();
        return rootView;
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        // This needs the concrete class to extend BaseFragment directly with a concrete type
        // argument, as in extends BaseFragment<SomePresenter>. A deeper subclass or a raw
        // BaseFragment fails the cast to ParameterizedType.
        Class<P> type = (Class<P>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // newInstance needs an accessible no-argument constructor. Any reflective failure is
            // rethrown as an IllegalStateException.
            return type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, while rootView is still null; in that case the
        // call in onResume loads the page instead.
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    private void lazyLoad() {
        if (!lazyLoaded && rootView != null && getUserVisibleHint()) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the view goes away, so later query results find no view
        // attached.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void handleThrowable(EpException throwable) {
        T.showShort(throwable.getMessage());
    }
}
