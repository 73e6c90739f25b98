/*
 * Callback that receives live face details; Controller sets its error when the manager is missing.
 */
package com.norrilin.acuantmobilesdk;

import com.norrilin.acuantmobilesdk.models.LiveFaceDetails;

public interface LiveFaceListener {
    void liveFaceDetailsCaptured(LiveFaceDetails liveFaceDetails);
}
