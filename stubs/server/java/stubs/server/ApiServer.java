// Replacement for the app's API server (Net.URL.* under <url>/vts/, the documents and signer views
// those answers point at, their page and field images, and the offline-payment mailer at
// <url>/default/send-email). All state is kept in memory; SMS codes and password-reset requests are
// written to stdout and kept on this object instead of being sent.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ApiServer extends StubHttp {
    /** code3l, name, alpha2code, currency, services, embassies ('|'-separated). */
    private static final String[][] REGIONS = {
            {"USA", "United States", "US", "USD", "eepoa", "Washington DC|Los Angeles"},
            {"GBR", "United Kingdom", "GB", "GBP", "eepoa", "London"},
            {"DEU", "Germany", "DE", "EUR", "eepoa", "Berlin"},
            {"CAN", "Canada", "CA", "CAD", "eepoa", "Ottawa"},
            {"KEN", "Kenya", "KE", "KES", "visa", "Nairobi"}};
    /** ID documents each principal must give: the constraints' requiredIds. */
    public volatile int requiredIds = 2;

    public static final class User {
        public final String id = hex(12), email;
        public String fullName, phone, password;
        public final long registrationDate = System.currentTimeMillis();
        /** Credits left from earlier payments: objects {amt, cur}. */
        public final List<JsonObject> credits = new ArrayList<>();

        User(String email, String password, String fullName, String phone) {
            this.email = email;
            this.password = password;
            this.fullName = fullName;
            this.phone = phone;
        }
    }

    public static final class Verification {
        public final String id = hex(12), phone, code;
        public boolean verified;

        Verification(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    public static final class Application {
        public final String id = hex(12), refNumber, ownerEmail;
        /** The form content sent (POAFormInput.content). */
        public JsonObject content = new JsonObject(), payment;
        /** Set when the application is paid; until then the invoice is worked out from the form. */
        public JsonObject invoice;
        public String region, embassy, state = "DRAFT";
        public boolean useAvailableCredit;
        public final List<String> clientActions = new ArrayList<>();
        public final List<Doc> docs = new ArrayList<>();
        public int previews;

        Application(String refNumber, String ownerEmail) {
            this.refNumber = refNumber;
            this.ownerEmail = ownerEmail;
        }
    }

    /** One document with one signer (the applicant). Field definitions are objects as served. */
    public static final class Doc {
        public final String id = hex(12), shortId, name, title, appId, signerRef = "s1";
        public String state = "SENT", signerState = "NEW", signerName, signerEmail;
        public long timeAccessed, timeSigned;
        public final List<List<JsonObject>> pages = new ArrayList<>();
        /** Filled inputs by field position, as the signer view gives them back. */
        public final Map<String, JsonObject> inputs = new LinkedHashMap<>();
        public final List<SignerInput> uploads = new ArrayList<>();

        Doc(String shortId, String name, String title, String appId) {
            this.shortId = shortId;
            this.name = name;
            this.title = title;
            this.appId = appId;
        }
    }

    /** One signer-input upload: its json part, its other text parts and its files. */
    public static final class SignerInput {
        public final String docId;
        public final JsonObject json;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();

        SignerInput(String docId, JsonObject json) {
            this.docId = docId;
            this.json = json;
        }
    }

    public final Map<String, User> users = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, String> tokens = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, Verification> verifications = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, Application> applications = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, Doc> documents = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, Part> files = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<String> forgotPasswordRequests = Collections.synchronizedList(new ArrayList<>());
    /** Offline-payment mails: the query parameters the app sent. */
    public final List<Map<String, String>> mails = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger sequence = new AtomicInteger(1000);

    public ApiServer(int port) throws IOException {
        super(port);
    }

    /** What the config names as server.url: Net.URL.DOMAIN. */
    public String domain() {
        return url() + "/vts";
    }

    /** The URL that replaces Net.URL.OFFLINE_PAYMENT. */
    public String mailerUrl() {
        return url() + "/default/send-email";
    }

    public User addUser(String email, String password, String fullName, String phone) {
        User u = new User(email, password, fullName, phone);
        users.put(email.toLowerCase(), u);
        return u;
    }

    public User user(String email) {
        return email == null ? null : users.get(email.toLowerCase());
    }

    /** A valid X-Auth-Token for the user, as login would give. */
    public String issueToken(String email) {
        String t = hex(20);
        tokens.put(t, email.toLowerCase());
        return t;
    }

    public void grantCredit(String email, double amt, String cur) {
        user(email).credits.add(o("amt", amt, "cur", cur));
    }

    /** The code last sent to this phone, or null. */
    public String smsCode(String phone) {
        String code = null;
        for (Verification v : verifications.values()) if (v.phone.equals(phone)) code = v.code;
        return code;
    }

    public Application application(String id) {
        return applications.get(id);
    }

    @Override
    synchronized void serve(Req r) throws Exception {
        String p = r.path;
        if (p.equals("/default/send-email")) {
            mails.add(new LinkedHashMap<>(r.query));
            System.out.println("[stub-mailer] " + r.query);
            r.ok(o("status", "sent"));
            return;
        }
        if (p.endsWith(".png") && (p.startsWith("/vts/images/") || p.startsWith("/UIFW/"))) {
            String n = p.substring(p.lastIndexOf('/') + 1);
            r.send(200, "image/png", n.startsWith("page-") ? png(306, 396, 0xffffff)
                    : n.startsWith("checkbox") ? png(20, 20, n.contains("-bh") ? 0xbbbbbb : 0x3c53c7)
                    : png(60, 20, n.contains("-bh") ? 0xbbbbbb : 0x3c53c7));
            return;
        }
        if (!p.startsWith("/vts/")) {
            r.error(404, "Not found", "NOT_FOUND");
            return;
        }
        String rest = p.substring(5);
        String[] s = rest.split("/");
        switch (r.method + " " + rest) {
            case "POST login": login(r); return;
            case "GET md/eepoa/countries": countries(r); return;
            case "POST sms/verify": sendSms(r); return;
            case "POST sms/verify/validate": validateSms(r); return;
            case "POST register": register(r); return;
            case "POST forgotpassword": forgotPassword(r); return;
            default:
        }
        User u = auth(r);
        if (u == null) return;
        String route = r.method + " " + rest;
        if (route.equals("POST events/idcapture/results")) {
            r.ok(o("status", "OK"));
        } else if (route.equals("POST forminputs")) {
            createApplication(r, u);
        } else if (s[0].equals("forminputs") || s[0].equals("applications")) {
            Application a = s.length > 1 ? applications.get(s[1]) : null;
            if (a == null || !a.ownerEmail.equals(u.email.toLowerCase())) r.error(404, "No such application", "NOT_FOUND");
            else if (r.method.equals("PUT") && s.length == 2) clientAction(r, u, a);
            else if (r.method.equals("POST") && s.length == 3 && s[2].equals("preview")) preview(r, u, a);
            else if (r.method.equals("GET") && s.length == 2) r.ok(applicationJson(a, u));
            else r.error(405, "Method not allowed", "NOT_ALLOWED");
        } else if (route.equals("POST documents/search")) {
            search(r, u);
        } else if (s[0].equals("documents") && s.length >= 2 && documents.containsKey(s[1])) {
            Doc d = documents.get(s[1]);
            if (!applications.get(d.appId).ownerEmail.equals(u.email.toLowerCase())) r.error(403, "Not yours", "FORBIDDEN");
            else if (s.length == 2 && r.method.equals("GET")) r.ok(docJson(d));
            else if (s.length == 4 && s[2].equals("signerview") && r.method.equals("GET")) signerView(r, d);
            else if (s.length == 4 && s[2].equals("signerinput") && r.method.equals("POST")) signerInput(r, d);
            else if (s.length == 3 && s[2].equals("clientlog")) r.ok(o("status", "OK"));
            else r.error(404, "Not found", "NOT_FOUND");
        } else if (s[0].equals("files") && s.length == 2 && files.containsKey(s[1])) {
            Part f = files.get(s[1]);
            r.send(200, f.contentType == null ? "application/octet-stream" : f.contentType, f.data);
        } else {
            r.error(404, "Not found", "NOT_FOUND");
        }
    }

    private User auth(Req r) {
        String t = r.header("X-Auth-Token");
        User u = t == null ? null : user(tokens.get(t));
        if (u == null) r.error(401, "Unauthorized", "UNAUTHORIZED");
        // An authorised answer carries the session token back, as the signing module reads it from the signer view.
        else r.ex.getResponseHeaders().set("X-Auth-Token", t);
        return u;
    }

    private void login(Req r) {
        JsonObject body = r.json();
        String email = r.param("email") != null ? r.param("email") : str(body, "email");
        String password = r.param("password") != null ? r.param("password") : str(body, "password");
        User u = user(email);
        if (u == null || password == null || !password.equals(u.password)) {
            r.error(401, "Invalid email or password", "INVALID_CREDENTIALS");
            return;
        }
        r.ex.getResponseHeaders().set("X-Auth-Token", issueToken(u.email));
        r.ok(userJson(u));
    }

    private JsonObject userJson(User u) {
        String[] names = u.fullName == null ? new String[]{""} : u.fullName.trim().split("\\s+", 2);
        String base = domain() + "/users/" + u.id;
        return o("_id", u.id, "_v", 0, "_tc", u.registrationDate, "_tu", u.registrationDate, "_orgId", "org-" + u.id,
                "fullName", u.fullName, "firstName", names[0], "lastName", names.length > 1 ? names[1] : "",
                "email", u.email, "phone", u.phone, "suppressEmail", false, "accActive", true, "accLocked", false,
                "isAdmin", false, "docSigningUser", true, "sysAdminUser", false, "realUser", true,
                "effOrgId", "org-" + u.id, "registrationDate", u.registrationDate, "self_url", base,
                "documents_url", domain() + "/documents", "docSearch_url", domain() + "/documents/search");
    }

    private void countries(Req r) {
        JsonArray list = new JsonArray();
        for (String[] c : REGIONS) {
            list.add(o("_id", c[0].toLowerCase(), "name", c[1], "code3l", c[0], "alpha2code", c[2], "currency", c[3],
                    "services", a((Object[]) c[4].split(",")), "embassies", a((Object[]) c[5].split("\\|"))));
        }
        r.ok(list);
    }

    private static String[] region(String code3l) {
        for (String[] c : REGIONS) if (c[0].equalsIgnoreCase(code3l)) return c;
        return null;
    }

    private void sendSms(Req r) {
        String phone = str(r.json(), "phone");
        if (phone == null || phone.trim().isEmpty()) {
            r.error(400, "Phone number required", "PHONE_REQUIRED");
            return;
        }
        Verification v = new Verification(phone, String.format("%06d", RANDOM.nextInt(1_000_000)));
        verifications.put(v.id, v);
        System.out.println("[stub-sms] verification code for " + phone + ": " + v.code);
        r.ok(o("id", v.id, "phone", phone));
    }

    /** The verification an echoed VerificationInfo names: by any of its values equal to an id, else by phone. */
    private Verification findVerification(JsonObject info) {
        if (info == null) return null;
        Verification byPhone = null;
        for (Map.Entry<String, JsonElement> e : info.entrySet()) {
            if (!e.getValue().isJsonPrimitive()) continue;
            String v = e.getValue().getAsString();
            if (verifications.containsKey(v)) return verifications.get(v);
        }
        for (Verification v : verifications.values()) if (v.phone.equals(str(info, "phone"))) byPhone = v;
        return byPhone;
    }

    private void validateSms(Req r) {
        JsonObject info = r.json();
        Verification v = findVerification(info);
        if (v == null || !v.code.equals(str(info, "otp"))) {
            r.error(400, "INVALID_OTP", "INVALID_OTP");
            return;
        }
        v.verified = true;
        r.ok(o("verification", true, "verification_info", o("id", v.id, "phone", v.phone, "otp", v.code)));
    }

    private void register(Req r) {
        String json = r.param("json");
        JsonObject info = json == null ? r.json() : JsonParser.parseString(json).getAsJsonObject();
        JsonObject nu = obj(info, "user");
        String email = str(nu, "email"), phone = str(nu, "phone");
        if (email == null || email.trim().isEmpty()) {
            r.error(400, "Email required", "EMAIL_REQUIRED");
            return;
        }
        if (user(email) != null) {
            r.send(409, "text/plain", "USER_W_EMAIL_EXISTS".getBytes());
            return;
        }
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                r.send(409, "text/plain", "USER_W_PHONE_EXISTS".getBytes());
                return;
            }
        }
        if (info.has("preRegistrationCheck") && info.get("preRegistrationCheck").getAsBoolean()) {
            r.ok(o("status", "OK"));
            return;
        }
        boolean verified = false;
        JsonElement list = info.get("smsVerficationInfo");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                Verification v = e.isJsonObject() ? findVerification(e.getAsJsonObject()) : null;
                verified |= v != null && v.verified && v.phone.equals(phone);
            }
        }
        String password = str(nu, "password");
        if (!verified) r.error(400, "Phone not verified", "PHONE_NOT_VERIFIED");
        else if (password == null || password.isEmpty()) r.error(400, "Password required", "PASSWORD_REQUIRED");
        else r.ok(userJson(addUser(email, password, str(nu, "fullName"), phone)));
    }

    private void forgotPassword(Req r) {
        String email = str(r.json(), "email");
        if (user(email) == null) {
            r.error(404, "No user with this email", "USER_NOT_FOUND");
            return;
        }
        forgotPasswordRequests.add(email);
        System.out.println("[stub-mail] password reset requested for " + email);
        r.ok(o("status", "OK", "message", "Password reset instructions sent"));
    }

    private void createApplication(Req r, User u) {
        JsonObject form = r.json(), content = obj(form, "content");
        String[] region = region(str(content, "residence"));
        if (region == null) {
            r.error(400, "Unknown residence", "INVALID_RESIDENCE");
            return;
        }
        Application a = new Application("EP" + sequence.incrementAndGet(), u.email.toLowerCase());
        a.region = region[0];
        a.embassy = str(content, "sendToCity");
        a.content = content;
        applications.put(a.id, a);
        JsonArray credits = new JsonArray();
        u.credits.forEach(credits::add);
        r.ok(o("_id", a.id, "refNumber", a.refNumber, "self_url", domain() + "/forminputs/" + a.id,
                "preview_url", domain() + "/forminputs/" + a.id + "/preview", "constraints", constraints(a),
                "creditsAvailable", credits));
    }

    private JsonObject constraints(Application a) {
        return o("requirements", o("requiredIds", requiredIds, "allowWesternUnion", true),
                "destinations", a((Object[]) region(a.region)[5].split("\\|")));
    }

    /** PUT on self_url: stores the form and acts on its clientAction. */
    private void clientAction(Req r, User u, Application a) {
        JsonObject form = r.json();
        String action = str(form, "clientAction");
        JsonObject content = obj(form, "content");
        // A field the new content leaves null or absent keeps its stored value (nationality comes only with READYFORIDDOC).
        if (content != null) content.entrySet().forEach(kv -> { if (!kv.getValue().isJsonNull()) a.content.add(kv.getKey(), kv.getValue()); });
        a.useAvailableCredit = form.has("useAvailableCredit") && form.get("useAvailableCredit").getAsBoolean();
        if (str(a.content, "sendToCity") != null) a.embassy = str(a.content, "sendToCity");
        a.clientActions.add(action);
        List<String> principals = principals(a, u);
        if ("READYTOSIGNPOA".equals(action)) {
            if (a.docs.stream().noneMatch(d -> d.name.equals("POA"))) a.docs.add(0, poaDoc(a, principals));
            a.state = "POA_SIGNING";
        } else if ("READYFORIDDOC".equals(action)) {
            if (a.docs.stream().noneMatch(d -> d.name.startsWith("ID_DOC_"))) {
                for (int i = 0; i < principals.size(); i++) a.docs.add(idDoc(a, i + 1, principals.get(i)));
            }
            a.state = "ID_SIGNING";
        } else if ("MAKEPAYMENT".equals(action)) {
            JsonObject pay = obj(a.content, "payment");
            double total = a.docs.isEmpty() ? 0 : invoice(a, u).getAsJsonObject("total").get("amt").getAsDouble();
            if (pay != null && "OFFSITE".equals(str(pay, "vendor"))) {
                a.state = "PAYMENT_PENDING";
            } else if (total > 0 && str(pay, "nonce") == null) {
                // A card charge needs the card token of the billing stand-in, which it hands out
                // only when a test switches it to paid; without one the charge is declined.
                r.error(402, "Payment declined", "PAYMENT_DECLINED");
                return;
            } else {
                a.state = "PAID";
                a.invoice = a.docs.isEmpty() ? null : invoice(a, u);
                for (JsonElement line : a.invoice == null ? new JsonArray() : a.invoice.getAsJsonArray("items")) {
                    if (!line.getAsJsonObject().get("isCreditNote").getAsBoolean()) continue;
                    JsonObject c = u.credits.stream().filter(x -> region(a.region)[3].equals(str(x, "cur"))).findFirst().get();
                    c.addProperty("amt", c.get("amt").getAsDouble() + line.getAsJsonObject().getAsJsonObject("amt").get("amt").getAsDouble());
                    if (c.get("amt").getAsDouble() <= 0) u.credits.remove(c);
                }
            }
            a.payment = pay;
        }
        r.ok(o("_id", a.id, "state", a.state, "clientAction", action,
                "application_url", domain() + "/applications/" + a.id));
    }

    /** The primary grantor then the secondary ones, by name; the user when none is named. */
    private static List<String> principals(Application a, User u) {
        List<String> names = new ArrayList<>();
        String first = str(obj(a.content, "grantor"), "name");
        names.add(first == null || first.isEmpty() ? u.fullName : first);
        JsonElement more = a.content.get("grantors");
        if (more != null && more.isJsonArray()) {
            for (JsonElement g : more.getAsJsonArray()) {
                String n = g.isJsonObject() ? str(g.getAsJsonObject(), "name") : null;
                if (n != null && !n.isEmpty()) names.add(n);
            }
        }
        return names;
    }

    private JsonObject applicationJson(Application a, User u) {
        JsonArray docs = new JsonArray();
        for (Doc d : a.docs) docs.add(o("_name", d.name, "_id", d.id, "name", d.title, "state", d.state,
                "self_url", domain() + "/documents/" + d.id));
        JsonObject j = o("_id", a.id, "refNumber", a.refNumber, "state", a.state, "residence", a.region,
                "sendToCity", a.embassy, "principal", o("fullName", String.join(" and ", principals(a, u))),
                "clientActions", a(a.clientActions.toArray()), "_docs", docs, "constraints", constraints(a));
        if (!a.docs.isEmpty()) j.add("invoice", invoice(a, u));
        return j;
    }

    /** Embassy, foreign-affairs and service fees in the region's currency, less a credit in use. */
    private JsonObject invoice(Application a, User u) {
        if (a.invoice != null) return a.invoice;
        String cur = region(a.region)[3];
        boolean ethiopian = "ethiopian_citizen".equals(str(a.content, "nationality"));
        double[] fees = {100, ethiopian ? 20 : 50, ethiopian ? 46 : 49};
        String[] names = {"Embassy fee (" + a.embassy + ")", "Foreign affairs fee", "Service fee"};
        JsonArray items = new JsonArray();
        double total = 0;
        for (int i = 0; i < fees.length; i++) {
            items.add(item(i + 1, names[i], fees[i], cur, false));
            total += fees[i];
        }
        if (a.useAvailableCredit) {
            for (JsonObject c : u.credits) {
                if (!cur.equals(str(c, "cur"))) continue;
                double credit = Math.min(c.get("amt").getAsDouble(), total);
                items.add(item(4, "Credit", -credit, cur, true));
                total -= credit;
                break;
            }
        }
        return o("items", items, "total", o("amt", total, "cur", cur), "refNumber", a.refNumber);
    }

    private static JsonObject item(int line, String descr, double amt, String cur, boolean credit) {
        return o("line", line, "descr", descr, "price", o("amt", amt, "cur", cur), "amt", o("amt", amt, "cur", cur),
                "isCreditNote", credit);
    }

    private void preview(Req r, User u, Application a) {
        JsonObject form = r.json();
        if (obj(form, "content") != null) a.content = obj(form, "content");
        a.clientActions.add(str(form, "clientAction"));
        a.previews++;
        List<String> agents = new ArrayList<>();
        JsonElement list = a.content.get("agent");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) if (e.isJsonObject()) agents.add(str(e.getAsJsonObject(), "name"));
        }
        JsonElement powers = a.content.get("active_agentPowers");
        r.send(200, "application/pdf", pdf("Power of Attorney - preview", "Reference: " + a.refNumber,
                "Principal: " + String.join(" and ", principals(a, u)), "Agent: " + String.join(", ", agents),
                "Powers granted: " + (powers != null && powers.isJsonArray() ? powers.getAsJsonArray().size() : 0),
                "Embassy: " + a.embassy + " (" + region(a.region)[1] + ")"));
    }

    private Doc newDoc(Application a, String name, String title, String signer) {
        Doc d = new Doc(String.valueOf(sequence.incrementAndGet()), name, title, a.id);
        d.signerName = signer;
        d.signerEmail = a.ownerEmail;
        documents.put(d.id, d);
        return d;
    }

    /** The POA: one field of every kind the signing module handles, and a hand signature per principal. */
    private Doc poaDoc(Application a, List<String> principals) {
        Doc d = newDoc(a, "POA", "Power of Attorney " + a.refNumber, String.join(" and ", principals));
        List<JsonObject> p0 = new ArrayList<>(), p1 = new ArrayList<>();
        String[][] first = {{"TEXT", "fullname", "FULL_NAME"}, {"TEXT", "initials", "INITIALS"}, {"DATE", "date", "DATE"},
                {"TEXT", "text", "ADDRESS"}, {"TEXT", "addaline", "ADDITIONAL_NOTE"}, {"CHECKBOX", "checkbox", "CONSENT"},
                {"TEXT", "signature", "TYPED_SIGNATURE"}};
        for (String[] f : first) add(d, p0, f[0], f[1], f[2]);
        for (int i = 0; i < principals.size(); i++) add(d, p1, "IMAGE", "handsignature", "#csReplace:" + i);
        add(d, p1, "IMAGE", "photoid", "PHOTO_ID");
        // Two image and two video fields, so the second of each may reuse the first (use previous).
        add(d, p1, "IMAGE", "image", "SUPPORTING_IMAGE");
        add(d, p1, "IMAGE", "image", "SUPPORTING_IMAGE");
        add(d, p1, "VIDEO", "welrozo", null);
        add(d, p1, "VIDEO", "welrozo", null);
        return d;
    }

    /** An ID document: the fields SignIdDocService and IdDocFiller fill, by prompt. */
    private Doc idDoc(Application a, int n, String principal) {
        Doc d = newDoc(a, "ID_DOC_" + n, "Identity documents of " + principal, principal);
        List<JsonObject> p0 = new ArrayList<>(), p1 = new ArrayList<>();
        for (String prompt : new String[]{"NATIONALITY", "USER_TYPE", "DEVICE_INFO", "ORIGIN_OR_PASSPORT"}) {
            add(d, p0, "TEXT", "text", prompt);
        }
        add(d, p0, "IMAGE", "image", "E_SIGN");
        for (int k = 1; k <= requiredIds; k++) {
            for (String side : new String[]{"_TITLE", "_F", "_F_NAME", "_B", "_B_NAME"}) {
                add(d, p1, side.endsWith("_F") || side.endsWith("_B") ? "IMAGE" : "TEXT",
                        side.endsWith("_F") || side.endsWith("_B") ? "image" : "text", "DOC_" + k + side);
            }
        }
        return d;
    }

    /** One field, placed in a column on its page (added to the document at its first field); top is the field's
     *  lower edge, as PageCreate reads it; its position is "page.n", as Helpers.getField reads it. */
    private void add(Doc d, List<JsonObject> page, String type, String name, String prompt) {
        int pageNo = 0;
        while (pageNo < d.pages.size() && d.pages.get(pageNo) != page) pageNo++;
        if (pageNo == d.pages.size()) d.pages.add(page);
        String position = pageNo + "." + (d.inputs.size() + 1);
        int row = page.size() % 7, left = 72 + page.size() / 7 * 270;
        boolean big = type.equals("IMAGE") || type.equals("VIDEO");
        int w = big ? 160 : 220, h = big ? 80 : 30, top = 90 + row * 95 + h;
        d.inputs.put(position, o("fieldPosition", position, "state", "NOTFILLED",
                "prompt", prompt));
        page.add(o("fieldPosition", position, "name", name, "prompt", prompt, "signerRef", d.signerRef,
                "group", type.equals("CHECKBOX") ? "consent" : null, "preFill", false, "video", type.equals("VIDEO"),
                "maxVideoSeconds", 30, "minVideoSeconds", 3,
                "kind", o("type", type, "name", name, "fieldImage_url", domain() + "/images/field-" + name + ".png"),
                "screenPos", o("left", left, "top", top, "width", w, "height", h)));
    }

    private JsonObject recipient(Doc d) {
        String base = domain() + "/documents/" + d.id;
        return o("state", d.signerState, "fullName", d.signerName, "email", d.signerEmail, "signRequired", true,
                "readyToSign", true, "seqNum", 1, "cname", "signer", "signerRef", d.signerRef,
                "timeSigned", d.timeSigned, "timeAccessed", d.timeAccessed,
                "signerview_url", base + "/signerview/" + d.signerRef,
                "signerAccess_url", base + "/signerview/" + d.signerRef,
                "signedView_url", base + "/signerview/" + d.signerRef);
    }

    private JsonObject docJson(Doc d) {
        Application a = applications.get(d.appId);
        return o("_id", d.id, "_tc", d.timeAccessed, "_orgId", "org", "_ownerId", a.ownerEmail, "permissions", a(),
                "timeSent", d.timeAccessed, "ownerName", d.signerName, "self_url", domain() + "/documents/" + d.id,
                "state", d.state, "shortId", d.shortId, "pageCount", d.pages.size(), "hasSequence", false,
                "name", d.title, "_name", d.name, "message", "", "allRecipients", a(recipient(d)));
    }

    private void signerView(Req r, Doc d) {
        if (d.timeAccessed == 0) d.timeAccessed = System.currentTimeMillis();
        if (d.signerState.equals("NEW")) d.signerState = "ACCESSED";
        String base = domain() + "/documents/" + d.id;
        JsonArray pages = new JsonArray(), inputs = new JsonArray();
        for (int i = 0; i < d.pages.size(); i++) {
            pages.add(o("pageNumber", i, "pageImage_url", domain() + "/images/page-" + d.id + "-" + i + ".png",
                    "needsInput", true, "pagePosition", o("width", 612, "height", 792), "fields", a(d.pages.get(i).toArray())));
        }
        d.inputs.values().forEach(inputs::add);
        String[] names = d.signerName.trim().split("\\s+");
        StringBuilder initials = new StringBuilder();
        for (String n : names) if (!n.isEmpty() && !n.equals("and")) initials.append(Character.toUpperCase(n.charAt(0)));
        JsonObject me = recipient(d);
        // Name and initials are known once the signer has saved inputs; until then the module shows the document first.
        boolean begun = !d.uploads.isEmpty();
        for (Object[] kv : new Object[][]{{"legalName", begun ? d.signerName : null}, {"initials", begun ? initials.toString() : null}, {"_id", d.signerRef},
                {"hasAccount", true}, {"clientLog_url", base + "/clientlog"}, {"signerInput_url", base + "/signerinput/" + d.signerRef},
                {"readOutMessage", null}, {"videoDuration", 10}}) {
            me.add((String) kv[0], el(kv[1]));
        }
        me.add("fieldInputs", inputs);
        r.ok(o("_id", d.id, "_v", 0, "_tc", d.timeAccessed, "_tu", d.timeAccessed, "_orgId", "org", "_ownerId", d.signerEmail,
                "shortId", d.shortId, "name", d.title, "filename", d.name + ".pdf", "pageCount", d.pages.size(),
                "self_url", base, "_timeSent", d.timeAccessed, "message", "",
                "readOutMsgTemplate", "I, <SignerName></SignerName>, agree to document <DocName></DocName>",
                "signingStatusString", d.signerState, "state", d.state, "ownerName", d.signerName, "hasSequence", false,
                "me", me, "pages", pages, "signers", a(), "others", a(), "allRecipients", a(recipient(d))));
    }

    /** The signer's inputs: a json part (FinalJson) with files f<position>/image|snapshot|avfile. */
    private void signerInput(Req r, Doc d) {
        Map<String, Part> parts = r.parts();
        String json = parts.containsKey("json") ? parts.get("json").text() : r.text();
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            parsed = null;
        }
        // A file sent on its own (as soon as it is taken) comes without a json part.
        if ((parsed == null || !parsed.isJsonObject()) && parts.values().stream().anyMatch(v -> v.filename != null)) parsed = new JsonObject();
        if (parsed == null || !parsed.isJsonObject()) {
            r.error(400, "A json part is required", "JSON_REQUIRED");
            return;
        }
        SignerInput in = new SignerInput(d.id, parsed.getAsJsonObject());
        parts.forEach((k, v) -> {
            if (v.filename != null && !k.equals("json")) in.files.put(k, v);
            else if (!k.equals("json")) in.params.put(k, v.text());
        });
        JsonElement fields = in.json.get("fieldInputs");
        if (fields != null && fields.isJsonArray()) {
            for (JsonElement e : fields.getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject(), stored = d.inputs.get(str(f, "fieldPosition"));
                if (stored == null) continue;
                for (Map.Entry<String, JsonElement> kv : f.entrySet()) if (!kv.getValue().isJsonNull()) stored.add(kv.getKey(), kv.getValue());
                stored.addProperty("state", "FILLED");
            }
        }
        in.files.forEach((k, v) -> {
            String id = hex(10), pos = k.replaceFirst("^f", "").replaceFirst("/.*", "");
            files.put(id, v);
            JsonObject stored = d.inputs.get(pos);
            if (stored == null) return;
            String key = k.endsWith("/avfile") ? "signerVideo_url" : k.endsWith("/snapshot") ? "signerSnapshot_url" : "image_url";
            stored.addProperty(key, domain() + "/files/" + id);
            stored.addProperty("state", "FILLED");
        });
        d.uploads.add(in);
        if (in.json.has("isFinal") && in.json.get("isFinal").getAsBoolean()) {
            d.signerState = "SIGNED";
            d.state = "SIGNED";
            d.timeSigned = System.currentTimeMillis();
        }
        // The document as it now stands (SendInputs reads its state and shortId).
        r.ok(docJson(d));
    }

    private void search(Req r, User u) {
        JsonArray content = new JsonArray();
        for (Application a : applications.values()) {
            if (a.ownerEmail.equals(u.email.toLowerCase())) a.docs.forEach(d -> content.add(docJson(d)));
        }
        r.ok(o("content", content, "totalElements", content.size(), "totalPages", 1, "number", 0,
                "size", content.size(), "first", true, "last", true));
    }
}
