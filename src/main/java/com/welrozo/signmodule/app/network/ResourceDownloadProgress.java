/*
 * Listener with paired success and error callbacks for each field resource kind, plus single
 * success callbacks for image and snapshot messages. The Fields argument identifies which field a
 * result belongs to.
 */
package com.welrozo.signmodule.app.network;

import com.welrozo.signmodule.app.documentdata.Fields;

public interface ResourceDownloadProgress {
    void progressSuccess(String msg, Fields field);
    void progressError(String msg, Fields field);

    void progressBWSuccess(String path, Fields updatable);
    void progressBWError(Fields updatable);


    void progressCheckboxCheckedSuccess(String path, Fields updatable);
    void progressCheckboxCheckedError(Fields updatable);

    void imageSuccess(String msg);

    void snapshotSuccess(String msg);
}
