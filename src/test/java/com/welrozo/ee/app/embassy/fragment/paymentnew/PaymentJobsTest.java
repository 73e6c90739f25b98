/*
 * Robolectric tests of invoice, credit, card, offsite transfer, offline proof, finish screen, PDF
 * preview and application list, against stub servers. login adds a user and logs in through
 * UserService, then launches UIFlowActivity through a controller. toSteps builds on it: it creates
 * an application, fetches the POA signing document, optionally the ID documents, then sets both
 * signed states and pauses and resumes the activity. toPayment builds on toSteps: it presses the
 * start button to reach the invoice. These helpers fill the shared fields in that order, and
 * screen() waits on the main container's fragment. Media is a content provider registered under
 * the media store's authority, so saved screenshots land as files the test can read.
 */
package com.welrozo.ee.app.embassy.fragment.paymentnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.Stripe;
import com.welrozo.ee.AppRun;
import com.welrozo.ee.app.R;
import com.welrozo.ee.app.embassy.activity.uIFlow.UIFlowActivity;
import com.welrozo.ee.app.embassy.constants.CitizenTypes;
import com.welrozo.ee.app.embassy.fragment.DocumenSteps.DocStepsFragment;
import com.welrozo.ee.app.embassy.fragment.Finish.FinishFragment;
import com.welrozo.ee.app.embassy.fragment.applications.ApplicationFragment;
import com.welrozo.ee.app.embassy.fragment.bottomNav.BottomNavFragment;
import com.welrozo.ee.app.embassy.fragment.offlinepayment.OfflinePaymentFragment;
import com.welrozo.ee.app.embassy.fragment.paymentmethods.cardpayment.CardPaymentFragment;
import com.welrozo.ee.app.embassy.fragment.paymentmethods.westernunion.WesternUnionDetailsFragment;
import com.welrozo.ee.app.embassy.fragment.paymentmethods.westernunion.WesternUnionFragment;
import com.welrozo.ee.app.embassy.fragment.pdfPreview.PdfPreviewFragment;
import com.welrozo.ee.app.embassy.services.DocumentService;
import com.welrozo.ee.app.embassy.services.GrantorService;
import com.welrozo.ee.app.embassy.services.IdentityVerifyService;
import com.welrozo.ee.app.embassy.services.SignIdDocService;
import com.welrozo.ee.app.embassy.services.RegionService;
import com.welrozo.ee.app.embassy.services.UserService;
import com.welrozo.ee.app.embassy.uistructure.documenttypes.Region;
import com.welrozo.ee.app.embassy.util.navigation.FragmentNavigation;
import com.welrozo.ee.network2.LocalStorageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.ApiServer;
import stubs.server.StubServers;

