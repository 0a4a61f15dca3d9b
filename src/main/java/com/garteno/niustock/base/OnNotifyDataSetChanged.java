/*
 * Single no-argument callback signalling that the displayed data has changed.
 */
package com.garteno.niustock.base;

public interface OnNotifyDataSetChanged {
    void onNotifyDataSetChanged();
}
