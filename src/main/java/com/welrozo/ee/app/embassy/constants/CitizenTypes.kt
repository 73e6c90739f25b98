/*
 * String codes that tell Ethiopian from non-Ethiopian citizens.
 */
package com.welrozo.ee.app.embassy.constants

object CitizenTypes {
    val ETHIOPIAN = "ETHIOPIAN_CITIZEN"
    val NON_ETHIOPIAN = "NON_ETHIOPIAN_CITIZEN"
}
