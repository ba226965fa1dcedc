/*
 * Decides what a download request does and, when it goes ahead, starts the chain that ends in
 * StickerDetailPtrImpl.onDownloadFinished. run checks in order for the WhatsAppPackageCheck apps,
 * a locked pack, a remote pack and a reward-ad gate. Each of these can end the task early. Only
 * when none applies does it hand a DownloadWrapper to ThreadUtils.execute, whose work posts
 * PostDownloadTask. The three fields are fixed at construction by
 * StickerDetailPtrImpl.requestConfirm, which passes its saveLocal argument as fromUser.
 */
package sticker.detail;

import android.content.pm.PackageManager;

import account.AccountState;

import app.analytics.EventTracker;
import app.config.RemoteConfigManager;
import app.media.BlockingWaiter;
import app.media.ToastUtils;
import app.session.Prefs;

import app.media.AppConfig;

import com.calrolin.common.utils.RandomUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.UserManager;
import com.bratelio.sticker.pojo.StickerPack;

import core.AppContext;

import helper.DldHelper;
import helper.PackBoxHelper;
import helper.WhatsAppHelper;
import helper.WhatsAppPackageCheck;

import task.Task2;

class DownloadTask extends Task2 {
    final StickerDetailPtrImpl presenter;
    final DownloadConfirm confirm;
    /**
     * Gates the reward-ad check below. requestConfirm fills it from its saveLocal argument, and
     * setVisible passes on the value it receives.
     */
    final boolean fromUser;

    @Override
    public void run() {
        presenter.markPreviewOnce();
        //下载
        StickerListView view = presenter.getView();

        PackageManager packageManager = presenter.getActivity().getPackageManager();

        // The counter is incremented only while its stored value is negative, the same rule
        // markPreviewOnce applies just above.
        if (Prefs.getInstance().getCounter("sticker_detail_preview_count") < 0) {
            Prefs.getInstance().increaseCounter("sticker_detail_preview_count");
        }

        // Passed false here. The result travels through DownloadWrapper to onDownloadFinished as
        // its saveLocal flag.
        boolean isDownload = WhatsAppHelper.canDownloadFromWhatsApp(false);
        // With no confirm and neither app found, the view gets the OOPS picker state and the task
        // stops before any download.
        if (!isDownload && confirm == null && !WhatsAppPackageCheck.isWhatsAppInstalled(packageManager) && !WhatsAppPackageCheck.isWaBusinessInstalled(packageManager)) {
            view.showProgress();
            view.setPickerListener(DldHelper.DldState.OOPS);
            view.showContent();
            return;
        }
        // A locked pack can only go ahead with a confirm. Otherwise a toast and an analytics event
        // end the task.
        if (presenter.model.isLocked() && confirm == null) {
            ToastUtils.showText(AppContext.get(), "can not download brand sticker");
            EventTracker.logEvent("Base_Download_Brand_Sticker");
            return;
        }

        // Remote packs never reach DownloadWrapper. The task waits for the remote-config time plus
        // a random pause of 1000 to 2000 ms, then sets the picker state itself.
        if (presenter.model.isRemote()) {
            view.showProgress();
            presenter.waitRemainTime();
            view.clearList();
            presenter.updateHeader();
            BlockingWaiter.sleep(RandomUtils.randomInt(1000, 2000));

            if (!isDownload && confirm == null) {
                boolean isEditable = presenter.model.isReady();
                if (isEditable) {
                    view.setPickerListener(DldHelper.DldState.SUCCESS);
                }
                // The box pack is kept only for premium models; otherwise the model's own pack
                // replaces it. The pack is added only when the model is not ready.
                StickerPack stickerBox = PackBoxHelper.getBoxPack(presenter.model.isDirty());
                if (!presenter.model.isPremium()) {
                    stickerBox = presenter.model.getStickerPack();
                }
                if (stickerBox != null) {
                    if (!isEditable) {
                        StickerPack finalStickerBox = stickerBox;
                        WhatsAppHelper.addStickerPack(presenter.getActivity(), finalStickerBox, "box");
                    }
                }
                view.setRefreshing(isEditable);
            } else {
                view.setPickerListener(DldHelper.DldState.SUCCESS);
                view.setRefreshing(true);
            }
            return;
        }
        // offer the reward video instead of downloading when one is ready
        AccountState accountState = AppConfig.accountState;
        // When the account state is enabled and not expired, a user-started request on a selected
        // sticker by a non-pro user returns here whether or not a reward ad is cached. The cached
        // ad only decides whether the switch is turned off and the list scrolled. A counter of -1,
        // written after a reward, makes the >= 0 checks fail, so the download goes on.
        if (accountState.isEnabled() && !accountState.isExpired()) {
            if (fromUser && presenter.model.isSelected() && !UserManager.getInstance().isProUser() && Prefs.getInstance().getInt("hd_sticker_download_count") >= 0 && confirm == null) {
                boolean needLoadRewardVideo = presenter.hasPendingRewardAd();
                if (needLoadRewardVideo) {
                    view.setSwitchState(false);
                    view.scrollToTop();
                }
                return;
            }
        } else if (RemoteConfigManager.getInstance().isRewardDownloadEnabled() && presenter.hasPendingRewardAd() && fromUser
                && !UserManager.getInstance().isProUser() && Prefs.getInstance().getInt("hd_sticker_download_count") >= 0) {
            // In this branch the request is turned aside only when the remote-config flag is on
            // and a reward ad is already cached.
            view.setSwitchState(false);
            view.scrollToTop();
            return;
        }
        // Reached only when no gate applied. isDownload is carried along so that
        // onDownloadFinished gets the same value computed above.
        ThreadUtils.execute(new DownloadWrapper(this, "Sticker.Download", isDownload));
    }

    DownloadTask(StickerDetailPtrImpl presenter, DownloadConfirm confirm, boolean fromUser) {
        this.presenter = presenter;
        this.confirm = confirm;
        this.fromUser = fromUser;
    }
}
