package com.garteno.niustock.activity;

import com.garteno.niustock.ServerTest;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.presenter.LoginPresenter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends ServerTest {

    @Test
    public void logsInAndKeepsTheUserAndTheSession() throws Exception {
        login("13900000001", "123456");
        assertTrue(MyApplication.cookies.size() >= 3);
        assertEquals("张小凡", new LoginPresenter().getUserInfo().getAlias());
    }
}
