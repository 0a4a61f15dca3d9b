/*
 * Holds one USER_LOGIN row: an account name, its password as given and a current-login flag. All
 * three are strings set by the constructor and setters.
 */
package com.garteno.niustock.db;

/**
 * Entity mapped to table "USER_LOGIN".
 * 登录过的账号：账号名、密码（自动登录时再次提交）、是否当前登录（"1" 是，"0" 否）。
 */
public class UserLogin {

    private String name;
    private String password;
    /**
     * This is a String rather than a boolean, so callers must compare its text, for example with
     * equals, instead of testing it directly.
     */
    private String isCurrentLogin;

    public UserLogin(String name, String password, String isCurrentLogin) {
        this.name = name;
        this.password = password;
        this.isCurrentLogin = isCurrentLogin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIsCurrentLogin() {
        return isCurrentLogin;
    }

    public void setIsCurrentLogin(String isCurrentLogin) {
        this.isCurrentLogin = isCurrentLogin;
    }

}
