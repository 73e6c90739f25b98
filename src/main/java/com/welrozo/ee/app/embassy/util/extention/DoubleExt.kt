/*
 * Formats a Double as money text. The first overload uses String.format with the default locale
 * and prefixes the currency. The second uses a US NumberFormat, so 1234.5 gives "1234.50" with
 * grouping off by default.
 */
package com.welrozo.ee.app.embassy.util.extention

import java.text.NumberFormat
import java.util.Locale

fun Double.toCurrency(currency: String): String {
    return "$currency ${String.format("%.2f", this)}"
}

fun Double.toCurrency(maximumFractionDigits: Int = 2, minimumFractionDigits: Int = 2, isGroupingUsed : Boolean = false): String {
    val formatter = NumberFormat.getInstance(Locale.US).apply {
        this.maximumFractionDigits = maximumFractionDigits
        this.minimumFractionDigits = minimumFractionDigits
        this.isGroupingUsed = isGroupingUsed
    }
    return formatter.format(this)
}
