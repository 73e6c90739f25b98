// Replacement for the ID-document service the capture SDK calls (Endpoints.idEndpoint,
// frmEndpoint, healthInsuranceEndpoint). Its subscription check is a licence check: with no
// licence here it always refuses, and so does every other endpoint.
package stubs.server;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class IdServer extends StubHttp {
    /** "METHOD path" of each request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public IdServer(int port) throws IOException {
        super(port);
    }

    @Override
    void serve(Req r) {
        requests.add(r.method + " " + r.path);
        r.ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"id\"");
        r.json(401, o("Message", "Authorization has been denied for this request: no valid subscription."));
    }
}
