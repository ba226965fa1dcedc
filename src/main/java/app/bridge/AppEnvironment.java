/*
 * Supplies the HTTP layer's settings and login values by reading them from RemoteConfigManager,
 * UserManager, StickerPrefs and AppFlags on each call. The flavor string is fixed, and the mode
 * settings are a fixed false/null pair.
 */
package app.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.permission.model.StickerPrefs;

import com.calrolin.usercenter.UserManager;
import com.bratelio.sticker.data.config.HttpApisConf;
import com.bratelio.sticker.http.RequestMetrics;

import env.AppFlags;

import app.config.RemoteConfigManager;

import api.HttpApisConfType;

public class AppEnvironment implements HttpApisConfType {

    @Nullable
    @Override
    public String getXAbtest() {
        return RemoteConfigManager.getInstance().getXAbtest();
    }

    @NonNull
    @Override
    public HttpApisConf getHttpApisConf() {
        return RemoteConfigManager.getInstance().getHttpApisConf();
    }

    @Override
    public int getActiveDays() {
        return StickerPrefs.getActiveDays();
    }

    @Nullable
    @Override
    public String getAuthToken() {
        // There are two token paths: this one calls getApiAuthorizationNoListener with no
        // arguments, while fetchToken passes the request metrics, which may be null, to
        // getApiAuthorization.
        return UserManager.getInstance().getApiAuthorizationNoListener();
    }

    @NonNull
    @Override
    public String getFlavor() {
        // Fixed flavor string, the same on every call whatever the build type.
        return "hd2023Sticker";
    }

    @Nullable
    @Override
    public long getContentLang() {
        return RemoteConfigManager.getInstance().getContentLang();
    }

    @Nullable
    @Override
    public String getAppKey() {
        return AppFlags.getAppKey();
    }

    @Override
    public boolean isDebugBuild() {
        return AppFlags.isDebugBuild();
    }

    @Override
    public long getApiExpireTime() {
        return RemoteConfigManager.getInstance().getApiExpireTime();
    }

    @Override
    public long getVersionCode() {
        return RemoteConfigManager.getInstance().getVersionCode();
    }

    @Override
    public void clearApiAuthorization() {
        // Clears the stored authorization in the UserManager singleton; getAuthToken and
        // fetchToken read from that same instance afterwards.
        UserManager.getInstance().clearApiAuthorization();
    }

    @NonNull
    @Override
    public String getUserId() {
        return UserManager.getInstance().getUserId();
    }

    @Nullable
    @Override
    public String fetchToken(@Nullable RequestMetrics metrics) {
        return UserManager.getInstance().getApiAuthorization(metrics);
    }

    /**
     * Nothing in the app sets a mode, so the audit flag of the server settings applies.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Nullable
    @Override
    public String getMode() {
        // Always null, paired with isEnabled, which always returns false.
        return null;
    }
}
