// Replacement for the app's client-config server (ConfigService.URL_2, UiJsonUrlHelper's URLs and
// the read line): GET <any path>?file=<path> answers the environment config, a UI JSON file or the
// read line. UI JSON files are read from the app's own res/raw where the same file stands there,
// else from stubs/server/resources.
package stubs.server;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class ConfigServer extends StubHttp {
    /** Remote file name (no folder, no .json) to the name it has in res/raw or resources. */
    private static final Map<String, String> ALIASES = new HashMap<>();

    static {
        ALIASES.put("epoa_support_documents_en", "poa_verify_id_list");
        ALIASES.put("epoa_support_documents_am", "poa_verify_id_list_am");
        ALIASES.put("eepoa-powers-en", "agent_powers_en");
        ALIASES.put("eepoa-powers-am", "agent_powers_am");
        ALIASES.put("poa_secondary_principal_am", "poa_secondary_principal");
        ALIASES.put("readline", "epoa-readline");
    }

    /** The config's alerts by screen; "login" is off until set (enabled, message). */
    public final JsonObject alerts = o("login", o("enabled", false, "block", false, "oneTime", true,
            "oneTimeKey", "login-1", "title", "", "message", "", "action", "OK"));
    /** The config's live chat: off until set (enable, chatWindowId). */
    public final JsonObject liveChat = o("enable", false, "chatWindowId", "");
    private final String apiUrl;
    private final File root;
    /** Each file path asked for, in order. */
    public final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** apiUrl: the API server's base URL; the config names apiUrl + "/vts" as the server. */
    public ConfigServer(int port, String apiUrl) throws IOException {
        super(port);
        this.apiUrl = apiUrl;
        this.root = projectRoot();
    }

    /** The URL that replaces ConfigService.URL_2. */
    public String configUrl() {
        return fileBaseUrl() + "android/config/2.3.0/config.json";
    }

    /** The prefix that replaces UiJsonUrlHelper's BASE_URL: append the file path. */
    public String fileBaseUrl() {
        return url() + "/eepoa?file=";
    }

    /** The URL that replaces UiJsonUrlHelper.readLineUrl and Net.URL.READ_LINE. */
    public String readLineUrl() {
        return fileBaseUrl() + "common/2/epoa-readline.json";
    }

    @Override
    void serve(Req r) throws IOException {
        String file = r.query.get("file");
        if (!"GET".equals(r.method) || file == null) {
            r.error(404, "Not found", "NOT_FOUND");
            return;
        }
        requests.add(file);
        if (file.endsWith("/config.json")) {
            r.ok(o("production", config()));
            return;
        }
        String name = file.substring(file.lastIndexOf('/') + 1).replaceFirst("\\.json$", "");
        byte[] data = find(name);
        if (data == null && ALIASES.containsKey(name)) data = find(ALIASES.get(name));
        if (data == null) r.error(404, "No such file: " + file, "NOT_FOUND");
        else r.send(200, "application/json; charset=utf-8", data);
    }

    /** The production AppConfig: no real keys, no forced update, no maintenance. */
    private JsonObject config() {
        return o("server", o("url", apiUrl + "/vts",
                        "maintain", o("isEnabled", false, "message", "")),
                "envOpts", o("isTestMode", false, "isAutoCompleteForm", false, "isDocumentValidationRequired", true),
                "credentials", o("stripeKey", "", "norrilinEmail", "epoa-app@example.com", "norrilinPassword", "unlicensed",
                        "norrilinSubscription", "epoa-app"),
                "stripeKey", "",
                "isAutoCompleteForms", false,
                "isIdValidationRequired", true,
                "version", o("min", 0, "max", 0),
                "paymentMethods", o(
                        "card", o("visible", true, "enabled", true, "title", "Card payment",
                                "message", "Card payments are not available.", "action", "OK"),
                        "westernUnion", o("visible", true, "enabled", true, "title", "Western Union",
                                "message", "Pay at a Western Union agent and send the transfer reference.", "action", "OK")),
                "liveChat", liveChat,
                "alerts", alerts,
                "logs", o("endpoint", apiUrl + "/vts/events/idcapture/results", "enabled", true));
    }

    /** name.* from res/raw, else name.json from stubs/server/resources (or the class path). */
    private byte[] find(String name) throws IOException {
        File[] raw = new File(root, "src/main/res/raw").listFiles((d, n) -> n.startsWith(name + "."));
        if (raw != null && raw.length > 0) return Files.readAllBytes(raw[0].toPath());
        File own = new File(root, "stubs/server/resources/" + name + ".json");
        if (own.isFile()) return Files.readAllBytes(own.toPath());
        try (InputStream in = ConfigServer.class.getResourceAsStream("/" + name + ".json")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** System property stubs.root, else the nearest folder up from the working one holding stubs/server. */
    static File projectRoot() {
        String set = System.getProperty("stubs.root");
        if (set != null) return new File(set);
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            if (new File(d, "stubs/server").isDirectory()) return d;
        }
        return new File(".");
    }
}
