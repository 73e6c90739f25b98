/*
 * Drives screen changes by swapping fragments into one container view through a FragmentManager,
 * tagging each fragment with a Screens constant. Each navigate method builds its fragment, then
 * posts a replace transaction to the main thread; most also add a back stack entry. The same tags
 * are read back through findFragmentByTag by isBackPressAllowed, isFragmentVisible and the
 * duplicate guards in some navigate methods to learn which screen is showing. Flow state lives
 * outside the class: DocumentService's docCurrentState steers isNavigateToNextDocState and
 * DocumentStepsNav, and back from some screens clears it. The manager must be non-null by the time
 * a posted block runs, since each one dereferences it with !!.
 */
package com.welrozo.ee.app.embassy.util.navigation

import android.app.Activity
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.welrozo.ee.app.embassy.constants.Screens
import com.welrozo.ee.app.embassy.fragment.AdditionalInfo.AdditionalInfoFragment
import com.welrozo.ee.app.embassy.fragment.AditionalInfoList.AdditionalInfoListFragment
import com.welrozo.ee.app.embassy.fragment.DocumenSteps.DocStepsFragment
import com.welrozo.ee.app.embassy.fragment.EffectiveDates.EffectiveDatesFragment
import com.welrozo.ee.app.embassy.fragment.EffectiveDates.EffectiveDatesPresenter
import com.welrozo.ee.app.embassy.fragment.Finish.FinishFragment
import com.welrozo.ee.app.embassy.fragment.POAFrom.POAFormFragment
import com.welrozo.ee.app.embassy.fragment.addYourOwn.AddYourOwnFragment
import com.welrozo.ee.app.embassy.fragment.agentPowerList.AgentPowerListFragment
import com.welrozo.ee.app.embassy.fragment.agentPowerSections.AgentPowerSectionFragment
import com.welrozo.ee.app.embassy.fragment.agentPowers.AgentPowersFragment
import com.welrozo.ee.app.embassy.fragment.agentpowerpreview.PowerPreviewFragment
import com.welrozo.ee.app.embassy.fragment.applications.ApplicationFragment
import com.welrozo.ee.app.embassy.fragment.bottomNav.BottomNavFragment
import com.welrozo.ee.app.embassy.fragment.documentTypeList.DocumentTypeListFragment
import com.welrozo.ee.app.embassy.fragment.esignature.SignatureFragment
import com.welrozo.ee.app.embassy.fragment.forgotpassword.ForgotPasswordFragment
import com.welrozo.ee.app.embassy.fragment.idCapture.IdCaptureFragment
import com.welrozo.ee.app.embassy.fragment.identity.IdentityFragment
import com.welrozo.ee.app.embassy.fragment.identityType.IdentityTypeFragment
import com.welrozo.ee.app.embassy.fragment.idrenew.passportflow.reason.ReasonFragment
import com.welrozo.ee.app.embassy.fragment.idrenew.passportflow.terms.TermsFragment
import com.welrozo.ee.app.embassy.fragment.login.LoginFragment
import com.welrozo.ee.app.embassy.fragment.offlinepayment.OfflinePaymentFragment
import com.welrozo.ee.app.embassy.fragment.payment.PaymentFragment
import com.welrozo.ee.app.embassy.fragment.paymentmethods.cardpayment.CardPaymentFragment
import com.welrozo.ee.app.embassy.fragment.paymentmethods.westernunion.WesternUnionDetailsFragment
import com.welrozo.ee.app.embassy.fragment.paymentmethods.westernunion.WesternUnionFragment
import com.welrozo.ee.app.embassy.fragment.paymentnew.PaymentFragmentNew
import com.welrozo.ee.app.embassy.fragment.pdfPreview.PdfPreviewFragment
import com.welrozo.ee.app.embassy.fragment.principallist.PrincipalListFragment
import com.welrozo.ee.app.embassy.fragment.register.RegisterFragment
import com.welrozo.ee.app.embassy.fragment.registerfinish.RegisterFinishFragment
import com.welrozo.ee.app.embassy.fragment.request.RequestFragment
import com.welrozo.ee.app.embassy.fragment.secondaryPrincipal.SecondaryPrincipalFragment
import com.welrozo.ee.app.embassy.fragment.selectPowerCategory.SelectPowerCategoryFragment
import com.welrozo.ee.app.embassy.fragment.settings.SettingsFragment
import com.welrozo.ee.app.embassy.fragment.verifyphone.VerifyPhoneFragment
import com.welrozo.ee.app.embassy.services.AgentPowerService
import com.welrozo.ee.app.embassy.services.DocumentService
import com.welrozo.ee.app.embassy.uistructure.FormField
import com.welrozo.ee.app.embassy.uistructure.UiForm
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPower
import com.welrozo.ee.app.embassy.uistructure.agentpower.AgentPowerSection
import com.welrozo.ee.app.embassy.uistructure.agentpower.Input

