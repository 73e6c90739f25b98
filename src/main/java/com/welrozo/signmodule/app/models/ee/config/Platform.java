/*
 * Pairs two AppMode instances, one held as test and one as production. Either reads null until its
 * setter runs, and nothing here chooses between them.
 */
package com.welrozo.signmodule.app.models.ee.config;

public class Platform {
    private AppMode test;
    private AppMode production;

    public AppMode getTest() {
        return test;
    }

    public void setTest(AppMode test) {
        this.test = test;
    }

    public AppMode getProduction() {
        return production;
    }

    public void setProduction(AppMode production) {
        this.production = production;
    }
}
