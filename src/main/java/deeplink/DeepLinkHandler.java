/*
 * Routes deep links and related extras for a BaseActivity and runs its start-up work. onNewIntent
 * opens a Uri found under "deep_link" on a background thread. It handles the sticker-pack and
 * save-show extras straight away on the calling thread, and only for a StyleActivity. resume
 * passes the activity's current intent to DeepLinkManager and then fetches a deferred deep link
 * through the stored runner.
 */
package deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calrolin.common.utils.ThreadUtils;
import com.bratelio.sticker.moudle.main.StyleActivity;

import app.media.BlockingWaiter;
import app.media.ImageLoader;

import app.deeplink.DeepLinkManager;

import ad.manager.AdManager;
import ad.manager.PlacementIds;

import adconfig.AdConfig;

import core.AppContext;

import app.media.AppConfig;

import beldetro.BaseActivity;
import beldetro.BeldeTro;
import beldetro.CurrentActivityProvider;

import helper.FloatViewHelper;

import dialog.ActivityHelper;

public class DeepLinkHandler {
    private BaseActivity activity;

    private DeepLinkManager.DeepLinkRunner listener;

    public DeepLinkHandler(BaseActivity activity, DeepLinkManager.DeepLinkRunner listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private void handleDeepLink(Intent intent, Uri uri) {
        ActivityHelper.showLoading(activity, false);
        // Blocks the worker thread for 500 ms after the loading indicator is requested and before
        // the link opens.
        BlockingWaiter.sleep(500);

        String linkType = intent.getStringExtra("link_type");
        if (TextUtils.isEmpty(linkType)) {
            linkType = intent.getStringExtra("external_source");
        }
        // The source prefers "link_type", then "external_source", and falls back to "intent" when
        // both are empty or absent.
        String source = TextUtils.isEmpty(linkType) ? "intent" : linkType;
        CurrentActivityProvider.openDeepLink(activity, uri, source);
        // With the extra removed, a later onNewIntent given this same Intent fails the Uri check
        // and returns early.
        intent.removeExtra("deep_link");

        ActivityHelper.hideLoading(activity ,1000);
    }

    public void onNewIntent(Intent intent) {
        if (intent == null || !(intent.getParcelableExtra("deep_link") instanceof Uri)) {
            return;
        }
        Uri deepLink = intent.getParcelableExtra("deep_link");
        // This is not awaited, so the branches below run before or during the background handling.
        ThreadUtils.runInBackground(() -> handleDeepLink(intent, deepLink));
        if (activity instanceof StyleActivity && intent.hasExtra("pe_selected_pack")) {
            Parcelable stickerPack = intent.getParcelableExtra("pe_selected_pack");
            BeldeTro.openStickerPack(activity, stickerPack, "local_list");
            // After this, resume's dispatchIntentLink reads a null intent from the activity
            // instead of this one.
            activity.setIntent(null);
        }
        if (activity instanceof StyleActivity && intent.hasExtra("pe_save_show")) {
            // Falls back to 0 when the extra is not an int.
            int pe_save_show = intent.getIntExtra("pe_save_show", 0);
            activity.setIntent(null);
            ((StyleActivity) activity).openMineTab(pe_save_show);
        }
    }

    public void resume() {
        dispatchIntentLink();
        // The current intent is handed over before the deferred link is fetched.
        routeDeepLink();
    }

    public void onMainActivated() {
        FloatViewHelper.hideFloat(activity);
        AppContext.remove("main_actived");
        ImageLoader.clearMemoryCache();
    }

    public void onReady() {
        // Preloads two configs: the default placement and the literal "sgb1".
        AdManager.getInstance().preloadAds(AdConfig.create(PlacementIds.getDefaultPlacement()), AdConfig.create("sgb1"));
        FloatViewHelper.showFloatInternal(activity, true, AppConfig.packRepository.get());
    }


    private void dispatchIntentLink() {
        DeepLinkManager.handleDeferredDeeplink(activity.getIntent());
    }

    public void routeDeepLink() {
        DeepLinkManager.fetchDeferredDeeplink(activity, listener);
    }
}
