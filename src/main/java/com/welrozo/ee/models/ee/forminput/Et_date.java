/*
 * Pairs two Date objects as effective and termination; the getters return the stored objects
 * themselves, so editing a returned Date also changes this one.
 */
package com.welrozo.ee.models.ee.forminput;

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
