// Stand-in for Firebase Performance's FirebasePerfUrlConnection (firebase-perf not usable here):
// no monitoring, the connection is handed back unchanged.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
