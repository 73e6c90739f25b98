/*
 * Document kinds; processData sends PASSPORT as ID3, others as ID1.
 */
package com.welrozo.ee.app.embassy.accuantv10;

public enum IdDocTypes {
    PASSPORT,
    DRIVING_LICENSE,
    INDETIFICATION_CARD
}
