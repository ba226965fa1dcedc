package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.AnyRes;
import androidx.annotation.DimenRes;

import java.io.File;

import core.AppContext;

/**
 * Uris for files and resources, and resource values.
 */
public class ResourceUtils {

    public static Uri fileToUri(File file) {
        return Uri.fromFile(file);
    }

    /** android.resource://package/id for a resource of the app (or of android). */
    public static Uri resourceUri(@AnyRes int resId) {
        Context context = AppContext.getContext();
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getResources().getResourcePackageName(resId))
                .appendPath(String.valueOf(resId))
                .build();
    }

    public static int getDimenPixelSize(Context context, @DimenRes int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }
}
