/*
 * Holds a comment, the comment it replies to, and that reply's author, arranged so that none of
 * these fields is null. Each constructor fills the string fields with empty text and the nested
 * fields with fresh instances, and each setter ignores a null argument and keeps the current
 * value. A caller can therefore chain getReplyto().getAuthor().getAlias() and get an empty string,
 * rather than a NullPointerException, when no data was supplied.
 */
package com.garteno.niustock.mvp.bean;

/**
 * 类的作用：观点评论需要的bean
 */

@SuppressWarnings("ALL")
public class PointoViewCommentBean {
    private String id;
    private String uid;
    private String createTime;
    private String brief;
    private ReplytoEntity replyto;
    private AuthorBean author;

    /**
     * Seeds every field, so the getters return empty strings and empty nested objects before any
     * setter runs. The nested AuthorBean comes from its no-argument constructor.
     */
    public PointoViewCommentBean() {

        id = "";
        uid = "";
        createTime = "";
        brief = "";
        replyto = new ReplytoEntity();
        author = new AuthorBean();

    }


    /**
     * A null argument is dropped, so passing null cannot clear a field; to blank a field, pass an
     * empty string instead. The same rule applies to every setter in these three types.
     */
    public void setId(String id) {
        if (id != null) {
            this.id = id;
        }

    }

    public void setUid(String uid) {
        if (uid != null) {
            this.uid = uid;
        }

    }

    public void setCreateTime(String createTime) {
        if (createTime != null) {
            this.createTime = createTime;
        }

    }

    public void setBrief(String brief) {
        if (brief != null) {
            this.brief = brief;
        }

    }

    public void setReplyto(ReplytoEntity replyto) {
        if (replyto != null) {
            this.replyto = replyto;
        }

    }

    public void setAuthor(AuthorBean author) {
        if (author != null) {
            this.author = author;
        }

    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBrief() {
        return brief;
    }

    public ReplytoEntity getReplyto() {
        return replyto;
    }

    public AuthorBean getAuthor() {
        return author;
    }

    /**
     * Static nested class for the comment being replied to. It mirrors the outer comment's fields
     * but uses its own AuthorEntity type for the author.
     */
    public static class ReplytoEntity {
        private String id;
        private String uid;
        private String createTime;
        private String brief;
        private AuthorEntity author;

        public ReplytoEntity() {
            id = "";
            uid = "";
            createTime = "";
            brief = "";
            author = new AuthorEntity();
        }

        public void setId(String id) {
            if (id != null) {
                this.id = id;
            }

        }

        public void setUid(String uid) {
            if (uid != null) {
                this.uid = uid;
            }

        }

        public void setCreateTime(String createTime) {
            if (createTime != null) {
                this.createTime = createTime;
            }

        }

        public void setBrief(String brief) {
            if (brief != null) {
                this.brief = brief;
            }

        }

        /**
         * Unlike the other setters, a null author also prints a message to standard output with
         * print, which adds no newline. The existing author is still kept.
         */
        public void setAuthor(AuthorEntity author) {
            if (author != null) {
                this.author = author;
            } else {
                System.out.print("为空");
            }

        }

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getBrief() {
            return brief;
        }

        /**
         * If the field is null, creates a fresh empty AuthorEntity and stores it, so callers
         * always get a non-null author.
         */
        public AuthorEntity getAuthor() {
            if (author == null) {
                author = new AuthorEntity();
            }
            return author;
        }

        /**
         * Innermost author record: four strings that start empty and, as in the outer types, whose
         * setters refuse null.
         */
        public static class AuthorEntity {
            private String uid;
            private String alias;
            private String avatar;
            private String level;

            public AuthorEntity() {

                uid = "";
                alias = "";
                avatar = "";
                level = "";

            }

            public void setUid(String uid) {
                if (uid != null) {
                    this.uid = uid;
                }

            }

            public void setAlias(String alias) {
                if (alias != null) {
                    this.alias = alias;
                }

            }

            public void setAvatar(String avatar) {
                if (avatar != null) {
                    this.avatar = avatar;
                }

            }

            public void setLevel(String level) {
                if (level != null) {
                    this.level = level;
                }

            }

            public String getUid() {
                return uid;
            }

            public String getAlias() {
                return alias;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getLevel() {
                return level;
            }
        }
    }
}
