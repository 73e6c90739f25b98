/*
 * Persists small user settings in one private SharedPreferences file named by PACKAGE: the session
 * token, the language, two mode flags, two read lines, a region and the last finished document
 * reference. Each save method writes one key and calls commit(), and the matching property reads
 * that key back with its own default. Every access goes through EpoaApp.appContext, so callers
 * pass no Context. Every instance reads the same file, and the companion exposes one shared
 * instance.
 */
package com.welrozo.ee.network2

import android.content.Context
import com.welrozo.ee.EpoaApp
import com.welrozo.ee.app.embassy.constants.CommonData

class LocalStorageService {
    fun saveToken(token: String?) {
        val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Under SharedPreferences rules, putString with null removes the key, so after
        // saveToken(null) the token getter returns null.
        editor.putString("TOKEN", token)
        // commit() writes before it returns, so a read right after sees the new value; its boolean
        // result is not checked.
        editor.commit()
    }

    val token: String?
        get() {
            val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
            return sharedPreferences.getString("TOKEN", null)
        }

    fun saveLang(lang: String?) {
        val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("LANG", lang)
        editor.commit()
    }

    val lang: String
        get() {
            val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
            // Returns "en" when nothing was saved or after saveLang(null) removed the key. The
            // non-null default is what lets the !! hold.
            return sharedPreferences.getString("LANG", "en")!!
        }

    fun saveShowAmharicInputDialog(showDialog: Boolean) {
        val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("SHOW_AMHARIC", showDialog)
        editor.commit()
    }

    val isShowAmharicInputDialog: Boolean
        get() {
            val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
            // Defaults to false, so this reads false until saveShowAmharicInputDialog(true) is
            // called.
            return sharedPreferences.getBoolean("SHOW_AMHARIC", false)
        }

    fun saveFacilitatorMode(isEnable: Boolean) {
        val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("FACILITATOR_MODE", isEnable)
        editor.commit()
    }

    val isFacilitatorModeEnabled: Boolean
        get() {
            val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
            return sharedPreferences.getBoolean("FACILITATOR_MODE", false)
        }

    fun saveReadLine(line: String?) {
        val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("READ_LINE", line)
        editor.commit()
    }

    val readLine: String
        get() {
            val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
            // Falls back to CommonData.DEFAULT_READLINE when the key is unset or was removed by
            // saving null.
            return sharedPreferences.getString("READ_LINE", CommonData.DEFAULT_READLINE)!!
        }

    fun saveMultiPrincipalReadLine(line: String?) {
        val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("MULTI_PRINCIPAL_READ_LINE", line)
        editor.commit()
    }

    val multiPrincipalReadLine: String
        get() {
            val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
            // Uses the same default as readLine but a separate key, so the two values are stored
            // and cleared independently.
            return sharedPreferences.getString("MULTI_PRINCIPAL_READ_LINE", CommonData.DEFAULT_READLINE)!!
        }

    fun saveSelectedRegion(region: String) {
        val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("SELECTED_REGION", region)
        editor.commit()
    }

    /**
     * Reads the SELECTED_REGION key written by saveSelectedRegion despite the different name, and
     * returns null until a region is saved.
     */
    val selectedCountry: String?
        get() {
            val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
            return sharedPreferences.getString("SELECTED_REGION", null)
        }

    fun saveLastFinishedDocumentReference(refNo: String) {
        val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("LAST_FINISHED_DOCUMENT_REF", refNo)
        editor.commit()
    }

    val lastFinishedDocumentReference: String?
        get() {
            val sharedPreferences = EpoaApp.appContext.getSharedPreferences(PACKAGE, Context.MODE_PRIVATE)
            return sharedPreferences.getString("LAST_FINISHED_DOCUMENT_REF", null)
        }

    companion object {
        private const val TAG = "LocalStorageService"

        /**
         * This is the preferences file name for every read and write. Changing it would leave all
         * previously stored values unreachable.
         */
        const val PACKAGE = "com.welrozo.ee.app"

        @JvmField
        val instance: LocalStorageService = LocalStorageService()
        @JvmStatic fun getInstance() = instance
    }
}