import de.mateware.snacky.R

/**
 * fragmentManager and container are internal vars, so code in this module can swap either between
 * calls. Each posted block reads both when it runs, not when it was posted, so a change made in
 * between redirects a transaction that is already queued. container is a view id of the kind held
 * by MAIN_CONTAINER and BOTTOM_NAV_CONTAINER.
 */
class FragmentNavigation(internal var fragmentManager: FragmentManager?, internal var container: Int) {

    // False when the visible screen handles back itself or must not be left right now.
    val isBackPressAllowed: Boolean
        get() {
            // A POA in progress refuses back on every screen. It is checked before any tag lookup,
            // so none of the redirects below can fire while it is set.
            if (EffectiveDatesPresenter.isPoaInProgress) {
                return false
            }
            // The checks run in a fixed order and the first match ends the getter. Some branches
            // only refuse back, while others start a navigation and then return false, so the
            // caller never treats that press as allowed.
            var fragment =
                fragmentManager!!.findFragmentByTag(Screens.DOC_STEPS_SCREEN)
            if (fragment != null && fragment.isVisible) {
                // Clearing the doc state first makes a later isNavigateToNextDocState read return
                // false, and stops DocumentStepsNav from blocking steps below 6.
                DocumentService.getInstance().setDocCurrentState(null)
                navigateBottomNavFragment()
                return false
            }
            fragment =
                fragmentManager!!.findFragmentByTag(Screens.BOTTOM_NAVIGATION_SCREEN)
            // On the bottom navigation screen back is swallowed with no redirect, so it acts as
            // the bottom of the flow.
            if (fragment != null && fragment.isVisible) {
                return false
            }
            fragment =
                fragmentManager!!.findFragmentByTag(Screens.REQUEST_SCREEN)
            // From the request screen, back goes to doc steps by replacement instead of popping
            // the stack. navigateDocSteps does nothing if doc steps is already visible.
            if (fragment != null && fragment.isVisible) {
                navigateDocSteps()
                return false
            }
            fragment =
                fragmentManager!!.findFragmentByTag(Screens.FINISH_SCREEN)
            // The finish screen is handled like doc steps: the state is cleared and the user goes
            // home. navigateToFinish adds no back stack entry, so this branch is the way out of
            // it.
            if (fragment != null && fragment.isVisible) {
                DocumentService.getInstance().setDocCurrentState(null)
                navigateBottomNavFragment()
                return false
            }
            // The cast uses as, not as?, so this tag must only ever hold an IdentityFragment. Its
            // presenter must be set whenever it is visible.
            val identityFragment = fragmentManager!!
                .findFragmentByTag(Screens.IDENTITY_SCREEN) as IdentityFragment?
            if (identityFragment != null && identityFragment.isVisible && identityFragment.presenter!!.isSigningInProgress) {
                return false
            }
            // Same cast rule as above, for the identity type tag.
            val identityTypeFragment = fragmentManager!!
                .findFragmentByTag(Screens.IDENTITY_TYPE_SCREEN) as IdentityTypeFragment?
            if (identityTypeFragment != null && identityTypeFragment.isVisible && identityTypeFragment.presenter!!.isSigningInProgress) {
                return false
            }
            // This must come after the signing check. Otherwise an identity type screen in the
            // middle of signing would be sent to doc steps instead of being held.
            if (identityTypeFragment != null && identityTypeFragment.isVisible) {
                navigateDocSteps()
                return false
            }

            // PAYMENT_SCREEN is shared by PaymentFragment and PaymentFragmentNew. The safe cast
            // yields null for PaymentFragment, so only the new payment screen blocks back here,
            // and the older one falls through.
            val paymentFragment= fragmentManager!!
                .findFragmentByTag(Screens.PAYMENT_SCREEN) as? PaymentFragmentNew
            if (paymentFragment!= null && paymentFragment.isVisible){
                return  false
            }


            // The card screen blocks back only while model.paymentInProgress is true. Once idle,
            // it falls through and back is allowed.
            val cardPaymentFragment= fragmentManager!!
                .findFragmentByTag(Screens.PAYMENT_CARD) as CardPaymentFragment?
            if (cardPaymentFragment!= null && cardPaymentFragment.isVisible && cardPaymentFragment.model!!.paymentInProgress){
                return  false
            }

            // While the ID is being validated, back is refused outright.
            val idCaptureFragment = fragmentManager!!
                .findFragmentByTag(Screens.ID_CAPTURE_SCREEN) as IdCaptureFragment?
            if (idCaptureFragment != null && idCaptureFragment.isVisible && idCaptureFragment.presenter!!.idValidationInProgress) {
                return false
            }
            // An idle ID capture screen starts validation on back but does not return. Unless a
            // screen checked later is also visible, the getter then ends in true. Example: ID
            // capture visible, not validating, and no PAYMENT_WESTERN_UNION screen gives
            // validateId() followed by true.
            if (idCaptureFragment != null && idCaptureFragment.isVisible) {
                idCaptureFragment.presenter!!.validateId()
            }

            val addYourOwnFragment = fragmentManager!!
                .findFragmentByTag(Screens.ADD_YOUR_OWN_SCREEN) as AddYourOwnFragment?
            if (addYourOwnFragment != null && addYourOwnFragment.isVisible) {
                // Leaving the add-your-own screen drops unfinished custom powers as a side effect.
                // Back stays allowed because there is no return here.
                AgentPowerService.getInstance().removeInCompleteCustomPowers()
            }

            // Last rule: back is refused while either PAYMENT_WESTERN_UNION or
            // PAYMENT_WESTERN_UNION_DETAILS is visible, and allowed in every other case that
            // reaches this point.
            return if (isFragmentVisible(
                    Screens.PAYMENT_WESTERN_UNION,
                    fragmentManager
                )
            ) {
                false
            } else {
                !isFragmentVisible(
                    Screens.PAYMENT_WESTERN_UNION_DETAILS,
                    fragmentManager
                )

            }
        }

