/*
 * Declares the setters for the registration form and its two readers, one for the phone number and
 * one for the whole bean.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.mvp.bean.RegisteredBean;

public interface IRegisteredModel {
    void setPhone(String phone);

    void setCode(String Code);

    void isReadingAgreement(boolean isReadingAgreement);

    String getCodeAction();

    RegisteredBean getRegisteredInfo();
}
