/*
 * Options for ID processing; processingMode defaults to Default, isHealthCard to false and
 * cardAttributes to null.
 */
package com.norrilin.acuantmobilesdk.models;

public class IdOptions {
    public ProcessingMode processingMode;
    public boolean isHealthCard;
    public CardAtributes cardAttributes;

    public IdOptions() {
        processingMode = ProcessingMode.Default;
    }
}
