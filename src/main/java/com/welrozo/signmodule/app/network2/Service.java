/*
 * Generic success and error callbacks used by Net and FileDownloader.
 */
package com.welrozo.signmodule.app.network2;

public class Service {

    public interface Success<T> {
        void success(T result);
    }

    public interface Error {
        void error(NetException exception);
    }
}
