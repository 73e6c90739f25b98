/*
 * Holds mutable, publicly settable credential strings for a Stripe key and a norrilin account.
 */
package com.welrozo.unitedbank.models.config

public class Credentials {

    public var stripeKey: String = ""

    /// Used for norrilin document validation
    public var norrilinEmail: String = ""
    public var norrilinPassword: String = ""
    public var norrilinSubscription: String = ""
}
