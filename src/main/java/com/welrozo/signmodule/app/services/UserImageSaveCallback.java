package com.welrozo.signmodule.app.services;

import com.welrozo.signmodule.app.documentdata.Fields;

/**
 * Reports success or failure of saving a user image for a field.
 */
public interface UserImageSaveCallback {
    public void userImageSaveSuccess(Fields field);
    public void userImageSaveError(Fields field);

}
