/*
 * Callback reporting a clicked item's view, its position and the list of string maps behind it.
 */
package com.garteno.niustock.stock.adapter;

import android.view.View;

import java.util.HashMap;
import java.util.List;

public interface OnItemClickListener1 {
    public void onItemClickListener(View v, int position,List<HashMap<String,String>> mlist);
}
