/*
 * Wraps an InputDataFields array and a final flag; getInputDataFields never returns null and gives
 * a new empty array when the stored one is null or has length 0.
 */
package com.welrozo.signmodule.app.documentdata;

public class InputData {
    private boolean isFinal;
    private InputDataFields[] inputDataFields;

    public boolean isFinal() {
        return isFinal;
    }

    public void setFinal(boolean aFinal) {
        isFinal = aFinal;
    }

    public InputDataFields[] getInputDataFields() {
        if (inputDataFields != null && inputDataFields.length > 0) {
            return inputDataFields;
        } else {
            return new InputDataFields[0];
        }

    }

    public void setInputDataFields(InputDataFields[] inputDataFields) {
        this.inputDataFields = inputDataFields;
    }
}
