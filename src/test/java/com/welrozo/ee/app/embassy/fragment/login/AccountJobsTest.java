/*
 * Robolectric tests that drive login, registration, password reset, terms, language and settings
 * through LoginActivity and UIFlowActivity against stub servers from AppRun. Most tests add a user
 * with newUser, open login with toLogin and enter the flow with logIn. logIn types the fixed
 * password "secret1", waits for the UIFlowActivity and then for the document-type list. Assertions
 * read the screens and also the stub api and config servers' records. The class keeps no state
 * between tests; each helper takes what it needs.
 */
package com.welrozo.ee.app.embassy.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.hbb20.CountryCodePicker;
import com.welrozo.ee.AppRun;
import com.welrozo.ee.app.R;
import com.welrozo.ee.app.embassy.activity.login.LoginActivity;
import com.welrozo.ee.app.embassy.activity.uIFlow.UIFlowActivity;
import com.welrozo.ee.app.embassy.services.ConfigService;
import com.welrozo.ee.app.embassy.services.RegionService;
import com.welrozo.ee.app.embassy.util.JsonSamples;
import com.welrozo.ee.network2.LocalStorageService;
import com.welrozo.ee.network2.Net;
import com.welrozo.signmodule.app.activity.Privacy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServers;

/** The account and settings jobs, from the app's own screens against the replacement servers. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Log in through UserService: a wrong password is refused and stays on login; the right one opens the flow
     *  once the countries are in. */
    @Test
    public void logIn() throws Exception {
        // The stub servers are fetched first so the user exists before the login screen is used.
        StubServers servers = AppRun.servers();
        String email = newUser(servers);
        LoginActivity login = toLogin();
        View root = login.getWindow().getDecorView();
        AppRun.type(root, R.id.email, email);
        AppRun.type(root, R.id.password, "wrong1");
        // "wrong1" differs from the "secret1" newUser sets, so the server refuses it.
        root.findViewById(R.id.loginBtn).performClick();
        AppRun.waitFor("the login error", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.username_password_oncorrect), ShadowToast.getTextOfLatestToast());
        // A refused login starts no activity, so the app stays on login.
        assertNull(shadowOf(login).peekNextStartedActivity());

        // Reuses the same login screen, now with the right password.
        UIFlowActivity flow = logIn(login, email);
        // The stub's tokens map, read under Net.TOKEN, names this user, showing the server issued
        // the token for this email.
        assertEquals(email, servers.api.tokens.get(Net.TOKEN));
        assertNotNull(flow.findViewById(R.id.bottomNav));
    }

    /** Register: an empty name is flagged by the form; then SMS code, account, and the new account logs in. */
    @Test
    public void registerWithSmsVerification() throws Exception {
        StubServers servers = AppRun.servers();
        LoginActivity login = toLogin();
        View root = login.getWindow().getDecorView();
        root.findViewById(R.id.createBtn).performClick();
        AppRun.waitFor("the register form", () -> root.findViewById(R.id.registerBtn) != null);
        // The digits are 2025550000 plus nanoTime mod 9999. For example, a remainder of 1234 gives
        // 2025551234.
        String email = "reg-" + System.nanoTime() + "@example.com", digits = String.valueOf(2025550000L + System.nanoTime() % 9999);
        // The full number is built as the picker's selected code with a plus, followed by the
        // digits, which is what the server is expected to store.
        String phone = ((CountryCodePicker) root.findViewById(R.id.ccp)).getSelectedCountryCodeWithPlus() + digits;
        AppRun.type(root, R.id.email, email);
        AppRun.type(root, R.id.phone, digits);
        AppRun.type(root, R.id.password, "secret1");
        AppRun.type(root, R.id.passwordRetype, "secret1");
        ((CheckBox) root.findViewById(R.id.cmb)).setChecked(true);
        root.findViewById(R.id.registerBtn).performClick();
        // The name field is still empty, so the form paints its label in red1.
        assertEquals(ContextCompat.getColor(login, R.color.red1), ((TextView) root.findViewById(R.id.nameLabel)).getCurrentTextColor());
        // The empty name stopped the request before the server, so no SMS code exists yet.
        assertNull(servers.api.smsCode(phone));

        AppRun.type(root, R.id.name, "Almaz Tesfaye");
        root.findViewById(R.id.registerBtn).performClick();
        AppRun.waitFor("the verify screen", () -> root.findViewById(R.id.verifyBtn) != null);
        // The code is read from the stub, which records what it sent to this phone.
        AppRun.type(root, R.id.code, servers.api.smsCode(phone));
        root.findViewById(R.id.verifyBtn).performClick();
        AppRun.waitFor("the register-finish screen", () -> root.findViewById(R.id.backBtn) != null);
        // The stored phone matches the one built from the picker's code and the digits.
        assertEquals(phone, servers.api.user(email).phone);

        // Back from the finish screen returns to the login form in the same activity, which the
        // helper then uses.
        root.findViewById(R.id.backBtn).performClick();
        AppRun.waitFor("the login form", () -> root.findViewById(R.id.loginBtn) != null);
        logIn(login, email);
    }

    /** Reset password: the server records the request and the app shows its message. */
    @Test
    public void resetPassword() throws Exception {
        StubServers servers = AppRun.servers();
        String email = newUser(servers);
        LoginActivity login = toLogin();
        View root = login.getWindow().getDecorView();
        root.findViewById(R.id.forgotPw).performClick();
        AppRun.waitFor("the reset form", () -> root.findViewById(R.id.resetBtn) != null);
        AppRun.type(root, R.id.email, email);
        root.findViewById(R.id.resetBtn).performClick();
        String message = login.getString(R.string.password_reset_instructions);
        // The message may sit anywhere in the dialog, so its whole decor view is searched for an
        // exact match.
        AppRun.waitFor("the reset message", () -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message));
        // The stub records each email a reset was requested for.
        assertTrue(servers.api.forgotPasswordRequests.contains(email));
    }

    /** Read the terms: the link on login and on register opens the signing module's Privacy screen. */
    @Test
    public void readTheTerms() throws Exception {
        LoginActivity login = toLogin();
        View root = login.getWindow().getDecorView();
        root.findViewById(R.id.terms).performClick();
        // The terms link must start the signing module's Privacy activity.
        Privacy terms = AppRun.next(login, Privacy.class);
        assertTrue(shows(terms.getWindow().getDecorView(), "Terms of Service"));
        root.findViewById(R.id.createBtn).performClick();
        AppRun.waitFor("the register form", () -> root.findViewById(R.id.registerBtn) != null);
        root.findViewById(R.id.terms).performClick();
        // On the register form the same link is only checked to start Privacy again.
        AppRun.next(login, Privacy.class);
    }

    /** Change language: Amharic from the login dialog, English on the document-type list, Amharic in settings. */
    @Test
    public void changeLanguage() throws Exception {
        StubServers servers = AppRun.servers();
        String email = newUser(servers);
        // the app's first start in a fresh process, with a login alert in the config
        ConfigService.getInstance().setCurrentConfg(null);
        // Clearing the config and the shown flag makes the app behave as on a first start, so the
        // login alert appears again.
        LoginFragment.Companion.setAlertShowed(false);
        // Both properties are edited in place on the stub config; the finally block turns the
        // alert off again.
        servers.config.alerts.getAsJsonObject("login").addProperty("enabled", true);
        servers.config.alerts.getAsJsonObject("login").addProperty("message", "Welcome");
        try {
            LoginActivity login = toLogin();
            // The positive button closes the alert. The negative button of the dialog after it
            // picks the language, which the next line checks as "am".
            click(WhichButton.POSITIVE);
            click(WhichButton.NEGATIVE);
            assertEquals("am", LocalStorageService.getInstance().getLang());
            // Changing the language restarts LoginActivity; its locale must follow the stored
            // language.
            login = AppRun.next(login, LoginActivity.class);
            assertEquals("am", login.getResources().getConfiguration().getLocales().get(0).getLanguage());

            UIFlowActivity flow = logIn(login, email);
            // The region sections reloaded after login carry their Amharic titles, compared with
            // the exact text.
            assertEquals("የውክልና ስልጣን", RegionService.getInstance().getRegionsAndServices().getSection().get(0).getTitle());
            // The English button stores "en" in both the app's and the signing module's storage.
            flow.findViewById(R.id.englishBtn).performClick();
            assertEquals("en", LocalStorageService.getInstance().getLang());
            assertEquals("en", com.welrozo.signmodule.app.network2.LocalStorageService.getInstance().getLang());
            // JsonSamples must now return the English raw resource's text byte for byte.
            assertEquals(raw(flow, R.raw.poa_form_agent), JsonSamples.getJson(JsonSamples.poa_form_agent));

            flow.findViewById(R.id.action_me).performClick();
            AppRun.waitFor("settings", () -> flow.findViewById(R.id.segmentedControl) != null);
            ViewGroup segments = flow.findViewById(R.id.segmentedControl);
            // The second segment of the settings control selects Amharic.
            segments.getChildAt(1).performClick();
            assertEquals("am", LocalStorageService.getInstance().getLang());
            // The same sample switches to its Amharic raw resource.
            assertEquals(raw(flow, R.raw.poa_form_agent_am), JsonSamples.getJson(JsonSamples.poa_form_agent));
            // The activity is recreated with the new locale.
            UIFlowActivity again = AppRun.next(flow, UIFlowActivity.class);
            assertEquals("am", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            // Runs even if an assertion fails, so later tests see the alert off and a cleared
            // config.
            servers.config.alerts.getAsJsonObject("login").addProperty("enabled", false);
            ConfigService.getInstance().setCurrentConfg(null);
        }
    }

    /** Settings: facilitator mode is saved; log out clears the token and returns to login. */
    @Test
    public void facilitatorModeAndLogOut() throws Exception {
        UIFlowActivity flow = logIn(toLogin(), newUser(AppRun.servers()));
        flow.findViewById(R.id.action_me).performClick();
        AppRun.waitFor("settings", () -> flow.findViewById(R.id.facilitatorMode) != null);
        // The facilitator switch saves its state at once.
        flow.findViewById(R.id.facilitatorMode).performClick();
        assertTrue(LocalStorageService.getInstance().isFacilitatorModeEnabled());
        assertNotNull(LocalStorageService.getInstance().getToken());
        flow.findViewById(R.id.logoutContainer).performClick();
        // Log out clears the token and finishes the flow, which starts LoginActivity.
        assertNull(LocalStorageService.getInstance().getToken());
        assertTrue(flow.isFinishing());
        AppRun.next(flow, LoginActivity.class);
    }

    /**
     * The address is unique per call through nanoTime. The phone is "+2519" plus nanoTime mod
     * 100,000,000, up to eight digits. The password is the "secret1" that logIn types.
     */
    private static String newUser(StubServers servers) {
        String email = "user-" + System.nanoTime() + "@example.com";
        servers.api.addUser(email, "secret1", "Abebe Kebede", "+2519" + System.nanoTime() % 100_000_000);
        return email;
    }

    private static LoginActivity toLogin() throws Exception {
        // AppRun.startToLogin may return before the form is inflated, so the login button is
        // awaited.
        LoginActivity login = AppRun.startToLogin();
        AppRun.waitFor("the login form", () -> login.findViewById(R.id.loginBtn) != null);
        return login;
    }

    /** Logs in on the login screen; the flow opens with the bottom navigation and the document-type list. */
    private static UIFlowActivity logIn(LoginActivity login, String email) {
        // The form is awaited first, since after back from register it is inflated again.
        View root = login.getWindow().getDecorView();
        AppRun.waitFor("the login form", () -> root.findViewById(R.id.loginBtn) != null);
        AppRun.type(root, R.id.email, email);
        AppRun.type(root, R.id.password, "secret1");
        root.findViewById(R.id.loginBtn).performClick();
        AppRun.waitFor("the flow to open", () -> shadowOf(login).peekNextStartedActivity() != null);
        UIFlowActivity flow = AppRun.next(login, UIFlowActivity.class);
        // The country-change button only exists on the document-type list, so its presence marks
        // that screen.
        AppRun.waitFor("the document-type list", () -> flow.findViewById(R.id.countryChangeBtn) != null);
        return flow;
    }

    /**
     * Waits for a showing MaterialDialog, clicks the chosen action button and waits for that
     * dialog to close. This way the next call finds the dialog after it, not the same one.
     */
    private static void click(WhichButton button) {
        AppRun.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton((MaterialDialog) dialog, button).performClick();
        AppRun.waitFor("the dialog to close", () -> !dialog.isShowing());
    }

    /**
     * Reads the whole raw resource as UTF-8 and closes the stream even on failure.
     */
    private static String raw(Activity activity, int id) throws java.io.IOException {
        try (java.io.InputStream in = activity.getResources().openRawResource(id)) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static boolean shows(View view, String text) {
        // Needs an exact match through contentEquals; a longer text containing it does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