/** Payment and finish jobs, from the steps screen after signing, against the replacement servers. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    /**
     * Stub servers set by login; the api side records applications, users, credits and mails.
     */
    private StubServers servers;
    private String email;
    /**
     * Kept so toSteps can pause and resume the same activity.
     */
    private ActivityController<UIFlowActivity> controller;
    private UIFlowActivity activity;
    /**
     * The stub's own record of this test's application, read after the app acts to check state and
     * payment.
     */
    private ApiServer.Application application;

    @Test
    public void invoiceShowsItemsTotalAndTheEnabledMethods() throws Exception {
        View pay = toPayment(false);
        // The fees sum to the total: 100 + 50 + 49 = 199.
        assertEquals("Embassy fee (Washington DC)", text(pay, R.id.embassyName));
        assertEquals("USD 100.00", text(pay, R.id.embassyFee));
        assertEquals("USD 50.00", text(pay, R.id.affairFee));
        assertEquals("USD 49.00", text(pay, R.id.serviceFee));
        assertEquals("USD 199.00", text(pay, R.id.totalFee));
        // Without credit the credit row is hidden and both payment methods are offered.
        assertEquals(View.GONE, pay.findViewById(R.id.creditContainer).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.creditCard).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.westernUnion).getVisibility());
    }

    @Test
    public void zeroTotalIsChargedWithCredit() throws Exception {
        View pay = toPayment(true);
        // With credit the applicant is Ethiopian. The invoice charges 166, and the credit row
        // subtracts all of it, leaving a total of 0.
        assertEquals("USD -166.00", text(pay, R.id.creditFee));
        assertEquals("USD 0.00", text(pay, R.id.totalFee));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.creditContainer).getVisibility());
        // A zero total hides the methods, so Pay goes straight to finish.
        assertEquals(View.GONE, pay.findViewById(R.id.paymentMethodsContainer).getVisibility());
        pay.findViewById(R.id.payBtn).performClick();
        screen(FinishFragment.class);
        assertEquals("PAID", application.state);
        // 260 granted minus the 166 charged leaves 94 in the user's first credit entry.
        assertEquals(94.0, servers.api.user(email).credits.get(0).get("amt").getAsDouble(), 0.001);   // the 166 shown, not foreign fees
    }

    @Test
    public void cardIsDeclinedUnlessTheTestSwitchesBillingToPaid() throws Exception {
        toPayment(false).findViewById(R.id.creditCard).performClick();
        View card = screen(CardPaymentFragment.class).requireView();
        // The card screen formats amounts with one decimal, unlike the invoice's two.
        assertEquals("USD 100.0", text(card, R.id.embassyFee));
        assertEquals("USD 199.0", text(card, R.id.totalFee));
        // The test types into the card widget's first three children as number, expiry and CVC, in
        // that order.
        ViewGroup widget = card.findViewById(R.id.cardInputWidget);
        ((EditText) widget.getChildAt(0)).setText("4242 4242 4242 4242");
        ((EditText) widget.getChildAt(1)).setText("12/39");
        ((EditText) widget.getChildAt(2)).setText("123");
        card.findViewById(R.id.payBtn).performClick();
        // Waits until the decline text appears anywhere in the window.
        AppRun.waitFor("the decline", () -> shown("Your card was declined."));
        assertEquals(activity.getString(R.string.payment_procesing), text(card, R.id.loaderMessage));
        // A declined card records no MAKEPAYMENT client action on the application.
        assertFalse(application.clientActions.contains("MAKEPAYMENT"));
        // The switch lets the next charge pass; the finally block resets it so later tests see
        // declines again.
        Stripe.paidForTests = true;
        try {
            card.findViewById(R.id.payBtn).performClick();
            screen(FinishFragment.class);
        } finally {
            Stripe.paidForTests = false;
        }
        assertEquals("PAID", application.state);
        assertEquals("STRIPE", application.payment.get("vendor").getAsString());
        // The whole 199 is charged with vendor STRIPE.
        assertEquals(199.0, application.payment.get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void westernUnionLeavesThePaymentPendingAndShowsTheReference() throws Exception {
        // Registered before the flow starts so the screenshot's insert reaches this provider.
        Media media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        toPayment(false).findViewById(R.id.westernUnion).performClick();
        View wu = screen(WesternUnionFragment.class).requireView();
        ((CompoundButton) wu.findViewById(R.id.cmb)).setChecked(true);
        // The checkbox is ticked first, then the understand button moves on to the details screen.
        wu.findViewById(R.id.understandBtn).performClick();
        View details = screen(WesternUnionDetailsFragment.class).requireView();
        // Choosing this method leaves the application pending with the OFFSITE vendor.
        assertEquals("PAYMENT_PENDING", application.state);
        assertEquals("OFFSITE", application.payment.get("vendor").getAsString());
        // The details screen shows the application's reference number.
        assertEquals(application.refNumber, text(details, R.id.docId));
        details.findViewById(R.id.screenShotBtn).performClick();
        AppRun.waitFor("the screenshot", () -> shown("Image saved to DCIM/WelrozoScreenshots/"));
        // ISO_8859_1 maps each byte to one char, so the file must begin with the PNG signature
        // bytes 0x89 'P' 'N' 'G'.
        assertTrue(new String(Files.readAllBytes(media.files.get(0).toPath()), StandardCharsets.ISO_8859_1).startsWith("\u0089PNG"));
        details.findViewById(R.id.continueBtn).performClick();
        screen(FinishFragment.class);
    }

    @Test
    public void offlinePaymentProofIsMailed() throws Exception {
        // No application is needed; the offline form is reached from settings.
        login(false);
        activity.findViewById(R.id.action_me).performClick();
        AppRun.waitFor("the settings", () -> activity.findViewById(R.id.offlinePayment) != null);
        activity.findViewById(R.id.offlinePayment).performClick();
        View form = screen(OfflinePaymentFragment.class).requireView();
        AppRun.type(form, R.id.documentId, "EP4242");
        // With only the document id filled, submit shows the invalid-reference error and sends
        // nothing.
        form.findViewById(R.id.submitBtn).performClick();
        AppRun.waitFor("the form's error", () -> shown(activity.getString(R.string.reference_number_invalid)));
        AppRun.type(form, R.id.refNumber, "MTCN 1234567890");
        form.findViewById(R.id.submitBtn).performClick();
        // Mails are matched by customer_email, since other tests may leave mails in the stub.
        AppRun.waitFor("the mail", () -> servers.api.mails.stream().anyMatch(m -> email.equals(m.get("customer_email"))));
        Map<String, String> mail = servers.api.mails.stream().filter(m -> email.equals(m.get("customer_email"))).findFirst().get();
        assertEquals("EP4242", mail.get("application_no"));
        assertEquals("MTCN 1234567890", mail.get("transfer_ref"));
        // The transfer type is the app's bank-transfer string.
        assertEquals(activity.getString(R.string.bank_transfer), mail.get("transfer_type"));
        // The form closes itself once the mail is sent.
        AppRun.waitFor("the screen to close", () -> !(current() instanceof OfflinePaymentFragment));
    }

    @Test
    public void finishShowsAndStoresTheReferenceThenGoesHome() throws Exception {
        toSteps(false);
        // Navigates straight to finish, skipping payment.
        navigation().navigateToFinish();
        View finish = screen(FinishFragment.class).requireView();
        // The expected text is the resource string with its placeholder 12345 replaced by the
        // reference.
        assertEquals(activity.getString(R.string.your_poa_submit_success).replace("12345", application.refNumber),
                text(finish, R.id.mainText));
        // The reference is also stored as the last finished document.
        assertEquals(application.refNumber, LocalStorageService.getInstance().getLastFinishedDocumentReference());
        finish.findViewById(R.id.doneBtn).performClick();
        screen(BottomNavFragment.class);
    }

    @Test
    public void pdfPreviewOpensTheDownloadedPreview() throws Exception {
        DocStepsFragment steps = toSteps(false);
        // The preview button is hidden on this screen, so the presenter is called directly.
        assertEquals(View.GONE, steps.requireView().findViewById(R.id.previewBtn).getVisibility());
        steps.getPresenter().previewDocument();
        PdfPreviewFragment preview = screen(PdfPreviewFragment.class);
        File pdf = new File(preview.getPresenter().getPath());
        // The download is saved as pdf/poa.pdf under the app's files dir.
        assertEquals(new File(activity.getFilesDir(), "pdf/poa.pdf"), pdf);
        // The stub's PDF embeds "Reference: " followed by the application's reference.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("Reference: " + application.refNumber));
        // The stub counts preview requests; exactly one is expected.
        assertEquals(1, application.previews);
    }

    @Test
    public void applicationListShowsTheUsersDocuments() throws Exception {
        toSteps(false);
        navigation().navigateToMyApplications();
        RecyclerView list = screen(ApplicationFragment.class).requireView().findViewById(R.id.recyclerView);
        // The row text is matched as a substring, since a row may add more around the title.
        AppRun.waitFor("the document row", () -> find(list, "Power of Attorney " + application.refNumber) != null);
        // The new user has this one application only.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** A fresh user logged in through UserService, with the home screen open. */
    private void login(boolean credit) throws Exception {
        // Brings the app to its login state; the screen itself is not used, since login goes
        // through UserService.
        AppRun.startToLogin();
        servers = AppRun.servers();
        email = "payer" + System.nanoTime() + "@example.com";
        // The phone is "+1202555" plus nanoTime mod 10000, up to four digits.
        servers.api.addUser(email, "Secret123!", "Abebe Kebede", "+1202555" + System.nanoTime() % 10000);
        // 260 USD of credit, enough to cover the 166 the credit test is charged.
        if (credit) servers.api.grantCredit(email, 260, "USD");
        // A one-element array lets the callback lambda set the flag the wait reads; the error
        // callback fails the test.
        boolean[] done = {false};
        UserService.getInstance().login(email, "Secret123!", u -> done[0] = true, e -> {
            throw new AssertionError(e);
        });
        AppRun.waitFor("login", () -> done[0]);
        // Clears any application left by earlier tests before the flow opens.
        DocumentService.getInstance().clearAll();
        // Launched with a null intent, as the controller is needed later for pause and resume.
        controller = AppRun.launch(UIFlowActivity.class, null);
        activity = controller.get();
        screen(BottomNavFragment.class);
    }

    /** The steps screen once the POA and the ID documents are signed (the state the app keeps then); with credit, an Ethiopian applicant. */
    private DocStepsFragment toSteps(boolean credit) throws Exception {
        login(credit);
        // A bare region with only the three-letter code set.
        Region region = new Region();
        region.setCode3l("USA");
        RegionService.getInstance().setCurrentRegion(region);
        RegionService.getInstance().setCurrentEmbassy("Washington DC");
        DocumentService docs = DocumentService.getInstance();
        // The credit flag is set before the application is created, so the application is made
        // with it.
        docs.setUseAvailableCredit(credit);
        // One flag per asynchronous call: the application, the POA, and the ID documents.
        boolean[] done = {false, false, false};
        docs.createApplication(s -> done[0] = true, e -> {
            throw new AssertionError(e);
        });
        AppRun.waitFor("the application", () -> done[0]);
        navigation().navigateDocSteps();
        screen(DocStepsFragment.class);
        // Fetches the POA signing document for the "READYTOSIGNPOA" state.
        docs.getSignDocument("POA", "READYTOSIGNPOA", t -> done[1] = true, e -> {
            throw new AssertionError(e);
        });
        AppRun.waitFor("the POA", () -> done[1]);
        if (credit) {   // the ID screen answered "Ethiopian"; its step sends the nationality
            GrantorService.getInstance().getdataFromJson(activity);
            IdentityVerifyService ids = IdentityVerifyService.instance;
            ids.clearAll();
            ids.getDataFromJson(activity);
            ids.setCitizenType(CitizenTypes.INSTANCE.getETHIOPIAN());
            // Picks the ID set by its combination key.
            ids.findSelectedCombination("ethiopianCitizanSingleIdSingleUserDocs");
            SignIdDocService.getInstance().getSignerViewUrl(t -> done[2] = true, e -> {
                throw new AssertionError(e);
            });
            AppRun.waitFor("the ID documents", () -> done[2]);
        }
        // The application id is the last path segment of self_url; for example,
        // ".../applications/abc" gives "abc".
        application = servers.api.application(docs.getSelf_url().substring(docs.getSelf_url().lastIndexOf('/') + 1));
        // Each state is stored and then applied, POA first and ID second, leaving the steps screen
        // as after both signings.
        docs.setDocCurrentState("start_sign_poa");
        docs.setCurrentState();
        docs.setDocCurrentState("start_sign_id");
        docs.setCurrentState();
        controller.pause().resume(); // back from the signing screens
        return screen(DocStepsFragment.class);
    }

    private View toPayment(boolean credit) throws Exception {
        View steps = toSteps(credit).requireView();
        // The start button reads proceed_to_pay only once both documents count as signed.
        assertEquals(activity.getString(R.string.proceed_to_pay), text(steps, R.id.startBtn));
        steps.findViewById(R.id.startBtn).performClick();
        return screen(PaymentFragmentNew.class).requireView();
    }

    private FragmentNavigation navigation() {
        // A new navigator over the main container on each call, bound to the current activity's
        // fragment manager.
        return FragmentNavigation.Companion.newInstance(activity.getSupportFragmentManager(),
                FragmentNavigation.Companion.getMAIN_CONTAINER());
    }

    private Fragment current() {
        // Null while nothing is in the main container.
        return activity.getSupportFragmentManager().findFragmentById(FragmentNavigation.Companion.getMAIN_CONTAINER());
    }

    private <T extends Fragment> T screen(Class<T> type) {
        // Waits until the main container holds a resumed fragment of the type, so its view exists
        // when returned.
        AppRun.waitFor(type.getSimpleName(), () -> type.isInstance(current()) && current().isResumed());
        return type.cast(current());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private boolean shown(String text) {
        // Searches the whole window, so dialogs attached to other windows are not seen.
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    private static TextView find(View view, String text) {
        // Substring match, depth-first; the first TextView containing the text is returned, or
        // null.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The device's media store, as far as saving an image goes: each insert opens a file in the cache folder. */
    public static final class Media extends ContentProvider {
        /**
         * Files in insert order; the screenshot test reads the first.
         */
        final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each file is named by the inserted DISPLAY_NAME and placed in the cache dir.
            File file = new File(getContext().getCacheDir(), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            files.add(file);
            // The item id is the file count after adding, so the first insert gets id 1.
            Uri item = ContentUris.withAppendedId(uri, files.size());
            // Makes opening an output stream on the returned uri write into this file.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return item;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Queries, types, deletes and updates are inert; only insert is used.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
