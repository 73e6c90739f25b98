/*
 * Inflates each layout whose XML file lies in the app's own res/layout directory under the app
 * theme, then creates every activity the package manager lists for the app, gathering every
 * failure into one list that must be empty at the end. Between the two passes it logs a fresh user
 * in against the stub servers, creates an application and lets PrepareDocument load the document
 * to sign, because the signing screens read the shared Document state when they are created. Each
 * activity gets an intent holding the extras set up for its simple class name, or an empty intent
 * if none were. Failures are collected rather than thrown, so one run reports every broken layout
 * and activity together.
 */
package com.welrozo.ee.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.welrozo.ee.AppRun;
import com.welrozo.ee.app.embassy.services.AgentService;
import com.welrozo.ee.app.embassy.services.DocumentService;
import com.welrozo.ee.app.embassy.services.GrantorService;
import com.welrozo.ee.app.embassy.services.MasterDataService;
import com.welrozo.ee.app.embassy.services.RegionService;
import com.welrozo.ee.app.embassy.services.UserService;
import com.welrozo.signmodule.app.activity.PrepareDocument;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.documentdata.Discovered;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import stubs.server.StubServers;

/** Every layout of the app's res/ inflates with the app's theme, and every Activity of the manifest is created. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflatesAndEveryActivityIsCreated() throws Exception {
        // AppRun.servers() has to run first: it starts the stub servers, points the app's URLs at
        // them, clears state left by earlier tests and grants permissions. The returned handle is
        // used later to add the user.
        StubServers servers = AppRun.servers();
        Application app = RuntimeEnvironment.getApplication();
        // Wrapping the application in a ContextThemeWrapper with AppTheme lets theme attributes
        // used by the layouts resolve during inflation.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
        // The path is relative to the test's working directory. If the directory is not there,
        // list() returns null and Arrays.asList throws NullPointerException before anything
        // inflates.
        List<String> own = Arrays.asList(new File("../src/main/res/layout").list()), failed = new ArrayList<>();
        for (Field layout : R.layout.class.getFields()) {
            // R.layout also holds layouts merged in from libraries. A field is inflated only if a
            // file with its name plus ".xml" is listed in the app's own directory.
            if (!own.contains(layout.getName() + ".xml")) continue; // the libraries' own layouts
            try {
                // Inflating with attachToRoot true into a fresh FrameLayout gives each layout a
                // real parent. A layout whose root is <merge> can only inflate this way.
                inflater.inflate(layout.getInt(null), new FrameLayout(inflater.getContext()), true);
            } catch (Throwable e) {
                // Catching Throwable rather than Exception also records errors such as a custom
                // view class that fails to load.
                failed.add(layout.getName() + ": " + e);
            }
        }

        // The signing screens work on the document PrepareDocument loads, at the field their caller names.
        Discovered poa = loadPoaToSign(servers);
        // Copies the field list PrepareDocument filled, so it can be restored before each activity
        // is created.
        List<FieldData> fields = new ArrayList<>(Document.fieldDataList);
        // Maps a field name to that field's position. findFirst().get() throws
        // NoSuchElementException if the loaded document has no field of that name, which fails the
        // test outside the try blocks.
        Function<String, String> at = name -> fields.stream().filter(f -> name.equals(f.getName())).findFirst().get().getFieldPosition();
        Map<String, Intent> callers = new HashMap<>();
        for (String video : new String[]{"VideoDisplay", "UsePreviousVideo", "CameraVideo", "HelpVideo"})
            callers.put(video, new Intent().putExtra("position", at.apply("welrozo")));
        callers.get("VideoDisplay").putExtra("path", "").putExtra("havedata", true);
        callers.put("PictureDisplay", new Intent().putExtra("position", at.apply("image")).putExtra("viewOnly", 1).putExtra("havedata", true));
        callers.put("CameraPictureCustom", new Intent().putExtra("position", at.apply("image")));
        callers.put("CameraPicture", new Intent().putExtra("photoid", at.apply("photoid")));
        callers.put("SignatureActivity", new Intent().putExtra("position", at.apply("handsignature")).putExtra("resize", true));
        // GET_ACTIVITIES fills the activities array from the manifest, so every declared activity
        // is created once.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // The key is the text after the last dot. For a name such as x.y.SignatureActivity
            // that gives SignatureActivity; a name with no dot gives lastIndexOf -1, plus one is
            // 0, so the whole name is the key.
            Intent intent = callers.getOrDefault(info.name.substring(info.name.lastIndexOf('.') + 1), new Intent());
            Document.document = poa; // as their caller leaves it (others, e.g. LinkPaste, drop it)
            // Each activity gets a fresh copy, so changes one screen makes to the list never reach
            // the next.
            Document.fieldDataList = new ArrayList<>(fields);
            try {
                // Only create() is driven, so just onCreate runs. A class that cannot load, or is
                // not an Activity (asSubclass throws ClassCastException), is recorded as a failure
                // too.
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).create();
            } catch (Throwable e) {
                failed.add(info.name + ": " + e);
            }
        }
        // Comparing with the empty string makes the assertion message show every failure, one per
        // line.
        assertEquals("", String.join("\n", failed));
    }

    /** From the launcher, a new user's application made ready to sign; its POA loaded by PrepareDocument as the steps screen starts it. */
    private static Discovered loadPoaToSign(StubServers servers) throws Exception {
        // nanoTime keeps the email unique among users added to the same shared stub server. The
        // phone suffix is the remainder below 100,000,000, so it has at most eight digits.
        String email = "res-" + System.nanoTime() + "@example.com";
        servers.api.addUser(email, "secret1", "Abebe Kebede", "+2519" + System.nanoTime() % 100_000_000);
        AppRun.startToLogin();
        // One AtomicReference serves as both the success and the error callback. waitFor only
        // checks that it is non-null, so an error also ends the wait. That is why it is reset to
        // null before each call.
        AtomicReference<Object> done = new AtomicReference<>();
        UserService.getInstance().login(email, "secret1", done::set, done::set);
        AppRun.waitFor("log in", () -> done.get() != null);
        done.set(null);
        MasterDataService.Companion.getInstance().fetchCountries(done::set, done::set);
        AppRun.waitFor("the countries", () -> done.get() != null);
        // Region and embassy are set directly on the service, not through the pickers, before the
        // application is created.
        RegionService.getInstance().setCurrentRegion(RegionService.getInstance().getRegionByName("United States"));
        RegionService.getInstance().setCurrentEmbassy("Washington DC");
        done.set(null);
        DocumentService.getInstance().createApplication(done::set, done::set);
        AppRun.waitFor("the application", () -> done.get() != null);
        AgentService.getInstance().getdataFromJson(null); // the forms the steps screen loads
        GrantorService.getInstance().getdataFromJson(null);
        done.set(null);
        DocumentService.getInstance().getSignDocument("POA", "READYTOSIGNPOA", done::set, done::set);
        AppRun.waitFor("the POA", () -> done.get() != null);
        // PrepareDocument is launched with a null intent. It starting another activity is taken as
        // the sign that the document has loaded into Document.document.
        PrepareDocument prepare = AppRun.launch(PrepareDocument.class, null).get();
        AppRun.waitFor("the POA to load", () -> shadowOf(prepare).peekNextStartedActivity() != null);
        return Document.document;
    }
}
