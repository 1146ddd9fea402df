/*
 * Callback that receives a ListAdapter once it has been created.
 */
package com.calvaza.epathmap.ui.adapter;

import com.calvaza.epathmap.ui.list.ListAdapter;

public interface OnAdapterCreatedListener {

    void onAdapterCreated(ListAdapter adapter);
}
