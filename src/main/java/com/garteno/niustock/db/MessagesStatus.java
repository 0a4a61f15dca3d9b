/*
 * Holds one MESSAGES_STATUS row as three strings, uid, aid and latestPost. The constructor sets
 * them together and the setters change them one at a time without checks.
 */
package com.garteno.niustock.db;

/**
 * Entity mapped to table "MESSAGES_STATUS".
 * 当前用户（uid）看过的某位专家（aid）的最新一条观点（latestPost）。
 */
public class MessagesStatus {

    private String uid;
    private String aid;
    private String latestPost;

    public MessagesStatus(String uid, String aid, String latestPost) {
        this.uid = uid;
        this.aid = aid;
        this.latestPost = latestPost;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getLatestPost() {
        return latestPost;
    }

    public void setLatestPost(String latestPost) {
        this.latestPost = latestPost;
    }

}
