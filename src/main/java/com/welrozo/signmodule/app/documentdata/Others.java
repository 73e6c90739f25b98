package com.welrozo.signmodule.app.documentdata;

/**
 * Another signer of the document: the same record as Me.
 */
public class Others extends Me {
}
