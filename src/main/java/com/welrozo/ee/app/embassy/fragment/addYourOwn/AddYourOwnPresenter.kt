/*
 * Holds the add-your-own screen's logic. It reads and writes views through the fragment's mainView
 * and the selected custom power of the AgentPowerService singleton. setData copies that power into
 * the views, savePower checks the fields and writes the text back before leaving the screen, and
 * clear empties the service's custom power list and refreshes.
 */
package com.welrozo.ee.app.embassy.fragment.addYourOwn

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.welrozo.ee.app.R
import com.welrozo.ee.app.embassy.services.AgentPowerService
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation

class AddYourOwnPresenter(internal var fragment: AddYourOwnFragment) {
    fun gotoSelectCategory() {
        FragmentNavigation.newInstance(fragment.requireFragmentManager(),
                de.mateware.snacky.R.id.container).navigateToSelectPowerCategory()
    }

    fun setData() {
        val power = AgentPowerService.getInstance().selectedCustomPower
        // A null category or text is shown as an empty field.
        val category = power.category ?: ""
        fragment.mainView.findViewById<TextView>(R.id.category).text = category

        val text = power.text ?: ""
        fragment.mainView.findViewById<EditText>(R.id.power).setText(text)
    }

    fun savePower() {
        val power = AgentPowerService.getInstance().selectedCustomPower

        // Both values are trimmed first, so a field holding only spaces, such as "  ", becomes ""
        // and fails the check below.
        val powerText = fragment.mainView.findViewById<EditText>(R.id.power).text.toString().trim()
        val categoryText = fragment.mainView.findViewById<TextView>(R.id.category).text.toString().trim()

        if (powerText.isNotBlank() && categoryText.isNotBlank()) {
            // Only the text is written here; the category field is filled from the power by
            // setData.
            power.text = powerText
            // Pressing back leaves this screen once the save succeeds.
            fragment.activity!!.onBackPressed()
        } else {
            // If either field is blank, the screen stays open and shows a short toast.
            Toast.makeText(fragment.activity, R.string.power_category_and_text_is_required,
                    Toast.LENGTH_SHORT).show()
        }
    }


    fun clear() {
        AgentPowerService.getInstance().customAgentPowers.clear()
        // The fields are refilled from selectedCustomPower after the list is cleared.
        setData()
    }

    companion object {
        fun newInstance(fragment: AddYourOwnFragment): AddYourOwnPresenter {
            return AddYourOwnPresenter(fragment)
        }
    }

}
