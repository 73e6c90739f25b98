/*
 * Groups the settings for one mode: a Server, a Version, two boolean switches and a stripeKey
 * string, each behind a plain getter and setter. The booleans are primitives that read false until
 * set, and the object fields and stripeKey read null until set.
 */
package com.welrozo.signmodule.app.models.ee.config;

import com.welrozo.ee.models.ee.config.Server;
import com.welrozo.ee.models.ee.config.Version;

public class AppMode {

    private Server server;
    private boolean idValidationRequired;
    private boolean autoCompleteForms;
    private Version version;

    /**
     * The key is stored and returned exactly as given, with no check on its form.
     */
    private String stripeKey;

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    public boolean isIdValidationRequired() {
        return idValidationRequired;
    }

    public void setIdValidationRequired(boolean idValidationRequired) {
        this.idValidationRequired = idValidationRequired;
    }

    public boolean isAutoCompleteForms() {
        return autoCompleteForms;
    }

    public void setAutoCompleteForms(boolean autoCompleteForms) {
        this.autoCompleteForms = autoCompleteForms;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public String getStripeKey() {
        return stripeKey;
    }

    public void setStripeKey(String stripeKey) {
        this.stripeKey = stripeKey;
    }
}
