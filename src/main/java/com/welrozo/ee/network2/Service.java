/*
 * Declares generic result and NetException callbacks; Net uses Success<Float> for upload progress.
 */
package com.welrozo.ee.network2;

public class Service {
    public interface  Success <T> {
         void success(T result);
    }
    public interface  Error {
         void error(NetException exception);
    }
}
