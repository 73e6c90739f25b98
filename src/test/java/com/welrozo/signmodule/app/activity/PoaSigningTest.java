/*
 * Drives the power-of-attorney signing flow under Robolectric against stub servers. openSteps
 * registers and logs in a fresh user, picks a region and embassy, creates an application and shows
 * the steps fragment. openView and openSignView then walk from the steps through PrepareDocument
 * and ViewDocument to SignDocument, and fillEveryField answers each dialog and screen the module
 * raises until no field is left. The tests check the document the server stores, the Back path
 * that clears the pages, and Cancel's restart. State is shared through singletons such as
 * DocumentService and Document.document, and through the static helpSeen flag, which
 * fillEveryField resets.
 */
package com.welrozo.signmodule.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welrozo.ee.AppRun;
import com.welrozo.ee.app.embassy.activity.uIFlow.UIFlowActivity;
import com.welrozo.ee.app.embassy.fragment.DocumenSteps.DocStepsFragment;
import com.welrozo.ee.app.embassy.services.DocumentService;
import com.welrozo.ee.app.embassy.services.MasterDataService;
import com.welrozo.ee.app.embassy.services.RegionService;
import com.welrozo.ee.app.embassy.services.UserService;
import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.activity.signature.SignatureActivity;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.models.HttpRequestHander;
import com.welrozo.signmodule.app.services.SignDocument.SignDocumentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.ApiServer;
import stubs.server.StubServers;

/** The power of attorney signed through the signing module, from the steps screen. */
@RunWith(RobolectricTestRunner.class)
public class PoaSigningTest {

    @Test
    public void poaIsSignedEndToEndAndTheServerHoldsEachFieldsInput() throws Exception {
        // Each test takes the stub servers from AppRun; this one keeps them to read back the
        // document, tokens and uploaded files.
        StubServers servers = AppRun.servers();
        SignDocument sign = openSignView(openSteps(servers));
        Activity done = fillEveryField(sign);
        // This is the server-side record of the document being signed, looked up by the id of the
        // document the module holds; its state and inputs are read after Finish.
        ApiServer.Doc doc = servers.api.documents.get(Document.document.get_id());

        // The session has expired when Finish is pressed: the upload fails and the retry dialog shows.
        String token = HttpRequestHander.authToken, owner = servers.api.tokens.remove(token);
        done.findViewById(R.id.btnFinish).performClick();
        SendInputs send = AppRun.next(done, SendInputs.class);
        AppRun.waitFor("retry dialog", () -> showing(send) != null);
        // The failed upload leaves the server document in its earlier SENT state.
        assertEquals("SENT", doc.state);
        servers.api.tokens.put(token, owner);
        // With the token restored, the dialog's positive button retries the upload.
        showing(send).findViewById(com.afollestad.materialdialogs.R.id.md_button_positive).performClick();

        AppRun.waitFor("the steps again", () -> shadowOf(send).peekNextStartedActivity() != null);
        AppRun.next(send, UIFlowActivity.class);
        // After the retry both the document and its signer are SIGNED, and the app's own state
        // moves to finish_poa.
        assertEquals("SIGNED", doc.state);
        assertEquals("SIGNED", doc.signerState);
        assertEquals("finish_poa", DocumentService.getInstance().getDocCurrentState());
        assertTrue(DocumentService.getInstance().isPoaFinished());
        // Each field kind's input as the server holds it.
        Map<String, JsonObject> in = doc.inputs;
        // Every input must be FILLED; the input's JSON is passed as the failure message so a bad
        // field is shown in full.
        for (JsonObject f : in.values()) assertEquals(f.toString(), "FILLED", f.get("state").getAsString());
        for (String text : new String[]{"0.1", "0.2", "0.4", "0.5"}) assertTrue(str(in, text, "data").startsWith("Typed "));
        // The date field, confirmed on the picker without changing it, is expected to hold today's
        // date in month-day-year form.
        assertEquals(new java.text.SimpleDateFormat("MM-dd-yyyy").format(new java.util.Date()), str(in, "0.3", "data"));
        assertEquals("1", str(in, "0.6", "data"));
        // This input's data is the typed text wrapped in slashes, so the pattern includes both
        // slashes.
        assertTrue(str(in, "0.7", "data").matches("/Typed .*/"));
        // The signature image is fetched from the stub's file store by the last path segment of
        // its URL; bytes 1 to 3 of a PNG file read "PNG".
        byte[] signature = servers.api.files.get(str(in, "1.8", "image_url").replaceFirst(".*/", "")).data;
        assertEquals("PNG", new String(signature, 1, 3));
        assertNotNull(str(in, "1.9", "image_url"));
        assertNotNull(str(in, "1.10", "image_url"));
        // Inputs 1.11 and 1.13 point at 1.10 and 1.12 through useInputFrom, because fillEveryField
        // picks the use-previous button whenever the capture dialog offers it.
        assertEquals("1.10", str(in, "1.11", "useInputFrom"));
        assertNotNull(str(in, "1.12", "signerVideo_url"));
        assertNotNull(str(in, "1.12", "signerSnapshot_url"));
        assertEquals("1.12", str(in, "1.13", "useInputFrom"));
    }

