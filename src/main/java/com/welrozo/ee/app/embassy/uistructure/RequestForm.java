/*
 * Extends UiForm with a second subtitle and two integer ids, id and grantorID, both of which stay
 * 0 when never set.
 */
package com.welrozo.ee.app.embassy.uistructure;

public class RequestForm extends UiForm {

    private String subTitle2;
    private int grantorID;
    private int id;

    public String getSubTitle2() {
        return subTitle2;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public int getGrantorID() {
        return grantorID;
    }

    public void setGrantorID(int grantorID) {
        this.grantorID = grantorID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
