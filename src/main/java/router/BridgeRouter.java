package router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Opens the app's screens for code that must not depend on them directly (links, push, ads). The
 * Application registers its implementation (AppRouter) in the ServiceLocator.
 */
public interface BridgeRouter {

    void preloadPack(@NonNull String packId);

    void openSticker(@NonNull Context context, @NonNull String packId, @NonNull String storageType);

    void openUser(@NonNull Context context, @NonNull String userId, @NonNull String source);

    @Nullable
    Uri shortenLink(@NonNull Uri shortLink);

    void openDeepLink(@NonNull Context context, @NonNull Uri uri, @NonNull String source);

    void handleDeeplink(@NonNull Context context, @NonNull Uri uri, @NonNull String source);

    void openDeeplink(@NonNull Context context, @NonNull Uri uri, @NonNull String referrer);

    void openPlaceholder(@NonNull Context context, @NonNull String action, @NonNull Uri uri, @NonNull String arch, @NonNull Bundle args);

    void openBookmarkById(@NonNull Context context, @NonNull String bookmarkId, @NonNull String source);

    void openPackById(@NonNull Context context, @NonNull String packId, @NonNull String type);

    boolean isAlwaysEnabled();

    String getStickerPath(String packId);

    boolean isMediaEnabled();
}
