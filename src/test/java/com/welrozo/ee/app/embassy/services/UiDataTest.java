package com.welrozo.ee.app.embassy.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.welrozo.ee.AppRun;
import com.welrozo.ee.app.embassy.uistructure.DocumentSteps.DocumentSteps;
import com.welrozo.ee.app.embassy.uistructure.FormField;
import com.welrozo.ee.app.embassy.uistructure.UiForm;
import com.welrozo.ee.app.embassy.uistructure.poaVerify.IdType;
import com.welrozo.ee.app.embassy.util.JsonSamples;
import com.welrozo.ee.models.ee.config.AppConfig;
import com.welrozo.ee.network2.Net;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import kotlin.Unit;
import stubs.server.StubServers;

/** Issue 4: the config and the UI JSON files, fetched from the replacement, parse into the app's classes. */
@RunWith(RobolectricTestRunner.class)
public class UiDataTest {

    @Test
    public void configAndUiJsonParseIntoTheAppsClasses() throws Exception {
        StubServers servers = AppRun.servers();
        ConfigService config = ConfigService.getInstance();
        config.setCurrentConfg(null);
        AtomicReference<Object> done = new AtomicReference<>();
        config.getConfiguration(done::set, done::set);
        AppRun.waitFor("the config", () -> done.get() != null);
        assertTrue(done.get() instanceof AppConfig);
        assertEquals(servers.apiUrl() + "/vts", Net.URL.DOMAIN);
        assertFalse(config.isMaintenanceMode());
        assertEquals("Western Union", config.getCurrentConfg().getPaymentMethods().get("westernUnion").getTitle());

        done.set(null);
        MetaDataService.Companion.getInstance().fetchAllUiJson(() -> { done.set(true); return Unit.INSTANCE; },
                () -> { done.set(false); return Unit.INSTANCE; });
        AppRun.waitFor("the UI JSON files", () -> done.get() != null);
        assertEquals(true, done.get());

        DocumentSteps steps = new Gson().fromJson(JsonSamples.getJson("poacert"), DocumentSteps.class);
        assertEquals("Principal", steps.getItem().get(1).getTitle());
        assertEquals(9, steps.getItem().size());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        GrantorService.getInstance().clearAll();
        GrantorService.getInstance().getdataFromJson(activity);
        UiForm principal = GrantorService.getInstance().getGrantor().get(0);
        assertEquals("[name, nationality, passport, phone, email, street, city, state, zip]", principal.getForm().getFormFields().stream()
                .filter(f -> f.getValidation().contains("notEmpty")).map(FormField::getId).collect(Collectors.toList()).toString());
        assertFalse(principal.getForm().isValidInputs());

        AgentPowerService.getInstance().clearAll();
        AgentPowerService.getInstance().init(AgentPowerService.getInstance().getDataFromJson(activity).getSections());
        assertEquals("bank", AgentPowerService.getInstance().getAgentPowerSections().get(0).getId());

        done.set(null);
        MasterDataService.Companion.getInstance().fetchCountries(done::set, done::set);
        AppRun.waitFor("the countries", () -> done.get() != null);
        RegionService regions = RegionService.getInstance();
        assertEquals("[poa, revocation]", regions.getRegionByName("United States").getServiceList().stream()
                .map(s -> s.getId()).collect(Collectors.toList()).toString());

        regions.setCurrentRegion(regions.getRegionByName("United States"));
        IdentityVerifyService.instance.clearAll();
        IdentityVerifyService.instance.getDataFromJson(activity);
        assertEquals("[PASSPORT, DRIVING_LICENSE]", IdentityVerifyService.instance.getSupportDocumentOptions()
                .getForeignCitizanSingleIdSingleUserDocs().getIdTypes().stream().map(IdType::getId).collect(Collectors.toList()).toString());
    }
}