    /**
     * Uses the manager passed in, not the field. A null manager, an unknown tag and a fragment
     * that exists but is not visible all give false.
     */
    fun isFragmentVisible(tag: String, fragmentManager: FragmentManager?): Boolean {
        if (fragmentManager != null) {
            val fragment = fragmentManager.findFragmentByTag(tag)
            return fragment?.isVisible ?: false
        }
        return false
    }

    /**
     * Reading this property can navigate. "start_sign_poa" posts doc steps and gives true,
     * "finish_poa" posts the identity type screen and gives true. A null or any other state gives
     * false and does nothing. These matches are case-sensitive, unlike the ignoreCase check in
     * DocumentStepsNav.
     */
    val isNavigateToNextDocState: Boolean
        get() {
            val docState = DocumentService
                .getInstance().docCurrentState ?: return false
            when {
                docState == "start_sign_poa" -> {
                    navigateDocSteps()
                    return true
                }
                docState == "finish_poa" -> {
                    navigateToIdentityType()
                    return true
                }
                else -> return false
            }
        }

    /**
     * The four animators are the enter, exit, pop-enter and pop-exit animations. A new screen
     * slides in from the right, a screen restored by back slides in from the left, and the
     * outgoing screen fades in both cases. They are read from the app's own R, because this file
     * imports another R.
     */
    private fun setTransition(transaction: FragmentTransaction) {
        transaction.setCustomAnimations(
            com.welrozo.ee.app.R.animator.enter_from_right, com.welrozo.ee.app.R.animator.fade_out,
            com.welrozo.ee.app.R.animator.enter_from_left, com.welrozo.ee.app.R.animator.fade_out
        )
    }

