/*
 * Callback receiving the clicked view and an int named committorId.
 */
package com.garteno.niustock.activity.adapter;

import android.view.View;

public interface OnRecyclerListener {

    void onRecyclerClicked(View view, int committorId);

}
