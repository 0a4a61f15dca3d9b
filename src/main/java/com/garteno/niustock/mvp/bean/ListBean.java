/*
 * Models one list item that can take one of three shapes. It is either an ordinary item described
 * by the scalar fields, author and counts, or a group of resources or authors held in one of two
 * lists, or a wrapper around a MySubscribeBean. The constructor used or the setters called decide
 * which shape an instance has, and nothing here makes sure only one shape is filled. readings is
 * the only primitive field, so it defaults to 0 rather than null. toString prints every field but
 * labels listAuthorBean as listRecommendBean.
 */
package com.garteno.niustock.mvp.bean;

import java.util.List;

/**
 * 类的作用：普通item的bean
 */

@SuppressWarnings("ALL")
public class ListBean {
    private String id;
    private String createTime;
    private String uid;
    private String title;
    private String brief;
    private String _type;
    private String image;
    private String video;
    private AuthorBean author;
    private String bucket;
    private String bucketName;
    private String replies;
    /**
     * Primitive int, so an item built without setReadings reports 0 readings.
     */
    private int readings;
    private List<ListResBean> listResBean;  //资源
    /**
     * Filled by the list constructor when the list's first element is an AuthorBean, or directly
     * by setListAuthorBean.
     */
    private List<AuthorBean> listAuthorBean;  //话题推荐
    private MySubscribeBean mySubscribeBean;

    public ListBean() {
    }

    /**
     * Chooses a field by looking only at the first element. If it is a ListResBean, the whole list
     * becomes listResBean; if it is an AuthorBean, the list becomes listAuthorBean; otherwise
     * neither field is set. The list must be non-empty, because get(0) is read unconditionally.
     * The casts are unchecked, so later elements are never verified, and the list is stored by
     * reference, not copied.
     */
    public ListBean(List<? extends Object> date){
        if ( date.get(0) instanceof ListResBean){
            this.listResBean = (List<ListResBean>) date;
        }else if (date.get(0) instanceof AuthorBean){
            this.listAuthorBean = (List<AuthorBean>) date;
        }
    }

    /**
     * Builds the subscription-wrapper shape: every other reference field stays null and readings
     * stays 0.
     */
    public ListBean(MySubscribeBean mySubscribeBean) {
        this.mySubscribeBean = mySubscribeBean;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void set_type(String _type) {
        this._type = _type;
    }

    public void setAuthor(AuthorBean author) {
        this.author = author;
    }

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String get_type() {
        return _type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public AuthorBean getAuthor() {
        return author;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public String getReplies() {
        return replies;
    }


    public List<ListResBean> getListResBean() {
        return listResBean;
    }

    public void setListResBean(List<ListResBean> listResBean) {
        this.listResBean = listResBean;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setReadings(int readings) {
        this.readings = readings;
    }

    public int getReadings() {
        return readings;
    }


    public MySubscribeBean getMySubscribeBean() {
        return mySubscribeBean;
    }

    public void setMySubscribeBean(MySubscribeBean mySubscribeBean) {
        this.mySubscribeBean = mySubscribeBean;
    }


    public List<AuthorBean> getListAuthorBean() {
        return listAuthorBean;
    }

    public void setListAuthorBean(List<AuthorBean> listAuthorBean) {
        this.listAuthorBean = listAuthorBean;
    }


    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    @Override
    public String toString() {
        return "ListBean{" +
                "id='" + id + '\'' +
                ", createTime='" + createTime + '\'' +
                ", uid='" + uid + '\'' +
                ", title='" + title + '\'' +
                ", brief='" + brief + '\'' +
                ", _type='" + _type + '\'' +
                ", image='" + image + '\'' +
                ", video='" + video + '\'' +
                ", author=" + author +
                ", listResBean=" + listResBean +
                ", listRecommendBean=" + listAuthorBean +
                ", mySubscribeBean=" + mySubscribeBean +
                ", bucket='" + bucket + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", replies='" + replies + '\'' +
                ", readings=" + readings +
                '}';

    }



}
