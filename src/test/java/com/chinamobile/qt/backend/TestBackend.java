package com.chinamobile.qt.backend;

import java.io.IOException;

/**
 * Starts the backend stand-in once for the test JVM and points the app's server setting
 * (system property {@code dangjianyun.server}) at it.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    /**
     * synchronized so concurrent callers in one sandbox start a single server.
     */
    public static synchronized BackendServer get() {
        if (server == null) {
            try {
                // If start throws, server stays null and the next call tries again.
                server = BackendServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Android's runtime sets the default user agent; the app's JsonpIntercepter sends it.
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        }
        // Each Robolectric sandbox loads this class anew and so starts its own server: point the
        // (JVM-wide) setting at the one of the caller's sandbox every time.
        System.setProperty("dangjianyun.server", server.url());
        // The property is set on every call, not only the first, because sandboxes share the JVM.
        return server;
    }
}
