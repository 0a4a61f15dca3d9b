/*
 * Single-method contract for supplying a page name as a string.
 */
package com.garteno.niustock.base;

public interface ICountInterface {

    String getPageName();

}
