package com.calvaza.epathmap.base;

import com.calvaza.location.epathmap.utils.EpException;

/**
 * What every presenter's view does with a failed query.
 */
public interface BaseView {

    void handleThrowable(EpException throwable);
}
