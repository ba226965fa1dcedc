package app.ads.vungle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calrolin.common.utils.ThreadUtils;
import com.vungle.ads.RewardedAd;

import app.media.ViewUtils;

import app.ad.AdWrapper;

import ad.manager.AdManager;

import loadstate.AdLoadState;

import task.Task;

import render.AdRenderer;

public class VungleRewardedAdapter extends AdRenderer {

    @Override
    public boolean canHandle(AdWrapper ad) {
        // Handles only AdLoadState wrappers carrying a RewardedAd, so the cast in render holds.
        return ad instanceof AdLoadState && ad.getData() instanceof RewardedAd;
    }

    @Override
    public void dismiss(AdWrapper adWrapper) {
    }

    @Override
    public void render(Context context, ViewGroup parentViewOptional, View clickViewOptional, AdWrapper ad, String placement) {
        ThreadUtils.runDelayed(new Task() {
            @Override
            public void run() {
                // Checked when the task runs, since the activity may have finished after render
                // was called; a non-Activity context does nothing and reports no failure.
                if (context instanceof Activity && !ViewUtils.isActivityDead(context)) {
                    RewardedAd item = (RewardedAd) ad.getData();
                    if (item.canPlayAd()) {
                        item.play(context);
                    } else {
                        // Lets AdManager handle an ad that cannot be played now.
                        AdManager.getInstance().onAdPlayFailed(ad);
                    }
                }
            }
        },0,0);

    }
}
