/*
 * Single no-argument callback, toCommentBack, that passes no data back.
 */
package com.garteno.niustock.base;

public interface OnToComment {

    void toCommentBack();

}
