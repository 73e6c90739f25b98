package com.welrozo.signmodule.app.documentdata;

/**
 * The _texpInstant object of a document; nothing of it is read.
 */
public class TexpInstant {
}
