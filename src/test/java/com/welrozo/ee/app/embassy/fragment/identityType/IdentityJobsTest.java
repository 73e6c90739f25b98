/*
 * Robolectric tests that walk the app's identity step against stub servers. Each test except the
 * JSON one starts with toIdentityScreen, which logs a new user in and creates an application for
 * the USA region and the Washington DC embassy. It then marks the POA signed and relaunches the
 * flow until the nationality dialog shows. That helper sets the shared servers, ui and email
 * fields that the tests and lookups read. Tests then answer the nationality question, check the ID
 * list, open a capture screen, drive the camera through the JpegCamera shadow, or submit a
 * prepared capture and read what the stub API stored.
 */
package com.welrozo.ee.app.embassy.fragment.identityType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.welrozo.ee.AppRun;
import com.welrozo.ee.app.R;
import com.welrozo.ee.app.embassy.accuantv10.NorrilinService;
import com.welrozo.ee.app.embassy.accuantv10.documentcapturecamera.DocumentCaptureActivity;
import com.welrozo.ee.app.embassy.activity.login.LoginActivity;
import com.welrozo.ee.app.embassy.activity.uIFlow.UIFlowActivity;
import com.welrozo.ee.app.embassy.fragment.DocumenSteps.DocStepsFragment;
import com.welrozo.ee.app.embassy.fragment.documentTypeList.DocumentTypeListFragment;
import com.welrozo.ee.app.embassy.fragment.idCapture.IdCaptureFragment;
import com.welrozo.ee.app.embassy.services.DocumentService;
import com.welrozo.ee.app.embassy.services.IdentityVerifyService;
import com.welrozo.ee.app.embassy.services.RegionService;
import com.welrozo.ee.app.embassy.uistructure.poaVerify.IdDocument;
import com.welrozo.ee.app.embassy.uistructure.documenttypes.Region;
import com.welrozo.signmodule.app.config.NavigationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.server.ApiServer;
import stubs.server.StubServers;

