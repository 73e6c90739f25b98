/*
 * Callback that receives an image processing result, with an error if initialization has not
 * finished.
 */
package com.norrilin.acuantmobilesdk;

import com.norrilin.acuantmobilesdk.models.ImageProcessingResult;

public interface ImageProcessingListener {
     void imageProcessingFinished(ImageProcessingResult processingResult);
}