    /**
     * Maps a step number to its screen: 1 grantor form, 2 agent form, 3 power sections, 4
     * effective date, 6 request, 7 identity type. Any other number, including 5, does nothing.
     * Example: step 3 with state "FINISH_POA" returns at the guard, while step 6 or 7 with that
     * state still navigates.
     */
    fun DocumentStepsNav(stepId: Int, activity: Activity) {
        val docState = DocumentService
            .getInstance().docCurrentState
        // Once the POA is finished, the steps before the request can't be reopened.
        if (stepId < 6 && docState != null && docState.equals(
                "finish_poa",
                ignoreCase = true
            )
        ) {
            return
        }
        when (stepId) {
            1 -> navigateGrantor()
            2 -> navigateAgent()
            3 -> navigateToAgentPowerSections()
            4 -> navigateToEffectiveDate()
            6 -> navigateToRequest()
            7 -> navigateToIdentityType()
        }
    }

    /**
     * Posting to the main looper lets this run from any thread. Even on the main thread the work
     * is deferred to a later message, so calls made one after another still commit in call order.
     * commit() schedules the transaction and does not run it right away.
     */
    fun navigateToLogin() {
        Handler(Looper.getMainLooper()).post {
            val fragment = LoginFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    // replace removes whatever fragment the container holds, so only one screen
                    // sits in it at a time.
                    replace(this@FragmentNavigation.container, fragment, Screens.LOGIN_SCREEN)
                    // An unnamed back stack entry lets back pop to the previous screen, which then
                    // uses the pop animations from setTransition.
                    addToBackStack(null)
                }.commit()
        }
    }


    /**
     * Same posted replace as login, tagged with Screens.Register_SCREEN.
     */
    fun navigateToRegister() {
        Handler(Looper.getMainLooper()).post {
            val fragment = RegisterFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment, Screens.Register_SCREEN)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * Same pattern for the phone verification screen, with a back stack entry.
     */
    fun navigateToVerifyPhone() {
        Handler(Looper.getMainLooper()).post {
            val fragment = VerifyPhoneFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment, Screens.VERIFY_PHONE_SCREEN)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * Same pattern for the forgot-password screen, with a back stack entry.
     */
    fun navigateToForgotPassword() {
        Handler(Looper.getMainLooper()).post {
            val fragment = ForgotPasswordFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.FORGOT_PASSWORD_SCREEN)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * There is no custom animation and no back stack entry, so the bottom navigation screen
     * replaces the container as a root. This method does not pop the entries already on the stack.
     */
    fun navigateBottomNavFragment() {
        Handler(Looper.getMainLooper()).post {
            val fragment = BottomNavFragment.newInstance()
                fragmentManager!!.beginTransaction().replace(
                    this@FragmentNavigation.container,
                    fragment,
                    Screens.BOTTOM_NAVIGATION_SCREEN
                ).commit()

        }
    }

    /**
     * Animated, but not added to the back stack, so back from this list does not return to the
     * screen it replaced.
     */
    fun navigateDocTypeListFragment() {
        Handler(Looper.getMainLooper()).post {
            val fragment = DocumentTypeListFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.DOC_TYPE_LIST_SCREEN)
                }.commit()
        }
    }

    /**
     * Returns without posting when doc steps is already visible. This keeps redirects from
     * isBackPressAllowed and isNavigateToNextDocState from stacking a second copy. The visibility
     * check runs at call time, while the replace is posted.
     */
    fun navigateDocSteps() {
        if (fragmentManager != null) {
            val steps = fragmentManager!!.
                findFragmentByTag(Screens.DOC_STEPS_SCREEN) as
                        DocStepsFragment?
            if (steps != null && steps.isVisible){
                return
            }
        }
        Handler(Looper.getMainLooper()).post {
            val fragment = DocStepsFragment.newInstance()
            // There is no back stack entry. Doc steps is reached by replacement, and back from it
            // is turned into a move to bottom navigation.
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.DOC_STEPS_SCREEN)
                }.commit()
        }
    }

    /**
     * Uses newInstance() with no form type, unlike navigateGrantor and navigateAgent. It shares
     * the POA_FORM_SCREEN tag with them.
     */
    fun navigatePOAForm(){
        Handler(Looper.getMainLooper()).post {
            val fragment = POAFormFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.POA_FORM_SCREEN)
                    addToBackStack(null)
                }.commit()
        }

    }

    /**
     * navigateGrantor and navigateAgent differ only in the type passed. Both use the
     * POA_FORM_SCREEN tag, so a tag lookup cannot tell the two forms apart.
     */
    fun navigateGrantor() {
        gotoForm(POAFormFragment.newInstance(
            POAFormFragment.GRANTOR_TYPE))
    }

    fun navigateAgent() {
        gotoForm(POAFormFragment
            .newInstance(
                POAFormFragment.AGENT_TYPE))
    }

    /**
     * The fragment is built on the calling thread, and only the transaction is posted.
     */
    private fun gotoForm(fragment: POAFormFragment) {
        Handler(Looper.getMainLooper()).post {
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.POA_FORM_SCREEN)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * Same pattern for the principal list screen, with a back stack entry.
     */
    fun navigateToPrincipalList(){
        Handler(Looper.getMainLooper()).post {
            val fragment = PrincipalListFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.PRINCIPAL_LIST_SCREEN)
                    addToBackStack(null)
                }.commit()
        }
    }
    /**
     * principal may be null and is passed straight to the fragment factory.
     */
    fun navigateToSecondaryPrincipal(principal:UiForm?){
        Handler(Looper.getMainLooper()).post {
            val fragment = SecondaryPrincipalFragment.newInstance(principal)
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.SECONDARY_PRINCIPAL_SCREEN)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * Same pattern for the agent powers screen.
     */
    fun navigateToAgentPower(){
        Handler(Looper.getMainLooper()).post {
            val fragment = AgentPowersFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.AGENT_POWER_SCREEN)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * Reached from DocumentStepsNav step 4.
     */
    fun navigateToEffectiveDate(){
        Handler(Looper.getMainLooper()).post {
            val fragment = EffectiveDatesFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.EFFECTIVE_DATE_SCREEN)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * Reached from step 6. While it is visible, back is redirected to doc steps.
     */
    fun navigateToRequest(){
        Handler(Looper.getMainLooper()).post {
            val fragment = RequestFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.REQUEST_SCREEN)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * Reached from step 7 and from the "finish_poa" state. There is no duplicate guard, so each
     * call posts a fresh instance and a new back stack entry.
     */
    fun navigateToIdentityType(){
        Handler(Looper.getMainLooper()).post {
            val fragment = IdentityTypeFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.IDENTITY_TYPE_SCREEN)
                    addToBackStack(null)
                }.commit()
        }

    }

    /**
     * field is handed to the signature fragment factory as given.
     */
    fun navigateToSignature(field: FormField){
        Handler(Looper.getMainLooper()).post {
            val fragment = SignatureFragment.newInstance(field)
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.SIGNATURE_SCREEN)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * The guard casts to PaymentFragment with as?. If a PaymentFragmentNew is showing under the
     * same tag, the cast gives null and a PaymentFragment replaces it.
     */
    fun navigateToPayment(){
        if (fragmentManager != null) {
            val paymentScreen = fragmentManager!!.findFragmentByTag(Screens.PAYMENT_SCREEN) as? PaymentFragment
            if (paymentScreen != null && paymentScreen.isVisible){
                return
            }
        }
        Handler(Looper.getMainLooper()).post {
            val fragment = PaymentFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.PAYMENT_SCREEN)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * Mirror of navigateToPayment for PaymentFragmentNew. A visible PaymentFragment under the
     * shared tag does not stop this replace.
     */
    fun navigateToPaymentNew(){
        if (fragmentManager != null) {
            val paymentScreen = fragmentManager!!.
                findFragmentByTag(Screens.PAYMENT_SCREEN) as?
                    PaymentFragmentNew
            if (paymentScreen != null && paymentScreen.isVisible){
                return
            }
        }
        Handler(Looper.getMainLooper()).post {
            val fragment = PaymentFragmentNew.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.PAYMENT_SCREEN)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * Skips the replace when the card screen is already visible. Otherwise it behaves like the
     * other payment screens.
     */
    fun navigateToCardDetails(){
        if (fragmentManager != null) {
            val cardScreen = fragmentManager!!.
                findFragmentByTag(Screens.PAYMENT_CARD) as
                    CardPaymentFragment?
            if (cardScreen != null && cardScreen.isVisible){
                return
            }
        }
        Handler(Looper.getMainLooper()).post {
            val fragment = CardPaymentFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.PAYMENT_CARD)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * Same duplicate guard, for the PAYMENT_WESTERN_UNION tag.
     */
    fun navigateToWesternUnion(){
        if (fragmentManager != null) {
            val westernUnionScreen = fragmentManager!!.
                findFragmentByTag(Screens.PAYMENT_WESTERN_UNION) as
                        WesternUnionFragment?
            if (westernUnionScreen != null && westernUnionScreen.isVisible){
                return
            }
        }
        Handler(Looper.getMainLooper()).post {
            val fragment = WesternUnionFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.PAYMENT_WESTERN_UNION)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * There is no duplicate guard here, so repeated calls stack multiple details entries.
     */
    fun navigateToWesternUnionDetailsFragment(){
        Handler(Looper.getMainLooper()).post {
            val fragment = WesternUnionDetailsFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.PAYMENT_WESTERN_UNION_DETAILS)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * There is no back stack entry, so back cannot pop to the payment screens. isBackPressAllowed
     * sends back from this screen to bottom navigation instead.
     */
    fun navigateToFinish(){
        Handler(Looper.getMainLooper()).post {
            val fragment = FinishFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.FINISH_SCREEN)
                }.commit()
        }
    }

    /**
     * path is passed unchanged to the preview fragment.
     */
    fun navigateToPdfPreview(path:String){
        Handler(Looper.getMainLooper()).post {
            val fragment = PdfPreviewFragment.newInstance(path)
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.PDF_PREVIEW_SCREEN)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * Same pattern for the settings screen.
     */
    fun navigateToSettings(){
        Handler(Looper.getMainLooper()).post {
            val fragment = SettingsFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.SETTINGS_SCREEN)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * Same pattern for the application list screen.
     */
    fun navigateToMyApplications(){
        Handler(Looper.getMainLooper()).post {
            val fragment = ApplicationFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.APPLICATION_SCREEN)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * Reached from DocumentStepsNav step 3. Its back stack entry is unnamed, unlike the screens
     * below it.
     */
    fun navigateToAgentPowerSections(){
        Handler(Looper.getMainLooper()).post {
            val fragment = AgentPowerSectionFragment.newInstance()
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.AGENT_POWER_SECTION_SCREEN)
                    addToBackStack(null)
                }.commit()
        }
    }

    /**
     * From here on, back stack entries are named after the screen tag, so popBackStack(name,
     * flags) can return to a given screen or pop past it.
     */
    fun navigateToAgentPowerList(agentPowerSection: AgentPowerSection){
        Handler(Looper.getMainLooper()).post {
            val fragment = AgentPowerListFragment
                .newInstance(agentPowerSection)
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.AGENT_POWER_LIST_SCREEN)
                    addToBackStack(Screens.AGENT_POWER_LIST_SCREEN)
                }.commit()
        }
    }

    /**
     * Both the section and the power are handed to the preview fragment.
     */
    fun navigateToPowerPreview(agentPowerSection: AgentPowerSection, power: AgentPower){
        Handler(Looper.getMainLooper()).post {
            val fragment = PowerPreviewFragment
                .newInstance(agentPowerSection, power)
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.AGENT_POWER_PREVIEW_SCREEN)
                    addToBackStack(Screens.AGENT_POWER_PREVIEW_SCREEN)
                }.commit()
        }
    }

    /**
     * isEdit defaults to false, so callers that do not pass it open the screen in non-edit mode.
     */
    fun navigateToAdditionalinfo(agentPowerSection: AgentPowerSection,
                                 power: AgentPower, input: List<Input>,
                                 isEdit:Boolean =false){
        Handler(Looper.getMainLooper()).post {
            val fragment = AdditionalInfoFragment
                .newInstance(agentPowerSection, power, input, isEdit)
            fragmentManager!!.beginTransaction()
                .apply {
                    setTransition(this)
                    replace(this@FragmentNavigation.container, fragment,
                        Screens.ADDITIONAL_INFO_SCREEN)
                    addToBackStack(Screens.ADDITIONAL_INFO_SCREEN)
                }.commit()
        }
    }

    /**
     * Named entry, so the stack can be popped back to this list by its tag.
     */
    fun navigateToAdditionalInfoList(agentPowerSection: AgentPowerSection, power: AgentPower) {
        Handler(Looper.getMainLooper()).post {
            val fragment = AdditionalInfoListFragment.newInstance(agentPowerSection, power)
            fragmentManager!!.beginTransaction().apply {
                setTransition(this)
                replace(this@FragmentNavigation.container, fragment, Screens.ADDITIONAL_INFO_LIST_SCREEN)
                addToBackStack(Screens.ADDITIONAL_INFO_LIST_SCREEN)
            }.commit()
        }
    }

    /**
     * sectionId and i are forwarded unchanged. While this screen is visible, back goes through the
     * validation rules in isBackPressAllowed.
     */
    fun navigateToIdCapture(sectionId: String, i:Int) {
        Handler(Looper.getMainLooper()).post {
            val fragment = IdCaptureFragment.newInstance(sectionId,i)
            fragmentManager!!.beginTransaction().apply {
                setTransition(this)
                replace(this@FragmentNavigation.container, fragment,
                    Screens.ID_CAPTURE_SCREEN)
                addToBackStack(Screens.ID_CAPTURE_SCREEN)
            }.commit()
        }
    }

    /**
     * Works with isBackPressAllowed, which removes incomplete custom powers when back is pressed
     * on this screen.
     */
    fun navigateToAddYourOwn() {
        Handler(Looper.getMainLooper()).post {
            val fragment = AddYourOwnFragment.newInstance()
            fragmentManager!!.beginTransaction().apply {
                setTransition(this)
                replace(this@FragmentNavigation.container, fragment,
                    Screens.ADD_YOUR_OWN_SCREEN)
                addToBackStack(Screens.ADD_YOUR_OWN_SCREEN)
            }.commit()
        }
    }

    /**
     * Named entry for the power category picker.
     */
    fun navigateToSelectPowerCategory() {
        Handler(Looper.getMainLooper()).post {
            val fragment = SelectPowerCategoryFragment.newInstance()
            fragmentManager!!.beginTransaction().apply {
                setTransition(this)
                replace(this@FragmentNavigation.container, fragment,
                    Screens.SELECT_POWER_CATEGORY_SCREEN)
                addToBackStack(Screens.SELECT_POWER_CATEGORY_SCREEN)
            }.commit()
        }
    }

    /**
     * Named entry for the reason screen.
     */
    fun navigateToReason() {
        Handler(Looper.getMainLooper()).post {
            val fragment = ReasonFragment.newInstance()
            fragmentManager!!.beginTransaction().apply {
                setTransition(this)
                replace(this@FragmentNavigation.container, fragment,
                    Screens.REASON_SCREEN)
                addToBackStack(Screens.REASON_SCREEN)
            }.commit()
        }
    }

    /**
     * Named entry for the terms screen.
     */
    fun navigateToTerms() {
        Handler(Looper.getMainLooper()).post {
            val fragment = TermsFragment.newInstance()
            fragmentManager!!.beginTransaction().apply {
                setTransition(this)
                replace(this@FragmentNavigation.container, fragment,
                    Screens.TERMS_SCREEN)
                addToBackStack(Screens.TERMS_SCREEN)
            }.commit()
        }
    }

    /**
     * Named entry for the screen shown when registration finishes.
     */
    fun navigateToFinishRegister() {
        Handler(Looper.getMainLooper()).post {
            val fragment = RegisterFinishFragment.newInstance()
            fragmentManager!!.beginTransaction().apply {
                setTransition(this)
                replace(this@FragmentNavigation.container, fragment,
                    Screens.REGISTER_FINISH_SCREEN)
                addToBackStack(Screens.REGISTER_FINISH_SCREEN)
            }.commit()
        }
    }

    /**
     * Named entry for the offline payment screen.
     */
    fun navigateToOfflinePayment() {
        Handler(Looper.getMainLooper()).post {
            val fragment = OfflinePaymentFragment.newInstance()
            fragmentManager!!.beginTransaction().apply {
                setTransition(this)
                replace(this@FragmentNavigation.container, fragment,
                    Screens.OFFLINE_PAYMENT_SCREEN)
                addToBackStack(Screens.OFFLINE_PAYMENT_SCREEN)
            }.commit()
        }
    }

    companion object {
        /**
         * This is read through the imported R class, not through com.welrozo.ee.app.R as
         * BOTTOM_NAV_CONTAINER is.
         */
        val MAIN_CONTAINER = R.id.container
        /**
         * This id comes from the app's R, so it points into the app's own layout.
         */
        val BOTTOM_NAV_CONTAINER = com.welrozo.ee.app.R.id.container_botomNav

        /**
         * Same as calling the constructor, but it takes a non-null manager.
         */
        fun newInstance(manager: FragmentManager,
                        container: Int): FragmentNavigation {
            return FragmentNavigation(manager, container)
        }
    }
}
