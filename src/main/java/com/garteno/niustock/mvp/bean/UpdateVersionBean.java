/*
 * Wraps an update check's result in a content object with version code, version name, release
 * notes and the package download URL.
 */
package com.garteno.niustock.mvp.bean;

/**
 * 类的作用：版本更新的bean
 */
public class UpdateVersionBean {
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    /**
     * 版本号、版本名、更新说明和安装包地址
     */
    public static class ContentEntity {
        /**
         * versionCode is a string, so compare it only after parsing: as text "10" sorts before
         * "9".
         */
        private String versionCode;
        private String versionName;
        private String versionDesc;
        private String url;

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getVersionDesc() {
            return versionDesc;
        }

        public String getUrl() {
            return url;
        }
    }
}
