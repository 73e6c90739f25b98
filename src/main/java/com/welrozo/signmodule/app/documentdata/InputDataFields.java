package com.welrozo.signmodule.app.documentdata;

/**
 * One entry of InputData; nothing of it is read.
 */
public class InputDataFields {
}
