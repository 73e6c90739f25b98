package com.welrozo.signmodule.app.arrayAdapters;

// HOLDER CLASSESS
public interface MyViewHolders {
}
