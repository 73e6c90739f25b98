/*
 * Lists two delete targets: ID documents or medical cards.
 */
package com.norrilin.acuantmobilesdk.models;

public enum DeleteType {
    ID,
    MedicalCard
}
