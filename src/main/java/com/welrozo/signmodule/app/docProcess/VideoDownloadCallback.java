/*
 * Reports a field's video download outcome, passing its data along with the video or an error.
 */
package com.welrozo.signmodule.app.docProcess;

import com.welrozo.signmodule.app.documentdata.Fields;

public interface VideoDownloadCallback
{



    public void videoDownloadSuccess(FieldData fd, Fields f,String video);
    public void videoDownloadError(FieldData fd,Fields f,String error);


}
