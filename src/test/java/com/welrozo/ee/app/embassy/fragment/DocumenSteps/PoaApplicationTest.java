/*
 * Drives the power-of-attorney flow in UIFlowActivity against the stub servers. Each test logs a
 * new user in, picks a country and starts an application. It then works the screens by finding
 * visible views by text, type or id and clicking them, checking what is shown and either the form
 * DocumentService would send or the application the stub API stored. logIn sets the instance
 * fields; app and root are replaced again after each recreate, so the helpers always search the
 * live window. Every click idles the main looper for 500 ms of its clock, and network results are
 * awaited with AppRun.waitFor. The 4000dp-tall screen gives lists room to bind rows far down,
 * which the finders need because they see only views that exist and are visible.
 */
package com.welrozo.ee.app.embassy.fragment.DocumenSteps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrozo.ee.AppRun;
import com.welrozo.ee.app.R;
import com.welrozo.ee.app.embassy.activity.login.LoginActivity;
import com.welrozo.ee.app.embassy.activity.uIFlow.UIFlowActivity;
import com.welrozo.ee.app.embassy.fragment.request.RequestPresenter;
import com.welrozo.ee.app.embassy.services.DocumentService;
import com.welrozo.ee.app.embassy.services.RegionService;
import com.welrozo.ee.models.ee.forminput.POAFormInput;
import com.welrozo.signmodule.app.activity.PrepareDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;
import stubs.server.StubServers;

