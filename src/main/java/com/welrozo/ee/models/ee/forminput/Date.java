/*
 * Holds two strings, event and optionalText, that Et_date pairs as effective and termination; both
 * start null and the setters accept any value, including null.
 */
package com.welrozo.ee.models.ee.forminput;

public class Date {

        public String event;
        public String optionalText;

        public String getEvent() {
                return event;
        }

        public void setEvent(String event) {
                this.event = event;
        }

        public String getOptionalText() {
                return optionalText;
        }

        public void setOptionalText(String optionalText) {
                this.optionalText = optionalText;
        }

}
