/*
 * Cropping settings; both flags default to false and the card attributes to null.
 */
package com.norrilin.acuantmobilesdk.models;

public class CroppingOptions {

    public boolean imageMetricsRequired = false;
    public CardAtributes cardAtributes = null;
    public boolean isHealthCard = false;

}
