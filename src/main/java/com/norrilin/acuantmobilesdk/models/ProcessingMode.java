/*
 * Names three processing modes; no data or behaviour is attached to them.
 */
package com.norrilin.acuantmobilesdk.models;

public enum ProcessingMode
{
    Default,
    DataCapture,
    Authentication,
}
