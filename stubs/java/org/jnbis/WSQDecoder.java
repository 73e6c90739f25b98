// Adapter for the name the code calls (org.jnbis.WSQDecoder, from an older jnbis): hands on to the
// served jnbis 1.0.4 WsqDecoder.
package org.jnbis;

import java.io.IOException;
import java.io.InputStream;

public class WSQDecoder {
    public static Bitmap decode(InputStream in) throws IOException {
        return new WsqDecoder().decode(in);
    }
}
