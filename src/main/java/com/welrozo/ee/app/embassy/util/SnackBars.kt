/*
 * Builds snackbars through the Snacky builder in three styles: success and error with colour
 * resources from R, and a plain bar from build() with no colour set. The width is overwritten
 * inside apply after building, on the returned Snackbar's own view. None of the methods shows the
 * bar, so the caller must call show().
 */
package com.welrozo.ee.app.embassy.util

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.welrozo.ee.app.R
import de.mateware.snacky.Snacky

class SnackBars {

    fun getSuccessSnack(view : View, msg : String) : Snackbar {
        // Each bar spans its parent; all bars use LENGTH_LONG.
        return Snacky.builder()
            .setView(view)
            .setText(msg)
            .setDuration(Snackbar.LENGTH_LONG)
            .setBackgroundColor(ContextCompat.getColor(view.context, R.color.btnGreeen))
            .success()
            .apply { this.view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT }

    }
    fun getErrorSnack(view : View, msg : String) : Snackbar {
        return Snacky.builder()
            .setView(view)
            .setText(msg)
            .setDuration(Snackbar.LENGTH_LONG)
            .setBackgroundColor(ContextCompat.getColor(view.context, R.color.themeReject))
            .error()
            .apply { this.view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT }

    }

    /**
     * No background colour or style call is made, so this bar keeps Snacky's default look.
     */
    fun getMessageSnack(view : View, msg : String) : Snackbar {
        return Snacky.builder()
            .setView(view)
            .setText(msg)
            .setDuration(Snackbar.LENGTH_LONG)
            .build()
            .apply { this.view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT }
    }
}
