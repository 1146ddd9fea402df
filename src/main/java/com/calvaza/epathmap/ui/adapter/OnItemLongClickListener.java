/*
 * Callback for a long press on a list row, given the row's position.
 */
package com.calvaza.epathmap.ui.adapter;

public interface OnItemLongClickListener {

    void onLongClick(int position);
}
