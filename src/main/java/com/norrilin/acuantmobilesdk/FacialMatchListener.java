/*
 * Callback that receives a facial match result; Controller sets its error when initialization is
 * unfinished.
 */
package com.norrilin.acuantmobilesdk;

import com.norrilin.acuantmobilesdk.models.FacialMatchResult;

public interface FacialMatchListener {

    void facialMatchFinished(FacialMatchResult facialMatchResult);
}
