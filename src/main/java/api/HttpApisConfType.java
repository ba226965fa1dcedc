package api;

import com.bratelio.sticker.data.config.HttpApisConf;
import com.bratelio.sticker.http.RequestMetrics;

/**
 * What the HTTP layer needs from the app: the server settings (host, version, timeouts), the
 * API token, the headers' values and the request cache window. The Application registers one
 * implementation (app.bridge.AppEnvironment) in the ServiceLocator.
 */
public interface HttpApisConfType {

    HttpApisConf getHttpApisConf();

    /** The API token if one is at hand, without waiting for sign-in. */
    String getAuthToken();

    /** The API token, waiting for sign-in and the token if needed; the waits go into metrics. */
    String fetchToken(RequestMetrics metrics);

    /** Forgets the API token, so the next request fetches a new one (after an HTTP 401). */
    void clearApiAuthorization();

    String getXAbtest();

    /** The app's name towards the backend (x-sticker-app header, "app" in reports). */
    String getFlavor();

    String getAppKey();

    String getUserId();

    int getActiveDays();

    long getContentLang();

    long getVersionCode();

    /** How long a cached GET answer stays fresh, in ms. */
    long getApiExpireTime();

    boolean isDebugBuild();

    /** Whether getMode() overrides the server settings' audit flag. */
    boolean isEnabled();

    String getMode();
}
