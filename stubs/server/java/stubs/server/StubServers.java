// Starts the replacement servers together (config, API, ID service) on 127.0.0.1, in process.
// As a command: java -cp <classes>:<gson.jar> stubs.server.StubServers [configPort apiPort idPort]
//   [--user email password "Full Name" phone]   (ports default to 0 = free; runs until killed)
package stubs.server;

import java.io.IOException;

public final class StubServers {
    public final ApiServer api;
    public final ConfigServer config;
    public final IdServer id;

    private StubServers(int configPort, int apiPort, int idPort) throws IOException {
        api = new ApiServer(apiPort);
        config = new ConfigServer(configPort, api.url());
        id = new IdServer(idPort);
    }

    /** All three on free ports. */
    public static StubServers start() throws IOException {
        return start(0, 0, 0);
    }

    public static StubServers start(int configPort, int apiPort, int idPort) throws IOException {
        return new StubServers(configPort, apiPort, idPort);
    }

    /** Replaces ConfigService.URL_2 (system property epoa.config.url). */
    public String configUrl() {
        return config.configUrl();
    }

    /** The API server's base URL; the config's server.url (Net.URL.DOMAIN) is apiUrl() + "/vts". */
    public String apiUrl() {
        return api.url();
    }

    /** Replaces Endpoints.idEndpoint (and frmEndpoint, healthInsuranceEndpoint). */
    public String idUrl() {
        return id.url();
    }

    public void stop() {
        config.stop();
        api.stop();
        id.stop();
    }

    public static void main(String[] args) throws Exception {
        int[] ports = {0, 0, 0};
        for (int i = 0; i < 3 && i < args.length && !args[i].startsWith("--"); i++) ports[i] = Integer.parseInt(args[i]);
        StubServers s = start(ports[0], ports[1], ports[2]);
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--user") && i + 4 < args.length) {
                s.api.addUser(args[i + 1], args[i + 2], args[i + 3], args[i + 4]);
            }
        }
        System.out.println("config " + s.configUrl());
        System.out.println("ui-json " + s.config.fileBaseUrl());
        System.out.println("readline " + s.config.readLineUrl());
        System.out.println("api " + s.api.domain());
        System.out.println("mailer " + s.api.mailerUrl());
        System.out.println("id " + s.idUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
