// Stand-in for the Facebook SDK (not served in a form that runs without Facebook servers): the
// share dialog. Without the Facebook app's share flow it takes the SDK's web fallback: the
// Facebook sharer page for the content's link opens in the browser; content without a link
// shares nothing.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareContent;

public final class ShareDialog {
    private ShareDialog() {
    }

    public static void show(Activity activity, ShareContent content) {
        if (content == null || content.getContentUrl() == null) {
            return;
        }
        Uri sharer = Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon()
                .appendQueryParameter("u", content.getContentUrl().toString()).build();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, sharer));
    }
}
