/*
 * Card size classes ID1, ID2 and ID3, plus AUTO, which is the CardAtributes default.
 */
package com.norrilin.acuantmobilesdk.models;

public enum CardType {
    ID1,
    ID2,
    ID3,
    AUTO
}
