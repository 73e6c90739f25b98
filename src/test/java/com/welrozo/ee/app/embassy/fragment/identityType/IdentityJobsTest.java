package com.welrozo.ee.app.embassy.fragment.identityType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.welrozo.ee.app.embassy.services.RegionService;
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
import java.util.Map;

import stubs.server.ApiServer;
import stubs.server.StubServers;

/** Issue 13: nationality and ID set, ID capture, ID documents; from the steps screen's step 7. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = IdentityJobsTest.JpegCamera.class)
public class IdentityJobsTest {
    private StubServers servers;
    private UIFlowActivity ui;
    private String email;

    /** The device's camera: every picture it takes is a real JPEG of a card, front and back sized apart. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        private static int shots;
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap card = Bitmap.createBitmap(640 - 40 * (shots++ % 2), 400, Bitmap.Config.ARGB_8888);
            card.eraseColor(Color.rgb(40, 90, 160));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            card.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    @Test
    public void nationalityPicksTheIdSetAndADocumentOpensItsCapture() throws Exception {
        toIdentityScreen();
        assertEquals(ui.getString(R.string.are_you_an_ethiopian), ((TextView) latestDialog().findViewById(R.id.msg)).getText().toString());
        latestDialog().findViewById(R.id.negativeBtn).performClick();   // foreign: passport and driving licence
        AppRun.waitFor("the foreign ID set", () -> rows().equals("[Passport, Driving licence]"));
        click(fragment(IdentityTypeFragment.class).mainView.findViewById(R.id.changeNatioanlity));
        DialogActionExtKt.getActionButton((MaterialDialog) latestDialog(), WhichButton.POSITIVE).performClick();   // discard and change
        latestDialog().findViewById(R.id.positiveBtn).performClick();   // Ethiopian: the origin ID too
        AppRun.waitFor("the Ethiopian ID set", () -> rows().equals("[Passport, Driving licence, Ethiopian origin ID]"));
        openCapture("Passport");
        IdCaptureFragment capture = fragment(IdCaptureFragment.class);
        assertEquals("Passport", ((TextView) capture.mainView.findViewById(R.id.mainTitle)).getText().toString());
    }

    @Test
    public void capturingAnOriginIdSavesBothSidesAndPostsTheLog() throws Exception {
        toIdentityScreen();
        latestDialog().findViewById(R.id.positiveBtn).performClick();
        openCapture("Ethiopian origin ID");
        IdCaptureFragment capture = fragment(IdCaptureFragment.class);
        takePicture(capture, 0);
        takePicture(capture, 1);
        AppRun.waitFor("the success card", () -> capture.mainView.findViewById(R.id.successCard).getVisibility() == View.VISIBLE);
        File dir = new File(ui.getFilesDir(), "Norrilin/s1_ORIGIN_ID_3");
        File front = new File(dir, "front.jpg"), back = new File(dir, "back.jpg");
        assertTrue(front.length() > 0 && back.length() > 0);
        Map<String, String> log = captureLog();
        assertEquals("false", log.get("failed"));
        assertEquals(String.valueOf(front.length()), log.get("frontimage"));
        assertEquals(String.valueOf(back.length()), log.get("backimage"));
    }

    @Test
    public void passportStartsTheSdkAndTheIdServiceRefusalComesBack() throws Exception {
        toIdentityScreen();
        latestDialog().findViewById(R.id.negativeBtn).performClick();
        openCapture("Passport");
        IdCaptureFragment capture = fragment(IdCaptureFragment.class);
        AppRun.waitFor("the SDK's start to be refused", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(ui.getString(R.string.something_went_worng), ShadowToast.getTextOfLatestToast());
        assertTrue(servers.id.requests.contains("GET /AssureIDService/subscriptions"));
        takePicture(capture, 0);
        AppRun.waitFor("the error card", () -> capture.mainView.findViewById(R.id.errorCard).getVisibility() == View.VISIBLE);
        assertEquals("true", captureLog().get("failed"));
    }

    @Test
    public void submittingTheIdDocumentUploadsImagesAndJsonToItsSignerInput() throws Exception {
        servers = AppRun.servers();
        servers.api.requiredIds = 1;
        try {
            toIdentityScreen();
        } finally {
            servers.api.requiredIds = 2;
        }
        latestDialog().findViewById(R.id.positiveBtn).performClick();
        openCapture("Ethiopian origin ID");
        IdCaptureFragment capture = fragment(IdCaptureFragment.class);
        takePicture(capture, 0);
        takePicture(capture, 1);
        AppRun.waitFor("the success card", () -> capture.mainView.findViewById(R.id.successCard).getVisibility() == View.VISIBLE);
        click(capture.mainView.findViewById(R.id.nextBtn));
        AppRun.waitFor("the ID screen", () -> fragment(IdentityTypeFragment.class) != null);
        click(fragment(IdentityTypeFragment.class).mainView.findViewById(R.id.nextBtn));
        AppRun.waitFor("the steps screen", () -> fragment(DocStepsFragment.class) != null);
        ApiServer.Application app = servers.api.applications.values().stream()
                .filter(a -> a.ownerEmail.equals(email)).findFirst().get();
        ApiServer.Doc doc = app.docs.stream().filter(d -> d.name.equals("ID_DOC_1")).findFirst().get();
        assertEquals("SIGNED", doc.state);
        assertTrue(input(doc, "DOC_1_F").has("image_url") && input(doc, "DOC_1_B").has("image_url"));
        assertEquals("Ethiopian origin ID", input(doc, "DOC_1_TITLE").get("data").getAsString());
        assertEquals("Ethiopian", input(doc, "NATIONALITY").get("data").getAsString());
    }

    private static com.google.gson.JsonObject input(ApiServer.Doc doc, String prompt) {
        return doc.inputs.values().stream().filter(i -> prompt.equals(i.get("prompt").getAsString())).findFirst().get();
    }

    /** A new user logs in, starts an application and signs its POA; the ID screen's nationality question shows. */
    private void toIdentityScreen() throws Exception {
        DocumentService.getInstance().clearAll();   // no application left in progress by an earlier test
        LoginActivity login = AppRun.startToLogin();
        servers = AppRun.servers();
        NorrilinService.getInstance().endpoints.setIdEndpoint(servers.idUrl());
        email = "id" + System.nanoTime() + "@example.com";
        servers.api.addUser(email, "Secret123!", "Abebe Kebede", "+1202" + (System.nanoTime() % 10_000_000));
        View root = login.getWindow().getDecorView();
        AppRun.type(root, R.id.email, email);
        AppRun.type(root, R.id.password, "Secret123!");
        click(root.findViewById(R.id.loginBtn));
        AppRun.waitFor("the main flow", () -> shadowOf(login).peekNextStartedActivity() != null);
        ui = AppRun.next(login, UIFlowActivity.class);
        AppRun.waitFor("the document types", () -> fragment(DocumentTypeListFragment.class) != null);
        Region usa = RegionService.getInstance().getAllRegions().stream().filter(r -> "USA".equals(r.getCode3l())).findFirst().get();
        RegionService.getInstance().setCurrentRegion(usa);
        RegionService.getInstance().setCurrentEmbassy("Washington DC");
        fragment(DocumentTypeListFragment.class).presenter.createApplication();
        AppRun.waitFor("the steps screen", () -> fragment(DocStepsFragment.class) != null);
        // The POA is signed: the signing module hands back to the app as it does when signing ends.
        DocumentService.getInstance().setDocCurrentState("start_sign_poa");
        assertTrue(NavigationConfig.Companion.getInstance().finishNavigation(ui));
        ui = AppRun.launch(UIFlowActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
        AppRun.waitFor("the nationality question", () -> fragment(IdentityTypeFragment.class) != null && ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && latestDialog().findViewById(R.id.positiveBtn) != null);
    }

    private void openCapture(String document) {
        AppRun.waitFor(document + " in the list", () -> rows().contains(document));
        click(text(fragment(IdentityTypeFragment.class).mainView.findViewById(R.id.recyclerView), document));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(ui.getString(R.string.capture) + " " + document, ((TextView) dialog.findViewById(R.id.md_text_title)).getText().toString());
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        AppRun.waitFor("the capture screen", () -> fragment(IdCaptureFragment.class) != null);
    }

    /** Taps the side's row, photographs the card in the camera screen and hands the picture back. */
    private void takePicture(IdCaptureFragment capture, int side) {
        ViewGroup list = capture.mainView.findViewById(R.id.recyclerView);
        AppRun.waitFor("side " + side, () -> list.getChildCount() > side);
        click(list.getChildAt(side).findViewById(R.id.firstLook));
        Intent request = shadowOf(ui).peekNextStartedActivityForResult().intent;
        DocumentCaptureActivity camera = AppRun.next(ui, DocumentCaptureActivity.class);
        click(camera.findViewById(R.id.captureBtn));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        shadowOf(ui).receiveResult(request, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        AppRun.waitFor("side " + side + " to be shown", () -> list.getChildAt(side).findViewById(R.id.imageLayer).getVisibility() == View.VISIBLE
                || capture.mainView.findViewById(R.id.errorCard).getVisibility() == View.VISIBLE);
    }

    private Map<String, String> captureLog() {
        AppRun.waitFor("the capture log", () -> servers.api.idCaptureLogs.stream().anyMatch(l -> email.equals(l.get("user"))));
        return servers.api.idCaptureLogs.stream().filter(l -> email.equals(l.get("user"))).findFirst().get();
    }

    private String rows() {
        java.util.List<String> names = new java.util.ArrayList<>();
        collect(fragment(IdentityTypeFragment.class).mainView.findViewById(R.id.recyclerView), names);
        return names.toString();
    }

    private static void collect(View v, java.util.List<String> names) {
        if (v.getId() == R.id.name && v instanceof TextView) names.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), names);
    }

    private Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        return find(ui.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The view showing exactly this text (ignoring a required mark), or null. */
    private static View text(View v, String text) {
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
        v.performClick();
    }
}
