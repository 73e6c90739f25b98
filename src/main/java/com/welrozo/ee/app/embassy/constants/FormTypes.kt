/*
 * String keys for the primary principal, secondary principal and agent form types.
 */
package com.welrozo.ee.app.embassy.constants

object FormTypes {
    val PRINCIPAL_PRIMARY_TYPE = "PRINCIPAL_PRIMARY_TYPE"
    val PRINCIPAL_SECONDARY_TYPE = "PRINCIPAL_SECONDARY_TYPE"
    val AGENT_TYPE = "AGENT_TYPE"
}
