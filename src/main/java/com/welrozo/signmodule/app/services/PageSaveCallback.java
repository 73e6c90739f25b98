/*
 * Receives the outcome of FileService.savePages on its background thread.
 */
package com.welrozo.signmodule.app.services;

import com.welrozo.signmodule.app.documentdata.Pages;

public interface PageSaveCallback {
    void pageSaveSuccess(Pages pages);
    void pageSaveError(Pages pages);
}
