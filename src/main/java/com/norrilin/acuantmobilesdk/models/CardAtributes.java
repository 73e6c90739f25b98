/*
 * Card sizing setting; the width defaults to 0 and the card type to AUTO.
 */
package com.norrilin.acuantmobilesdk.models;

public class CardAtributes {
    public float cardWidth = 0.0f;
    public CardType cardType = CardType.AUTO;
}
