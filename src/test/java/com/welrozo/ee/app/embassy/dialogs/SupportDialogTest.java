/*
 * Logs a new user in through the login screen with live chat switched on in the stub config,
 * reaches UIFlowActivity and opens its help dialog once for each row tested. The call and website
 * rows must each start an intent with the expected action and data and close the dialog. The live
 * chat row must close it and open LiveChatActivity, whose WebView loads a URL built from the
 * configured chat window id and the user's name. The finally block switches live chat off again,
 * because the stub servers outlive this test.
 */
package com.welrozo.ee.app.embassy.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.welrozo.ee.AppRun;
import com.welrozo.ee.app.R;
import com.welrozo.ee.app.embassy.activity.livechat.LiveChatActivity;
import com.welrozo.ee.app.embassy.activity.login.LoginActivity;
import com.welrozo.ee.app.embassy.activity.uIFlow.UIFlowActivity;
import com.welrozo.ee.app.embassy.services.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServers;

/** The help button of a screen after log in, its rows and live chat. */
@RunWith(RobolectricTestRunner.class)
public class SupportDialogTest {

    @Test
    public void helpRowsHandIntentsToTheSystemAndLiveChatLoadsTheChatPage() throws Exception {
        StubServers servers = AppRun.servers();
        // The stub config is changed before the cached config is cleared, so the app's fetch on
        // start sees live chat enabled with this window id.
        servers.config.liveChat.addProperty("enable", true);
        servers.config.liveChat.addProperty("chatWindowId", "cw-42");
        ConfigService.getInstance().setCurrentConfg(null); // the app fetches the config again on start
        try {
            String email = "help-" + System.nanoTime() + "@example.com";
            servers.api.addUser(email, "secret1", "Abebe Kebede", "+2519" + System.nanoTime() % 100_000_000);
            LoginActivity login = AppRun.startToLogin();
            View root = login.getWindow().getDecorView();
            // The login form may not exist yet when startToLogin returns. waitFor runs the main
            // looper until the button appears.
            AppRun.waitFor("the login form", () -> root.findViewById(R.id.loginBtn) != null);
            AppRun.type(root, R.id.email, email);
            AppRun.type(root, R.id.password, "secret1");
            root.findViewById(R.id.loginBtn).performClick();
            AppRun.waitFor("the flow to open", () -> shadowOf(login).peekNextStartedActivity() != null);
            UIFlowActivity flow = AppRun.next(login, UIFlowActivity.class);
            AppRun.waitFor("a help button", () -> flow.findViewById(R.id.helpBtn) != null);

            // Each row holds a view id, the intent action expected from tapping it and the
            // expected data string.
            Object[][] rows = {{R.id.callNumber, Intent.ACTION_DIAL, "tel:+12025550100"}, {R.id.VisitWeb, Intent.ACTION_VIEW, "https://info.example/"}};
            for (Object[] row : rows) {
                // The dialog is reopened for each row because each tap dismisses it, which the
                // last assertion of the loop checks.
                Dialog dialog = openHelp(flow);
                dialog.findViewById((int) row[0]).performClick();
                // getNextStartedActivity removes the intent it returns, so each row checks only
                // the intent its own tap started.
                Intent intent = shadowOf(flow).getNextStartedActivity();
                assertEquals(row[1], intent.getAction());
                assertEquals(row[2], intent.getDataString());
                assertFalse(dialog.isShowing());
            }

            Dialog help = openHelp(flow);
            help.findViewById(R.id.liveChat).performClick();
            assertFalse(help.isShowing());
            LiveChatActivity chat = AppRun.next(flow, LiveChatActivity.class);
            // The user's full name goes entirely into firstName with its space encoded as %20, and
            // lastName is left empty.
            assertEquals("https://support.example/scripts/inline_chat.php?cwid=cw-42&firstName=Abebe%20Kebede&lastName=",
                    shadowOf((WebView) chat.findViewById(R.id.webView)).getLastLoadedUrl());
        } finally {
            servers.config.liveChat.addProperty("enable", false);
        }
    }

    private static Dialog openHelp(UIFlowActivity flow) {
        flow.findViewById(R.id.helpBtn).performClick();
        // getLatestDialog can still return a dialog dismissed by an earlier tap, so the wait also
        // requires the dialog to be showing.
        AppRun.waitFor("the help dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A visible live chat row shows that the enabled flag from the stub config reached the
        // app.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.liveChat).getVisibility());
        return dialog;
    }
}
