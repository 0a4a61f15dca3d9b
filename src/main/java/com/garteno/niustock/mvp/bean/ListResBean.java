/*
 * Wraps one resource-slot entry whose ContentEntity carries an image URL, a title, a description,
 * a type string and a link URL. The class has only getters, and nothing in it interprets type or
 * url.
 */
package com.garteno.niustock.mvp.bean;

/**
 * 类的作用：资源位（banner）的bean
 */
public class ListResBean {
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    /**
     * 资源内容：图片、标题、描述、跳转类型和链接
     */
    public static class ContentEntity {
        private String imgUrl;
        private String title;
        private String desc;
        private String type;
        private String url;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