/** The power-of-attorney application from the home screen: country, embassy, the form's steps, the request form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class PoaApplicationTest {
    /**
     * Values for one principal's nine fields. fill writes them into consecutive edit texts, so
     * their order must match the form's field order.
     */
    private static final String[] PRINCIPAL = {"Abebe Kebede", "Ethiopian", "EP1234567", "2025550123", "abebe@example.com",
            "1 Main St", "London", "Greater London", "SW1A 1AA"};
    private StubServers servers;
    private String email;
    /**
     * Kept so turnOnBanking can recreate the activity. app and root are then taken from it again.
     */
    private org.robolectric.android.controller.ActivityController<UIFlowActivity> controller;
    private UIFlowActivity app;
    private View root;

    /** Pick country (home) and embassy (document-type list), start an application; the credit dialog; the steps screen's picker. */
    @Test
    public void pickCountryAndEmbassyThenStartApplication() throws Exception {
        logIn();
        // logIn leaves the home screen, where a country picker dialog opens.
        AppRun.waitFor("the country picker", () -> find(dialog(), "United States") != null);
        click(dialog(), "United States");
        assertEquals("United States", ((TextView) root.findViewById(R.id.region)).getText().toString());
        click(root, "Power of Attorney");
        // Before the embassy list, the app asks whether the user lives in the chosen country.
        assertNotNull(find(dialog(), "Do you reside in United States?"));
        click(dialog(), "Yes");
        AppRun.waitFor("the embassy picker", () -> find(dialog(), "Los Angeles") != null);
        click(dialog(), "Los Angeles");
        // The "Effective dates" label marks that the steps screen is showing; later waits and
        // checks use the same marker.
        AppRun.waitFor("the steps screen", () -> find(root, "Effective dates") != null);
        ApiServer.Application a = application();
        // The stub API stores the region as a code, not the country name shown on screen.
        assertEquals("USA", a.region);
        assertEquals("DRAFT", a.state);
        assertEquals("Los Angeles", RegionService.getInstance().getCurrentEmbassy());
        // A new application has none of the four steps marked done.
        assertFalse(done("Principal") || done("Agent") || done("Agent powers") || done("Effective dates"));

        // Reached with no embassy chosen (as when resumed without the list's picker), the steps screen asks for one.
        RegionService.getInstance().setCurrentEmbassy(null);
        // Opening Principal and pressing back returns to the steps screen. With the embassy
        // cleared, that screen now opens its own picker.
        click(root, "Principal");
        app.onBackPressed();
        AppRun.waitFor("the steps screen's embassy picker", () -> find(dialog(), "Washington DC") != null);
        click(dialog(), "Washington DC");
        assertEquals("Washington DC", RegionService.getInstance().getCurrentEmbassy());

        // A credit in the new country's currency: the app offers it and keeps the answer for the form.
        servers.api.grantCredit(email, 30, "GBP");
        // Back on the steps screen opens the exit dialog; Yes returns home, as
        // backOnStepsOffersExit also shows.
        app.onBackPressed();
        click(dialog(), "Yes");
        idle();
        click(root, "Change");
        click(dialog(), "United Kingdom");
        click(root, "Power of Attorney");
        click(dialog(), "Yes");
        AppRun.waitFor("the credit dialog", () -> find(dialog(), "Credit available") != null);
        click(dialog(), "Yes");
        AppRun.waitFor("the steps screen", () -> find(root, "Effective dates") != null);
        assertEquals("GBR", application().region);
        // The Yes on the credit dialog is kept on DocumentService for the form.
        assertTrue(DocumentService.getInstance().isUseAvailableCredit());
    }

    /** Steps 1 and 2: an empty field stops the principal, its label in red; add and delete a second principal; the agent; both steps marked done. */
    @Test
    public void fillPrincipalAndAgent() throws Exception {
        startApplication();
        click(root, "Principal");
        // Continue with every field empty must show the invalid message, turn the name label red
        // and stay on the Principal screen.
        click(root, "Continue");
        assertNotNull(find(root, app.getString(R.string.some_information_invalid)));
        assertEquals(app.getColor(R.color.red1), ((TextView) root.findViewById(R.id.nameLable)).getCurrentTextColor());
        assertEquals("Principal", ((TextView) root.findViewById(R.id.mainTitle)).getText().toString());
        fill(0, PRINCIPAL);
        click(root, "Add a principal");
        // One principal has nine edit texts, so adding a second makes 18. Removing it, once the
        // dialog is confirmed, leaves 9.
        assertEquals(18, edits(root).size());
        click(root, "Remove principal");
        click(dialog(), "Yes");
        assertEquals(9, edits(root).size());
        click(root, "Add a principal");
        // Starting at index 9 fills the second principal's block, just after the first principal's
        // nine fields.
        fill(9, "Sara Kebede", "Ethiopian", "EP7654321", "2025550124", "sara@example.com", "1 Main St", "London", "Greater London", "SW1A 1AA");
        click(root, "Continue");
        assertEquals("Agent", ((TextView) root.findViewById(R.id.mainTitle)).getText().toString());
        fill(0, "Kebede Alemu", "Ethiopian", "Addis Ababa", "911234567");
        click(root, "Continue");
        // A dialog follows the agent step; OK leads to the agent powers screen.
        click(dialog(), "OK");
        assertEquals(app.getString(R.string.agent_powers), ((TextView) root.findViewById(R.id.mainTitle)).getText().toString());
        app.onBackPressed();
        // Three back presses return to the steps screen, where the check icons are read.
        app.onBackPressed();
        app.onBackPressed();
        idle();
        assertTrue(done("Principal") && done("Agent"));
        assertFalse(done("Agent powers"));
        // The first principal lands in "grantor", further principals in the "grantors" array and
        // agents in the "agent" array.
        JsonObject content = form().getAsJsonObject("content");
        assertEquals("Abebe Kebede", content.getAsJsonObject("grantor").get("name").getAsString());
        assertEquals("Sara Kebede", content.getAsJsonArray("grantors").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Kebede Alemu", content.getAsJsonArray("agent").get(0).getAsJsonObject().get("name").getAsString());
    }

    /** Steps 3 and 4: powers (sections, list, preview, additional info list and single, add your own) then the dates. */
    @Test
    public void choosePowersAndDates() throws Exception {
        startApplication();
        click(root, "Agent powers");
        click(dialog(), "OK");
        click(root, "Banking");
        ((CompoundButton) find(row("Withdraw money from my account"), Switch.class)).setChecked(true);
        idle();
        click(root, "Add new Banking details");
        // Saving the details form empty must show a dialog asking for the bank name.
        click(root, "Save");
        assertNotNull(find(dialog(), "Bank name is required. Please enter Bank name"));
        click(dialog(), "OK");
        // The bank name and account number go into the first two visible edit texts of the details
        // form.
        fill(0, "Commercial Bank of Ethiopia", "1000123456789");
        click(root, "Save");
        // Once details are saved, the power's row shows the details-available text.
        assertNotNull(find(row("Withdraw money from my account"), app.getString(R.string.details_available)));
        click(root, "Ask for bank statements");
        ((CompoundButton) find(root, Switch.class)).setChecked(true);
        app.onBackPressed();
        app.onBackPressed();
        idle();
        click(root, "Add your own");
        // The category field opens a list; "Other" is chosen and back closes the list.
        click(root.findViewById(R.id.category));
        click(root, "Other");
        app.onBackPressed();
        idle();
        ((EditText) root.findViewById(R.id.power)).setText("Collect my pension");
        click(root, "Save");
        // The badge on the Banking row counts its two powers, withdraw and statements; the badge
        // on "Add your own" counts the one custom power.
        assertEquals("2", ((TextView) find(row("Banking"), com.welrozo.ee.app.embassy.customViews.CircleTextView.class)).getText().toString());
        assertEquals("1", ((TextView) find(row("Add your own"), com.welrozo.ee.app.embassy.customViews.CircleTextView.class)).getText().toString());
        click(root, "Next");

        click(root, "Immediately");
        click(root, "When an event happens");
        ((EditText) find(dialog(), EditText.class)).setText("When I return to Ethiopia");
        click(dialog(), "OK");
        assertNotNull(find(root, "When I return to Ethiopia"));
        assertTrue(form().getAsJsonObject("content").get("et_date").toString().contains("When I return to Ethiopia"));
        // Index 1 takes the second visible view reading "On a date", not the first.
        click(find(root, "On a date", 1));
        AppRun.waitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 0 is January and the screen shows 2031-01-15.
        picker.updateDate(2031, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(find(root, "2031-01-15"));
        click(root, "Next");
        AppRun.waitFor("the steps screen", () -> find(root, "Effective dates") != null);
        assertTrue(done("Agent powers") && done("Effective dates"));
        assertFalse(done("Principal"));
        JsonObject content = form().getAsJsonObject("content");
        String powers = content.get("active_agentPowers").toString();
        // The JSON is passed as the message, so a failure shows what the powers actually held.
        assertTrue(powers, powers.contains("bank_withdraw") && powers.contains("Commercial Bank of Ethiopia") && powers.contains("bank_statement"));
        JsonObject custom = content.getAsJsonArray("custom_agentPowers").get(0).getAsJsonObject();
        assertEquals("Other", custom.get("category").getAsString());
        assertEquals("Collect my pension", custom.get("text").getAsString());
        String dates = content.get("et_date").toString();
        assertTrue(dates, dates.contains("IMMEDIATELY") && dates.contains("2031-01-15"));
    }

    /** Turning the device on each power screen rebuilds it without a crash before the flow goes home, as it does on
     *  any turn: the section's powers, a power's details list, its details form, a power's preview. */
    @Test
    public void powerScreensSurviveRotation() throws Exception {
        // After each rotation the flow returns home, so openBanking starts the application again
        // before the next screen is turned.
        startApplication();
        openBanking();
        turnOnBanking();
        openBanking();
        ((CompoundButton) find(row("Withdraw money from my account"), Switch.class)).setChecked(true);
        idle();
        turnOnBanking();
        openBanking();
        ((CompoundButton) find(row("Withdraw money from my account"), Switch.class)).setChecked(true);
        idle();
        click(root, "Add new Banking details");
        turnOnBanking();
        openBanking();
        click(root, "Ask for bank statements");
        turnOnBanking();
    }

    private void openBanking() throws Exception {
        // The steps label is missing after a recreate sends the flow home. In that case Power of
        // Attorney is reopened and the residence question answered before continuing.
        if (find(root, "Effective dates") == null) {
            click(root, "Power of Attorney");
            click(dialog(), "Yes");
            AppRun.waitFor("the steps screen", () -> find(root, "Effective dates") != null);
        }
        click(root, "Agent powers");
        click(dialog(), "OK");
        click(root, "Banking");
    }

    private void turnOnBanking() {
        // recreate destroys and rebuilds the activity the way a configuration change does. The old
        // app and root would point at the destroyed instance, so both are reassigned.
        controller.recreate();
        app = controller.get();
        root = app.getWindow().getDecorView();
        idle();
        // A bottomNav in the rebuilt window shows the screen was inflated again without a crash.
        assertNotNull(root.findViewById(R.id.bottomNav));
    }

    /** Steps 1 to 4 done: the dates' Next sends the whole form to the server and opens the signing screen. */
    @Test
    public void completedFormGoesToTheServer() throws Exception {
        startApplication();
        click(root, "Principal");
        fill(0, PRINCIPAL);
        click(root, "Continue");
        fill(0, "Kebede Alemu", "Ethiopian", "Addis Ababa", "911234567");
        click(root, "Continue");
        // After the dialog's OK, the powers list opens and Banking's row is toggled directly from
        // that list.
        click(dialog(), "OK");
        click(root, "Banking");
        ((CompoundButton) find(row("Ask for bank statements"), Switch.class)).setChecked(true);
        app.onBackPressed();
        idle();
        click(root, "Next");
        click(root, "Immediately");
        click(root, "Until I revoke it");
        click(root, "Next");
        // The signing screen is reached once the activity starts another one; its class is then
        // checked to be PrepareDocument.
        AppRun.waitFor("the signing screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(PrepareDocument.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ApiServer.Application a = application();
        // The last client action recorded by the stub API must be the ready-to-sign one.
        assertEquals("READYTOSIGNPOA", a.clientActions.get(a.clientActions.size() - 1));
        // The United Kingdom has a single embassy, chosen without asking, and it is stored here.
        assertEquals("London", a.embassy);
        assertEquals("Abebe Kebede", a.content.getAsJsonObject("grantor").get("name").getAsString());
        assertEquals("Kebede Alemu", a.content.getAsJsonArray("agent").get(0).getAsJsonObject().get("name").getAsString());
        assertTrue(a.content.get("active_agentPowers").toString().contains("bank_statement"));
        assertTrue(a.content.get("et_date").toString().contains("UNTIL_REVOKED"));
        assertEquals("POA", a.docs.get(0).name);
    }

    /** Step 6 once the POA is signed: the request form needs a hand-drawn signature, saved as a PNG. */
    @Test
    public void requestFormWithHandDrawnSignature() throws Exception {
        startApplication();
        click(root, "Principal");
        fill(0, PRINCIPAL);
        // Signing the POA (step 5) ends in the state the signing module sets when it returns.
        DocumentService.getInstance().setDocCurrentState("start_sign_poa");
        // setCurrentState applies the state just set, as if the signing module had returned.
        DocumentService.getInstance().setCurrentState();
        // Back returns to the steps screen, where the Request form step is now offered.
        app.onBackPressed();
        idle();
        click(root, "Request form");
        click(dialog(), "OK");
        // The second view reading "Nationality" is the request form's label. The EditText beside
        // it under the same parent must already hold the principal's nationality.
        View nationality = find(root, "Nationality", 1);
        assertEquals("Ethiopian", ((EditText) find((View) nationality.getParent(), EditText.class)).getText().toString());
        // Next with the purpose still empty must show the missing-information toast.
        click(root.findViewById(R.id.nextBtn));
        assertEquals(app.getString(R.string.some_information_mising), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) find((View) find(root, "Purpose of the power of attorney").getParent(), EditText.class)).setText("Sell my house in Addis Ababa");
        // The signature view is found by id, since it has no text to search for.
        click(find(root, R.id.signature));
        draw(dialog().findViewById(R.id.signaturePad));
        click(dialog(), app.getString(R.string.use));
        // The signature field's form data is set only once the PNG is saved. waitFor runs the
        // looper until that happens.
        AppRun.waitFor("the saved signature", () -> RequestPresenter.Companion.getSignatureField().getFormData() != null);
        File png = new File(RequestPresenter.Companion.getSignatureField().getFormData());
        // The saved file must be a PNG and must not be empty.
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);
        app.onBackPressed();
        idle();
        assertTrue(done("Request form"));
    }

    /** Back on the steps screen offers the app's exit dialog: No stays, Yes goes back to the home screen. */
    @Test
    public void backOnStepsOffersExit() throws Exception {
        startApplication();
        app.onBackPressed();
        assertNotNull(find(dialog(), app.getString(R.string.do_you_wan_to_exit)));
        click(dialog(), "No");
        assertNotNull(find(root, "Effective dates"));
        app.onBackPressed();
        click(dialog(), "Yes");
        idle();
        // Back home, the Power of Attorney tile shows and the steps screen's label is gone.
        assertNotNull(find(root, "Power of Attorney"));
        assertNull(find(root, "Effective dates"));
    }

    // --- helpers: log in, start, read the screens ---

    private void logIn() throws Exception {
        servers = AppRun.servers();
        // The email is unique per run, so each test gets a new user with no earlier applications
        // on the shared server.
        email = "poa" + System.nanoTime() + "@example.com";
        servers.api.addUser(email, "Secret123!", "Abebe Kebede", "+442071234567");
        LoginActivity login = AppRun.startToLogin();
        AppRun.waitFor("the login form", () -> login.findViewById(R.id.loginBtn) != null);
        AppRun.type(login.getWindow().getDecorView(), R.id.email, email);
        AppRun.type(login.getWindow().getDecorView(), R.id.password, "Secret123!");
        login.findViewById(R.id.loginBtn).performClick();
        AppRun.waitFor("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        // UIFlowActivity is launched through a controller with the intent the login screen
        // started, so it can later be recreated.
        controller = AppRun.launch(UIFlowActivity.class, shadowOf(login).getNextStartedActivity());
        app = controller.get();
        root = app.getWindow().getDecorView();
        idle();
    }

    /** Logged in, the United Kingdom (one embassy, chosen without asking), an application started: the steps screen. */
    private void startApplication() throws Exception {
        logIn();
        // With only one embassy, Yes on the residence question goes straight to the steps screen
        // without a picker.
        AppRun.waitFor("the country picker", () -> find(dialog(), "United Kingdom") != null);
        click(dialog(), "United Kingdom");
        click(root, "Power of Attorney");
        click(dialog(), "Yes");
        AppRun.waitFor("the steps screen", () -> find(root, "Effective dates") != null);
    }

    private ApiServer.Application application() {
        ApiServer.Application last = null;
        // Keeps the last of this user's applications in the map's iteration order. Returns null if
        // the user has none.
        for (ApiServer.Application a : servers.api.applications.values()) if (a.ownerEmail.equals(email)) last = a;
        return last;
    }

    /** The form as the app would send it to the server. */
    private static JsonObject form() {
        // DocumentService builds the form for the "PREVIEWPOA" state, and Gson turns it into a
        // JSON tree the tests can read.
        POAFormInput input = DocumentService.getInstance().generateFomInputs("PREVIEWPOA");
        return new com.google.gson.Gson().toJsonTree(input).getAsJsonObject();
    }

    /** A step is marked done on the steps screen by its check icon. */
    private boolean done(String step) {
        ImageView icon = (ImageView) row(step).findViewById(R.id.icon);
        // A step counts as done only when its icon's drawable was made from R.drawable.checked;
        // any other drawable means not done.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.checked;
    }

    private View row(String text) {
        // The text must sit inside a RecyclerView item. The climb stops at the view whose parent
        // is the RecyclerView, which is the whole row.
        View v = find(root, text);
        assertNotNull("no " + text, v);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private void fill(int from, String... values) {
        List<EditText> fields = edits(root);
        // Values go into consecutive visible edit texts in tree order, starting at index from.
        // Running past the last field throws IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) fields.get(from + i).setText(values[i]);
    }

    private static void draw(View pad) {
        // The stroke is a down at the first point, moves 20 ms apart through the others, and an up
        // 100 ms after the start at the last point.
        long t = SystemClock.uptimeMillis();
        float[][] points = {{40, 40}, {120, 90}, {200, 60}, {260, 120}};
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0][0], points[0][1], 0));
        for (int i = 1; i < points.length; i++)
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, points[i][0], points[i][1], 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 260, 120, 0));
    }

    private static void idle() {
        // idleFor moves the looper clock forward 500 ms and runs every task due within that span,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or the latest one is dismissed, so any find on it
        // also gives null.
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }

    private static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        click(v);
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        return find(v, text, 0);
    }

    /** The n-th (from 0) shown view with this text. */
    private static View find(View v, String text, int n) {
        List<View> all = new ArrayList<>();
        // contentEquals needs the whole text to match exactly, so "Banking" does not match "Add
        // new Banking details".
        collect(v, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()), all);
        // Returns null when fewer than n plus one views match.
        return all.size() > n ? all.get(n) : null;
    }

    private static View find(View v, Class<?> type) {
        List<View> all = new ArrayList<>();
        collect(v, type::isInstance, all);
        return all.isEmpty() ? null : all.get(0);
    }

    private static View find(View v, int id) {
        List<View> all = new ArrayList<>();
        collect(v, view -> view.getId() == id, all);
        return all.isEmpty() ? null : all.get(0);
    }

    private static List<EditText> edits(View v) {
        List<View> all = new ArrayList<>();
        collect(v, view -> view instanceof EditText, all);
        List<EditText> fields = new ArrayList<>();
        for (View f : all) fields.add((EditText) f);
        return fields;
    }

    private static void collect(View v, java.util.function.Predicate<View> match, List<View> out) {
        // A view that is not VISIBLE is skipped together with all its children. Matches are
        // gathered depth-first, parents before children, and that order sets the indexes used by
        // find and fill.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (match.test(v)) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), match, out);
    }
}