    /**
     * Returns null when the input lacks the key, which the assertNotNull checks rely on; a
     * position missing from the map throws NullPointerException instead.
     */
    private static String str(Map<String, JsonObject> inputs, String position, String key) {
        return inputs.get(position).has(key) ? inputs.get(position).get(key).getAsString() : null;
    }

    @Test
    public void backFromTheSignViewReturnsToTheStepsWithThePagesCleared() throws Exception {
        SignDocument sign = openSignView(openSteps(AppRun.servers()));
        // The first page's image file is on disk while the sign view is open, so its deletion can
        // be checked after Back.
        File page = new File(Document.document.getPages()[0].getImagePath());
        assertTrue(page.exists());
        sign.onBackPressed();
        AppRun.waitFor("the steps", () -> shadowOf(sign).peekNextStartedActivity() != null);
        UIFlowActivity steps = AppRun.next(sign, UIFlowActivity.class);
        // Back leaves the flow at start_sign_poa, drops the module's document and deletes the page
        // file.
        assertEquals("start_sign_poa", DocumentService.getInstance().getDocCurrentState());
        assertNull(Document.document);
        assertFalse(page.exists());
        AppRun.waitFor("steps screen", () -> stepsOf(steps) != null);
    }

    @Test
    public void cancelOnTheViewOpensTheModulesHomeWhichRestartsTheApp() throws Exception {
        // Only the view step is needed here; Cancel is pressed before Accept is ever reached.
        ViewDocument view = openView(openSteps(AppRun.servers()));
        view.findViewById(R.id.btnCancel).performClick();
        MainActivity home = AppRun.next(view, MainActivity.class);
        // The module's home screen starts the splash screen and finishes itself, so the app
        // restarts from its entry point.
        android.content.Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(com.welrozo.ee.app.embassy.activity.splash.SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    private static DocStepsFragment openSteps(StubServers servers) throws Exception {
        // A nanoTime-based email gives each run a new user; the phone appends the nanoTime
        // remainder modulo ten million, so a remainder of 4567890 gives +12024567890.
        String email = "s" + System.nanoTime() + "@example.com";
        servers.api.addUser(email, "Secret123!", "Abebe Kebede", "+1202" + (System.nanoTime() % 10_000_000));
        AppRun.startToLogin();
        // Both the success and the error callback store their argument here, so each wait ends on
        // either outcome; the reference is cleared before every later call so an old result cannot
        // end the next wait.
        AtomicReference<Object> done = new AtomicReference<>();
        UserService.getInstance().login(email, "Secret123!", done::set, done::set);
        AppRun.waitFor("login", () -> done.get() != null);
        done.set(null);
        MasterDataService.Companion.getInstance().fetchCountries(done::set, done::set);
        AppRun.waitFor("countries", () -> done.get() != null);
        // The application is created for the region and embassy chosen here, so these are set
        // before createApplication.
        RegionService.getInstance().setCurrentRegion(RegionService.getInstance().getRegionByName("United States"));
        RegionService.getInstance().setCurrentEmbassy("Washington DC");
        done.set(null);
        DocumentService.getInstance().createApplication(done::set, done::set);
        AppRun.waitFor("application", () -> done.get() != null);
        // Setting start_sign_poa makes the steps screen offer the signing step that openView
        // triggers.
        DocumentService.getInstance().setDocCurrentState("start_sign_poa");
        UIFlowActivity home = AppRun.launch(UIFlowActivity.class, null).get();
        AppRun.waitFor("steps", () -> stepsOf(home) != null);
        // The steps fragment is attached only after launch, hence the wait before returning it.
        return stepsOf(home);
    }

    private static DocStepsFragment stepsOf(UIFlowActivity home) {
        // Returns the first attached DocStepsFragment, or null while none is attached yet.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof DocStepsFragment) return (DocStepsFragment) f;
        return null;
    }

    /** Review and sign (the steps' READYTOSIGNPOA) → PrepareDocument → ViewDocument with its pages → Accept. */
    private static SignDocument openSignView(DocStepsFragment steps) {
        ViewDocument view = openView(steps);
        view.findViewById(R.id.btnAccept).performClick();
        SignDocument sign = AppRun.next(view, SignDocument.class);
        // The sign view's page list fills after layout; Finish is not pressed until the list has
        // children.
        AppRun.waitFor("sign pages", () -> sign.listView.getChildCount() > 0);
        return sign;
    }

    private static ViewDocument openView(DocStepsFragment steps) {
        Activity home = steps.requireActivity();
        // readyToSignPOA starts PrepareDocument from the steps' activity, and PrepareDocument
        // starts ViewDocument once its pages and field images are ready, so each hop waits on the
        // started intent.
        steps.getPresenter().readyToSignPOA();
        AppRun.waitFor("prepare", () -> shadowOf(home).peekNextStartedActivity() != null);
        PrepareDocument prep = AppRun.next(home, PrepareDocument.class);
        AppRun.waitFor("pages and field images", () -> shadowOf(prep).peekNextStartedActivity() != null);
        ViewDocument view = AppRun.next(prep, ViewDocument.class);
        AppRun.waitFor("pages shown", () -> view.listView.getAdapter() != null && view.listView.getChildCount() > 0);
        // The prepared document has two pages, one list item each.
        assertEquals(2, view.listView.getAdapter().getItemCount());
        return view;
    }

    /** Presses Sign and answers every field the module asks for in turn; returns the sign view once all are filled. */
    @SuppressWarnings("unchecked")
    private static Activity fillEveryField(SignDocument sign) throws Exception {
        // Registers a camera with id 0 so the photo and video screens find one under the camera
        // shadow.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // helpSeen is static and survives between tests, so it is reset before each run through
        // the fields.
        helpSeen = false;
        sign.findViewById(R.id.btnFinish).performClick();
        Activity cur = sign;
        // Each pass handles one prompt; sixty passes bound the loop, so a flow that never ends
        // fails instead of hanging.
        for (int step = 0; step < 60; step++) {
            Activity at = cur;
            // The wait ends on whichever comes first: a screen started from the current activity,
            // a dialog over it, or, on the sign view, no fields left.
            AppRun.waitFor("a prompt", () -> shadowOf(at).peekNextStartedActivity() != null || showing(at) != null || allFilled(at));
            // A started screen becomes the current one and is answered at once; later prompts are
            // looked for on it.
            if (shadowOf(at).peekNextStartedActivity() != null) {
                String cls = shadowOf(at).peekNextStartedActivity().getComponent().getClassName();
                cur = AppRun.next(at, (Class<? extends Activity>) Class.forName(cls));
                answer(cur);
                continue;
            }
            Dialog d = showing(at);
            // No started screen and no dialog means allFilled ended the wait, so the current
            // screen is the sign view with every field done.
            if (d == null) return at;
            if (d instanceof DatePickerDialog) {
                ((DatePickerDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (d.findViewById(R.id.textInputDialog) != null) {
                EditText t = d.findViewById(R.id.textInputDialog);
                // Text already in the box is kept; an empty box gets "Typed " plus the prompt,
                // which the server assertions later match by prefix.
                if (t.getText().length() == 0) t.setText("Typed " + ((TextView) d.findViewById(R.id.prompt)).getText());
                d.findViewById(R.id.alertOk).performClick();
            } else if (d.findViewById(R.id.btnCheck) != null) {
                d.findViewById(R.id.btnCheck).performClick();
            } else if (d.findViewById(R.id.btnCam) != null || d.findViewById(R.id.btnRec) != null) {
                View prev = d.findViewById(R.id.btnUsePrevious);
                View take = d.findViewById(R.id.btnCam) != null ? d.findViewById(R.id.btnCam) : d.findViewById(R.id.btnRec);
                (prev.getVisibility() == View.VISIBLE ? prev : take).performClick();
            } else if (d.findViewById(R.id.okBtn) != null) {
                d.findViewById(R.id.okBtn).performClick();
            } else {
                fail("unexpected dialog");
            }
            // Idling the main looper lets the click's handlers run before the next wait.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reached only when sixty prompts pass without the fields being finished.
        throw new AssertionError("signing did not end");
    }

    /**
     * Set once the video help has been opened, so the next CameraVideo visit records instead of
     * opening help again.
     */
    private static boolean helpSeen;

    /** What a person does on each screen the module opens; the camera and media shadows stand for the device. */
    private static void answer(Activity a) throws Exception {
        // Idles first so the new screen has laid out its views before they are touched.
        shadowOf(Looper.getMainLooper()).idle();
        if (a instanceof SignatureActivity) {
            View pad = a.findViewById(R.id.signaturePad);
            // A down, move and up sequence over 40 ms draws one stroke on the pad, so there is a
            // signature to use.
            long t = SystemClock.uptimeMillis();
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 20, 0));
            a.findViewById(R.id.btnUse).performClick();
        } else if (a instanceof CameraPictureCustom) {
            a.findViewById(R.id.imageButton).performClick();
        } else if (a instanceof PictureDisplay) {
            a.findViewById(R.id.btnDone).performClick();
        } else if (a instanceof UsePreviousPhoto || a instanceof UsePreviousVideo) {
            // Both reuse screens list earlier inputs; the first row's clickable view is pressed,
            // and for photos the large image must load before Done.
            RecyclerView rv = a.findViewById(R.id.rv);
            AppRun.waitFor("earlier inputs", () -> rv.getChildCount() > 0);
            clickable(rv.getChildAt(0)).performClick();
            if (a instanceof UsePreviousPhoto) AppRun.waitFor("photo", () -> ((UsePreviousPhoto) a).selectedImageLarge != null);
            a.findViewById(R.id.doneBtn).performClick();
        } else if (a instanceof CameraVideo && !helpSeen) {
            helpSeen = true;
            a.findViewById(R.id.btnVideoHelp).performClick();
        } else if (a instanceof HelpVideo) {
            a.findViewById(R.id.btnBack).performClick();
        } else if (a instanceof CameraVideo) {
            // The recording screen shows the signer's name, the one registered in openSteps.
            assertTrue(((TextView) a.findViewById(R.id.welrozoLine)).getText().toString().contains("Abebe Kebede"));
            // A low-quality camcorder profile for camera 0 lets the recorder be configured under
            // the shadow.
            ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                    ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_LOW, 2, 2, 500000, 30, 320, 240, 3, 64000, 44100, 1));
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) a.findViewById(R.id.cmpre)).getFakeSurfaceHolder();
            // The fake holder never creates a surface on its own, so its callbacks are fired by
            // hand to start the preview.
            for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
            // iconChange starts recording; five seconds of main-looper time then pass before the
            // same button stops it.
            a.findViewById(R.id.iconChange).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // The output path is read from the screen's savedPath field; bytes are written so the
            // file exists, and the metadata shadow gets a 5000 ms duration and a 320 by 240 frame
            // at time 1000 so the screen can read a length and a snapshot.
            String path = ReflectionHelpers.getField(a, "savedPath");
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(new byte[]{0, 0, 0, 24});
            }
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
            ShadowMediaMetadataRetriever.addFrame(path, 1000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
            a.findViewById(R.id.iconChange).performClick();
        } else if (a instanceof VideoDisplay) {
            a.findViewById(R.id.btnDone).performClick();
        }
    }

    private static boolean allFilled(Activity a) {
        // Counts the fields left through a new SignDocumentService, and only when the screen is
        // the sign view.
        return a instanceof SignDocument && new SignDocumentService().findFieldsLeftCount() == 0;
    }

    private static View clickable(View v) {
        // Depth-first: a view with listeners, or a leaf, is returned as is; otherwise the first
        // descendant with listeners wins, and the row itself if none has any. A row whose child
        // button holds the listener yields that button.
        if (v.hasOnClickListeners() || !(v instanceof ViewGroup)) return v;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c.hasOnClickListeners()) return c;
        }
        return v;
    }

    /** The dialog showing over the given screen. */
    private static Dialog showing(Activity a) {
        // Only the latest dialog is checked; its context is unwrapped through ContextWrapper
        // layers until an Activity, and the dialog counts only if it is showing and belongs to the
        // given screen.
        Dialog d = ShadowDialog.getLatestDialog();
        Context c = d == null ? null : d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return d != null && d.isShowing() && c == a ? d : null;
    }
}
