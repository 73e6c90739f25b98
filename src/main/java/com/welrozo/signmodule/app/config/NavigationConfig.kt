/*
 * Holds callbacks that the host sets for finishing navigation and for a back press from the sign
 * view. Each trigger method runs its callback and returns true. It returns false when no callback
 * is set or when the callback throws, after printing the stack trace.
 */
package com.welrozo.signmodule.app.config

import android.content.Context

class NavigationConfig {

    companion object {
        private val instance = NavigationConfig()
        fun getInstance(): NavigationConfig {
            return instance
        }
    }


    var onFinishNavigation: ((Context) -> Unit)? = null
    var onBackPressFromSignView: ((Context) -> Unit)? = null


    fun finishNavigation(context: Context): Boolean {
        try {
            // The return inside let is a non-local return from the inline lambda, so it exits the
            // whole method with true.
            onFinishNavigation?.let {
                it.invoke(context)
                return true;
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false;
    }

    fun bakPressFromSignView(context: Context): Boolean {
        try {
            onBackPressFromSignView?.let {
                it.invoke(context)
                return true;
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false;
    }

    /**
     * Once both callbacks are null, later trigger calls return false.
     */
    fun clear(){

        onFinishNavigation = null;
        onBackPressFromSignView = null

    }
}
