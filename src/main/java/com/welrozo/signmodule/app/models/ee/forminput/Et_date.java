/*
 * Pairs two Date values from this package, effective and termination, each a public field with
 * plain accessors. Either may be null, and nothing checks which comes first.
 */
package com.welrozo.signmodule.app.models.ee.forminput;

public class Et_date {
    public Date effective;
    public Date termination;

    public Date getEffective() {
        return effective;
    }

    public void setEffective(Date effective) {
        this.effective = effective;
    }

    public Date getTermination() {
        return termination;
    }

    public void setTermination(Date termination) {
        this.termination = termination;
    }
}