/** Nationality and ID set, ID capture behind the SDK's licence check, ID documents; from the steps screen's step 7. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = IdentityJobsTest.JpegCamera.class)
public class IdentityJobsTest {
    /**
     * Replaced by toIdentityScreen with AppRun.servers(). Its id server logs requests as "METHOD
     * path" strings, and its api server holds users and applications.
     */
    private StubServers servers;
    /**
     * Reassigned after the relaunch in toIdentityScreen, so fragment() searches the activity
     * started by finishNavigation rather than the first one.
     */
    private UIFlowActivity ui;
    /**
     * Built from System.nanoTime(), so each run adds a user the stub server has not seen.
     * submittingACapturedIdDocument... uses it to find its application.
     */
    private String email;

    /** The device's camera: every picture it takes is a real JPEG of a card. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Robolectric fills this with the Camera being shadowed, so the callback receives the same
         * object the app holds.
         */
        @RealObject
        private Camera camera;

        /**
         * Ignores the shutter and raw callbacks and calls the jpeg callback at once, on the
         * caller's thread, with a freshly encoded card. A null jpeg callback would throw here.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG quality 90 on the 0 to 100 scale; each call encodes a new bitmap.
            card().compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /**
     * A 640 by 400 ARGB_8888 bitmap filled with one colour, new on each call. Both the camera
     * shadow and jpeg() encode it.
     */
    private static Bitmap card() {
        Bitmap card = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.rgb(40, 90, 160));
        return card;
    }

    @Test
    public void nationalityPicksTheIdSetAndADocumentOpensItsCapture() throws Exception {
        toIdentityScreen();
        // The dialog's R.id.msg view must hold the Ethiopian question string before any button is
        // pressed.
        assertEquals(ui.getString(R.string.are_you_an_ethiopian), ((TextView) latestDialog().findViewById(R.id.msg)).getText().toString());
        latestDialog().findViewById(R.id.negativeBtn).performClick();   // foreign: passport and driving licence
        // rows() uses List.toString, so the expected value keeps the brackets and ", " separators,
        // in view-tree order.
        AppRun.waitFor("the foreign ID set", () -> rows().equals("[Passport, Driving licence]"));
        // click() climbs to the nearest listening parent, so the label inside the
        // change-nationality control is enough.
        click(fragment(IdentityTypeFragment.class).mainView.findViewById(R.id.changeNatioanlity));
        DialogActionExtKt.getActionButton((MaterialDialog) latestDialog(), WhichButton.POSITIVE).performClick();   // discard and change
        latestDialog().findViewById(R.id.positiveBtn).performClick();   // Ethiopian: the origin ID too
        // The list must grow to three rows, not just contain the new one.
        AppRun.waitFor("the Ethiopian ID set", () -> rows().equals("[Passport, Driving licence, Ethiopian origin ID]"));
        openCapture("Passport");
        IdCaptureFragment capture = fragment(IdCaptureFragment.class);
        // The capture screen titles itself with the chosen document's name.
        assertEquals("Passport", ((TextView) capture.mainView.findViewById(R.id.mainTitle)).getText().toString());
    }

    @Test
    public void passportStartsTheSdkAndAfterItsRefusalNoSideIsCropped() throws Exception {
        toIdentityScreen();
        latestDialog().findViewById(R.id.negativeBtn).performClick();
        openCapture("Passport");
        IdCaptureFragment capture = fragment(IdCaptureFragment.class);
        // Waits for any toast, then the next line checks that it is the generic error string.
        AppRun.waitFor("the SDK's start to be refused", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(ui.getString(R.string.something_went_worng), ShadowToast.getTextOfLatestToast());
        // Shows the SDK did call the stub id server's subscriptions endpoint before the refusal.
        assertTrue(servers.id.requests.contains("GET /AssureIDService/subscriptions"));
        ViewGroup list = capture.mainView.findViewById(R.id.recyclerView);
        // The side list fills asynchronously, so the front-side row is awaited before it is
        // clicked.
        AppRun.waitFor("the front side", () -> list.getChildCount() > 0);
        click(list.getChildAt(0).findViewById(R.id.firstLook));
        // The started-for-result intent is read before AppRun.next takes the camera activity, so
        // the result can be delivered against this same request.
        Intent request = shadowOf(ui).peekNextStartedActivityForResult().intent;
        DocumentCaptureActivity camera = AppRun.next(ui, DocumentCaptureActivity.class);
        // The capture button makes the camera call takePicture, which the JpegCamera shadow
        // answers with the card JPEG.
        click(camera.findViewById(R.id.captureBtn));
        // Hands the camera's result code and intent back to ui as its activity result, as the
        // platform would on finish.
        shadowOf(ui).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        AppRun.waitFor("the crop to fail", () -> "Failed to crop image".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.firstLook).getVisibility());   // still asks for the side
    }

    /** Begins behind the SDK's licence check: the origin ID stands as a capture that passed it leaves it. */
    /** The ID service's document reply that does not parse comes back as an error, not as an empty result. */
    @Test
    public void unreadableDocumentReplyIsAnError() {
        // The JSON ends right after "Biographic": with no value, so it cannot parse.
        com.norrilin.acuantmobilesdk.models.IDResult result =
                com.norrilin.acuantmobilesdk.models.IDResult.initWithJsonString("{\"InstanceId\": \"1\", \"Biographic\": ");
        // The result carries ERROR_InvalidJson in its error field rather than empty fields.
        assertEquals(com.norrilin.acuantmobilesdk.ErrorCodes.ERROR_InvalidJson, result.error.errorCode);
    }

    @Test
    public void submittingACapturedIdDocumentUploadsImagesAndJsonToItsSignerInput() throws Exception {
        // Fetched before toIdentityScreen so requiredIds can be changed for the application that
        // helper creates.
        servers = AppRun.servers();
        // The stub's requiredIds is lowered to 1 only while the application is made. The finally
        // block puts back 2 even if the helper throws, so later tests see 2.
        servers.api.requiredIds = 1;
        try {
            toIdentityScreen();
        } finally {
            servers.api.requiredIds = 2;
        }
        // Positive means Ethiopian, which adds the origin ID to the list.
        latestDialog().findViewById(R.id.positiveBtn).performClick();
        openCapture("Ethiopian origin ID");
        IdCaptureFragment capture = fragment(IdCaptureFragment.class);
        // Looks the document up by name in section "s1" of the service's selected option. get()
        // throws if the name is missing.
        IdDocument origin = IdentityVerifyService.instance.getSectionFromSelectedOption("s1").getIdDocuments().stream()
                .filter(d -> d.getName().equals("Ethiopian origin ID")).findFirst().get();
        // Both sides are written under the app's files dir, in the folder named s1_ORIGIN_ID_3.
        File dir = new File(ui.getFilesDir(), "Norrilin/s1_ORIGIN_ID_3");
        // The document gets two JPEG sides on disk and is flagged processed and verified, as after
        // a capture that passed, so Next goes on without the camera or SDK.
        origin.setFrontImagePath(jpeg(new File(dir, "front.jpg")));
        origin.setBackImagePath(jpeg(new File(dir, "back.jpg")));
        origin.setProcessed(true);
        origin.setVerified(true);
        click(capture.mainView.findViewById(R.id.nextBtn));
        AppRun.waitFor("the ID screen", () -> fragment(IdentityTypeFragment.class) != null);
        // Next on the ID screen sends the documents for signing and returns to the steps screen.
        click(fragment(IdentityTypeFragment.class).mainView.findViewById(R.id.nextBtn));
        AppRun.waitFor("the steps screen", () -> fragment(DocStepsFragment.class) != null);
        // Picks the application owned by this test's email among all the stub holds.
        ApiServer.Application app = servers.api.applications.values().stream()
                .filter(a -> a.ownerEmail.equals(email)).findFirst().get();
        ApiServer.Doc doc = app.docs.stream().filter(d -> d.name.equals("ID_DOC_1")).findFirst().get();
        assertEquals("SIGNED", doc.state);
        // Front and back inputs are matched by their prompts and must both carry an image_url
        // member.
        assertTrue(input(doc, "DOC_1_F").has("image_url") && input(doc, "DOC_1_B").has("image_url"));
        assertEquals("Ethiopian origin ID", input(doc, "DOC_1_TITLE").get("data").getAsString());
        assertEquals("Ethiopian", input(doc, "NATIONALITY").get("data").getAsString());
    }

    /**
     * Returns the first input whose "prompt" equals the given one. get() throws if none matches,
     * and an input without a prompt fails on getAsString.
     */
    private static com.google.gson.JsonObject input(ApiServer.Doc doc, String prompt) {
        return doc.inputs.values().stream().filter(i -> prompt.equals(i.get("prompt").getAsString())).findFirst().get();
    }

    /** A new user logs in, starts an application and signs its POA; the ID screen's nationality question shows. */
    private void toIdentityScreen() throws Exception {
        DocumentService.getInstance().clearAll();   // no application left in progress by an earlier test
        LoginActivity login = AppRun.startToLogin();
        servers = AppRun.servers();
        // Points the SDK service at the stub id server so its requests reach the stub.
        NorrilinService.getInstance().endpoints.setIdEndpoint(servers.idUrl());
        email = "id" + System.nanoTime() + "@example.com";
        // The phone is "+1202" plus nanoTime mod 10,000,000, up to seven digits. For example,
        // nanoTime ending 81234567 gives +12021234567.
        servers.api.addUser(email, "Secret123!", "Abebe Kebede", "+1202" + (System.nanoTime() % 10_000_000));
        View root = login.getWindow().getDecorView();
        AppRun.type(root, R.id.email, email);
        AppRun.type(root, R.id.password, "Secret123!");
        click(root.findViewById(R.id.loginBtn));
        // Login is done once it starts an activity; the next line takes it as the UIFlowActivity.
        AppRun.waitFor("the main flow", () -> shadowOf(login).peekNextStartedActivity() != null);
        ui = AppRun.next(login, UIFlowActivity.class);
        AppRun.waitFor("the document types", () -> fragment(DocumentTypeListFragment.class) != null);
        // The USA region must be in the loaded list; get() throws otherwise.
        Region usa = RegionService.getInstance().getAllRegions().stream().filter(r -> "USA".equals(r.getCode3l())).findFirst().get();
        RegionService.getInstance().setCurrentRegion(usa);
        RegionService.getInstance().setCurrentEmbassy("Washington DC");
        // Creates the application through the presenter directly rather than through list clicks.
        fragment(DocumentTypeListFragment.class).presenter.createApplication();
        AppRun.waitFor("the steps screen", () -> fragment(DocStepsFragment.class) != null);
        // The POA is signed: the signing module hands back to the app as it does when signing ends.
        DocumentService.getInstance().setDocCurrentState("start_sign_poa");
        // finishNavigation must report success; the activity it starts is read back from the
        // application's shadow on the next line.
        assertTrue(NavigationConfig.Companion.getInstance().finishNavigation(ui));
        ui = AppRun.launch(UIFlowActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        // The positiveBtn check tells the nationality dialog's layout apart from any other
        // MaterialDialog that may be latest.
        AppRun.waitFor("the nationality question", () -> fragment(IdentityTypeFragment.class) != null && ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && latestDialog().findViewById(R.id.positiveBtn) != null);
    }

    private void openCapture(String document) {
        AppRun.waitFor(document + " in the list", () -> rows().contains(document));
        // text() drops '*' marks, so a required row such as "Passport*" still matches.
        click(text(fragment(IdentityTypeFragment.class).mainView.findViewById(R.id.recyclerView), document));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog's title is the capture string, one space, then the document name.
        assertEquals(ui.getString(R.string.capture) + " " + document, ((TextView) dialog.findViewById(R.id.md_text_title)).getText().toString());
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        AppRun.waitFor("the capture screen", () -> fragment(IdCaptureFragment.class) != null);
    }

    /**
     * Makes missing parent folders, writes the card JPEG and returns the absolute path. The stream
     * closes even if compress throws.
     */
    private static String jpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            card().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Yields names like "[Passport, Driving licence]" in view-tree order.
     */
    private String rows() {
        java.util.List<String> names = new java.util.ArrayList<>();
        collect(fragment(IdentityTypeFragment.class).mainView.findViewById(R.id.recyclerView), names);
        return names.toString();
    }

    private static void collect(View v, java.util.List<String> names) {
        // Only TextViews with id R.id.name are collected, depth-first, so other texts in a row are
        // skipped.
        if (v.getId() == R.id.name && v instanceof TextView) names.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), names);
    }

    private Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Searches the current ui, so it follows any reassignment of that field. It returns null when
     * no visible fragment of the type exists.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        return find(ui.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // The first visible instance in fragment-manager order wins. An invisible one is
            // skipped, but its children are still searched.
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
            // Only added fragments are searched for children, since others have no usable child
            // manager.
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The view showing exactly this text (ignoring a required mark), or null. */
    private static View text(View v, String text) {
        // Every '*' is removed before the exact comparison. The search is depth-first and returns
        // the first match.
        if (v instanceof TextView && ((TextView) v).getText().toString().replace("*", "").equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the view or the nearest parent that listens for clicks. */
    private static void click(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // Reached only once a view with listeners is found. A view with no listening ancestor
        // fails the cast or hits null once the root is passed.
        v.performClick();
    }
}
