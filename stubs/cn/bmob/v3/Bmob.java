/*
 * Stand-in for the Bmob cloud (BaaS) client, which cannot be had here. Written for this project from
 * its callers (com.base.baas): the client reads table rows and files from the stub server
 * (stubs/server) over HTTP and calls back on the main thread.
 */
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Bmob {
    /**
     * The setting (a system property) that points the client at a server.
     */
    public static final String URL_PROPERTY = "bmob.url";
    private static final String DEFAULT_URL = "http://localhost:8080";

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context context;

    public static void initialize(Context context) {
        Bmob.context = context.getApplicationContext();
    }

    static boolean isInitialized() {
        return context != null;
    }

    /**
     * The server's address for a path such as "/classes/Table"; an absolute URL stays as it is.
     */
    public static String url(String path) {
        // Relative paths go to the bmob.url server, default localhost:8080, not to the real
        // client's Bmob cloud.
        return path.startsWith("http") ? path : System.getProperty(URL_PROPERTY, DEFAULT_URL) + path;
    }
}
