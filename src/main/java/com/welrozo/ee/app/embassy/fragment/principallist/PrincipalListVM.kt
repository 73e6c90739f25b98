/*
 * Supplies the principal list for the list screen by returning GrantorService's grantor list cast
 * to ArrayList, or a new empty list when that list is null.
 */
package com.welrozo.ee.app.embassy.fragment.principallist

import androidx.lifecycle.ViewModel

import com.welrozo.ee.app.embassy.services.GrantorService
import com.welrozo.ee.app.embassy.uistructure.UiForm

class PrincipalListVM : ViewModel() {
    /**
     * Return UiForm of principal.
     */
    fun getPrincipalList():ArrayList<UiForm>{
        var list = ArrayList<UiForm>()
        var grantors = GrantorService.getInstance().grantor
        return if (grantors != null) grantors as ArrayList<UiForm> else list
    }
}
