/*
 * Callback to delete an entry given its bucket, position string and index.
 */
package com.garteno.niustock.base;

public interface OnDeleteAnalyst {

    void deleteAnalyst(String bucket, String position, int pos);

}
