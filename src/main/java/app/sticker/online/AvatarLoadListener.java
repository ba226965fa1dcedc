/*
 * Reacts to Fresco finishing the PGC background image by scheduling a PgcAvatarTask through
 * ThreadUtils.runOnUi, which shows the fragment's background masks again.
 */
package app.sticker.online;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.calrolin.common.utils.ThreadUtils;

class AvatarLoadListener extends BaseControllerListener<ImageInfo> {
    final UserInfoTask userInfoTask;

    AvatarLoadListener(UserInfoTask userInfoTask) {
        this.userInfoTask = userInfoTask;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        ThreadUtils.runOnUi(new PgcAvatarTask(this), 0L, 0L);
    }
}
