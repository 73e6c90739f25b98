package com.norrilin.acuantmobilesdk.models;

/**
 * Contains processed data
 */
public class ImageProcessingResult {

    /**
     * Stays null unless a parser sets it, as HealthInsuranceCardResult does for malformed JSON.
     */
    public Error error;
}
