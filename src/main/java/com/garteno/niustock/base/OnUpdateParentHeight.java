/*
 * Callback that receives a new parent height as an int.
 */
package com.garteno.niustock.base;

public interface OnUpdateParentHeight {

    void updateParentHeight(int height);

}
