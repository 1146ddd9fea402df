/*
 * Callback for a tap on a list row, given the row's position.
 */
package com.calvaza.epathmap.ui.adapter;

public interface OnItemClickListener {

    void onClick(int position);
}
