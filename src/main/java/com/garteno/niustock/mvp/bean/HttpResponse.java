/*
 * Holds two private string fields, errStr and errNo, and declares no methods of its own.
 */
package com.garteno.niustock.mvp.bean;

public class HttpResponse {
    private String errStr;
    private String errNo;
}
