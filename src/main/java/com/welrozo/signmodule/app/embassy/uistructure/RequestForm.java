/*
 * Extends UiForm with two subtitle strings, a grantor id and its own id, each held as a plain
 * field behind a getter and setter. No method here checks values or ties one field to another.
 */
package com.welrozo.signmodule.app.embassy.uistructure;

import com.welrozo.ee.app.embassy.uistructure.UiForm;

public class RequestForm extends UiForm {

private String subtitle;
private String subTitle2;
/**
 * An int, so an unset grantor id reads as 0, not null.
 */
private int grantorID;

public String getSubtitle() {
        return subtitle;
        }

public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        }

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

/**
 * Also an int, so it is 0 until setId is called.
 */
private int id;


}
