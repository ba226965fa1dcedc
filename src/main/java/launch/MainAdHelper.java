package launch;

import android.app.Activity;

import ad.manager.AdManager;
import ad.manager.PlacementIds;

import adconfig.AdConfig;

import app.ad.AdWrapper;
import app.ads3.QuitAdDialog;

/**
 * Ads of the main screen: once per screen, the ad preloaded while the splash ran (the mi
 * placement) is shown in the ad dialog; back shows the quit dialog with the quit placement's ad,
 * whose OK closes the screen. With no ad cached nothing is shown and back goes on as usual.
 */
public class MainAdHelper {
    private final Activity activity;
    private boolean mainAdDone;
    private QuitAdDialog dialog;

    public MainAdHelper(Activity activity) {
        this.activity = activity;
    }

    public void loadAd() {
        if (!mainAdDone) {
            mainAdDone = true;
            AdWrapper ad = AdManager.getInstance().getCachedAd(AdConfig.getAdInfo(PlacementIds.getMiPlacement()), true);
            if (ad != null) {
                show(new QuitAdDialog(activity, false), ad);
            }
        }
        AdManager.getInstance().preload(AdConfig.getAdInfo(PlacementIds.getDefaultPlacement()));
    }

    public boolean interceptBackPress() {
        AdWrapper ad = AdManager.getInstance().getCachedAd(AdConfig.getAdInfo(PlacementIds.getDefaultPlacement()), true);
        if (ad == null || activity.isFinishing()) {
            return false;
        }
        QuitAdDialog quitDialog = new QuitAdDialog(activity, true);
        quitDialog.setOkListener(v -> activity.finish());
        show(quitDialog, ad);
        return true;
    }

    private void show(QuitAdDialog quitDialog, AdWrapper ad) {
        release();
        quitDialog.setAd(ad);
        dialog = quitDialog;
        quitDialog.show();
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
