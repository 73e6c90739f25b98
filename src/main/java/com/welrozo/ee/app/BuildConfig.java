// Gradle generates this class in a normal Android build; here it is written by hand.
package com.welrozo.ee.app;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
}
