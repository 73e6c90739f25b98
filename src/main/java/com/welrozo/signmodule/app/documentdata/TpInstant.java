package com.welrozo.signmodule.app.documentdata;

/**
 * The _tpInstant object of a document; nothing of it is read.
 */
public class TpInstant {
}
