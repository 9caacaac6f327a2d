/* Stand-in for RxHttp's RxHttpPlugins (not served): holds the OkHttp client and the base URL for relative request paths. */
package rxhttp;

import okhttp3.OkHttpClient;

public final class RxHttpPlugins {

    private static OkHttpClient client;
    private static String defaultDomain;

    private RxHttpPlugins() {
    }

    public static synchronized void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** The client given to init, or a default one. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public static synchronized void setDefaultDomain(String baseUrl) {
        defaultDomain = baseUrl;
    }

    public static synchronized String getDefaultDomain() {
        return defaultDomain;
    }
}
