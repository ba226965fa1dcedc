/*
 * Routes navigation requests from the BridgeRouter interface to app screens, mostly through static
 * BeldeTro methods. It also uses ToolsMakerProcess for openDeeplink, DynamicLinkUtils for link
 * shortening and DayOneHelper for sticker paths. Two getters forward flags from
 * RemoteConfigManager and AppFlags. Only preloadPack makes a decision of its own; most other
 * methods forward their arguments unchanged.
 */
package app.bridge;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.bratelio.sticker.pack.PackFileUris;

import env.AppFlags;

import app.sticker.api.OnlinePackApi;

import app.config.RemoteConfigManager;

import app.dayone.DayOneHelper;

import beldetro.BeldeTro;

import app.link.DynamicLinkUtils;

import core.AppContext;

import router.BridgeRouter;

public class AppRouter implements BridgeRouter {

    @Override
    public void preloadPack(@NonNull String packId) {
        // A pack that PackFileUris already finds on the device under the app context needs no
        // fetch, so the method returns early; only a missing pack triggers the online load.
        if (PackFileUris.findPack(AppContext.getContext(), packId) != null) {
            return;
        }
        OnlinePackApi.loadPackInfoWithCache(packId, 0L);
    }

    @Override
    public void openSticker(@NonNull Context context, @NonNull String packId, @NonNull String storageType) {
        // Only packId and storageType come from the caller; every other argument to
        // openStickerDetail is fixed here as written.
        BeldeTro.openStickerDetail(context, packId, null, null, true, storageType, null, -1, -1, null);
    }

    @Override
    public void openUser(@NonNull Context context, @NonNull String userId, @NonNull String source) {
        BeldeTro.openUserById(context, userId, source);
    }

    @Override
    @Nullable
    public Uri shortenLink(@NonNull Uri shortLink) {
        // May return null, as the annotation says, so callers must handle a missing result.
        return DynamicLinkUtils.shortenLink(shortLink);
    }

    @Override
    public void openDeepLink(@NonNull Context context, @NonNull Uri uri, @NonNull String source) {
        BeldeTro.openDeepLink(context, uri, source);
    }

    @Override
    public void handleDeeplink(@NonNull Context context, @NonNull Uri uri, @NonNull String source) {

    }

    /**
     * Note the spelling: openDeeplink goes to ToolsMakerProcess, while openDeepLink goes to
     * BeldeTro. The two names differ only in case.
     */
    @Override
    public void openDeeplink(@NonNull Context context, @NonNull Uri uri, @NonNull String referrer) {
        ToolsMakerProcess.openDeeplink(context, uri, referrer);
    }

    @Override
    public void openPlaceholder(@NonNull Context context, @NonNull String action, @NonNull Uri uri, @NonNull String arch, @NonNull Bundle args) {
        BeldeTro.placeholder(context, action, uri, arch, args);
    }

    @Override
    public void openBookmarkById(@NonNull Context context, @NonNull String bookmarkId, @NonNull String source) {
        BeldeTro.openBookmarkById(context, bookmarkId, source);
    }

    @Override
    public void openPackById(@NonNull Context context, @NonNull String packId, @NonNull String type) {
        BeldeTro.openPackById(context, packId, type);
    }

    @Override
    public boolean isAlwaysEnabled() {
        return RemoteConfigManager.getInstance().isAlwaysEnabled();
    }

    @Override
    public String getStickerPath(String packId) {
        return DayOneHelper.getStickerPath(packId);
    }

    @Override
    public boolean isMediaEnabled() {
        return AppFlags.isMediaEnabled();
    }
}
