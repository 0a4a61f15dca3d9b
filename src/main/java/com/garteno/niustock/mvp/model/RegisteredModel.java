/*
 * Holds the registration form's input in memory. Each setter writes its value into one
 * RegisteredBean, and getRegisteredInfo returns that same bean, so later setter calls change a
 * bean that was already handed out.
 */
package com.garteno.niustock.mvp.model;

import com.garteno.niustock.mvp.bean.RegisteredBean;
import com.garteno.niustock.mvp.model.imple.IRegisteredModel;

public class RegisteredModel implements IRegisteredModel {

    /**
     * Kept alongside the bean so that getCodeAction can return the last phone number set; it is
     * null until setPhone is called.
     */
    private String phone;
    private boolean isReadingAgreement;
    private RegisteredBean registeredBean = new RegisteredBean();

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
        this.registeredBean.setmPhone(phone);
    }

    @Override
    public void setCode(String code) {
        this.registeredBean.setmCode(code);
    }

    @Override
    public void isReadingAgreement(boolean isReadingAgreement) {
        this.isReadingAgreement = isReadingAgreement;
        this.registeredBean.setIsReadingAgreement(isReadingAgreement);
    }

    @Override
    public String getCodeAction() {
        return phone;
    }

    @Override
    public RegisteredBean getRegisteredInfo() {
        return registeredBean;
    }
}
