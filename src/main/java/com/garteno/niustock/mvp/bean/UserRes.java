/*
 * Holds three strings, nguss, ngtoken and uid, set and read only through plain accessors with no
 * checks.
 */
package com.garteno.niustock.mvp.bean;

public class UserRes {

    private String nguss;
    private String ngtoken;
    private String uid;

    public void setNguss(String nguss) {
        this.nguss = nguss;
    }

    public void setNgtoken(String ngtoken) {
        this.ngtoken = ngtoken;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNguss() {
        return nguss;
    }

    public String getNgtoken() {
        return ngtoken;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        // Includes all three values verbatim, each quoted; a null value prints as 'null'.
        return "UserRes{" +
                "nguss='" + nguss + '\'' +
                ", ngtoken='" + ngtoken + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
