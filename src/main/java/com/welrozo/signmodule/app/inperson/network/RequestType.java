/*
 * Names request kinds as plain enum constants with no fields or behaviour.
 */
package com.welrozo.signmodule.app.inperson.network;

public enum RequestType {
    LOGIN,DASHBOARD_LIST, TEMPLATE_LIST, GET_DOCUMENT,CRATE_DOCUMET_FROM_TEMPLATE,SEND_RECIPIENTS,USER_DOCUMENT,SEARCH_DASHBOARD, FORGOT_PASSWORD

}
