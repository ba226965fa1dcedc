/*
 * Shows a sticker in a full-window, focusable PopupWindow that opens with a circular reveal from
 * the tapped view. showPreview builds the popup and fills it through createPreviewView. It then
 * centers the popup on the given root or the activity's decor view and logs a show event with the
 * portal. The preview's buttons dismiss the popup before passing the sticker path to the optional
 * StickerPreviewListener. The upload button copies a local sticker into an upload folder and
 * registers it through StickerHelper.
 */
package com.bratelio.sticker.widgets;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrolin.common.utils.DensityUtils;
import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.usercenter.UserManager;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.pack.PackFileUris;
import com.bratelio.sticker.pojo.WASticker;

import app.analytics.EventTracker;
import core.AppContext;
import app.config.RemoteConfigManager;
import app.permission.model.StickerHelper;
import app.image.DraweeControllers;
import tracking.EventBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import logging.Logger;
import app.session.Prefs;
import task.Task2;
import app.media.ActivityUiHelper;
import env.AppFlags;
import app.media.FileUtils;
import app.media.FingerprintUtils;
import app.media.StringUtils;
import app.media.ToastUtils;
import app.media.UriUtils;

import java.io.File;

public class StickerPreviewPopup {
    private static View createPreviewView(Activity context, View srcView, String defaultFilePath, boolean enableAction, PopupWindow pw, StickerPreviewListener listener) {
        View popView = LayoutInflater.from(context).inflate(R.layout.sticker_preview_pop, null);
        boolean networkUrl = URLUtil.isNetworkUrl(defaultFilePath);
        // A network URL is parsed as it is, and any other path is mapped to a pack file URI.
        Uri uri = networkUrl ? UriUtils.parse(defaultFilePath) : PackFileUris.getFileUri(defaultFilePath);
        SimpleDraweeView codeImageView = popView.findViewById(R.id.sticker_preview_image);
        ViewGroup.LayoutParams lp = codeImageView.getLayoutParams();
        // Decoding is resized to the image view's layout size, and animation autoplay is taken
        // from remote config.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(lp.width, lp.height))
                .build();
        codeImageView.setController(DraweeControllers.newBuilder().setImageRequest(request)
                .setAutoPlayAnimations(RemoteConfigManager.getInstance().isAlwaysEnabled())
                .setOldController(codeImageView.getController()).build());
        View actionLayout = popView.findViewById(R.id.action_layout);
        // The action row starts visible only for paths beginning with "sticker_", and the page-URL
        // check below can override this.
        if (StringUtils.startsWith(defaultFilePath, "sticker_")) {
            actionLayout.setVisibility(View.VISIBLE);
        } else {
            actionLayout.setVisibility(View.INVISIBLE);
        }
        if (enableAction) {
            popView.findViewById(R.id.del_btn).setVisibility(View.VISIBLE);
        } else {
            popView.findViewById(R.id.del_btn).setVisibility(View.GONE);
        }
        if (AppFlags.isWaExportEnabled()) {
            popView.findViewById(R.id.export_btn).setVisibility(View.VISIBLE);
        } else {
            popView.findViewById(R.id.export_btn).setVisibility(View.GONE);
        }
        String pageUrl = Prefs.getInstance().getString("page_url_" + defaultFilePath);
        if (TextUtils.isEmpty(pageUrl)) {
            popView.findViewById(R.id.related_btn).setVisibility(View.GONE);
            // Runs after the "sticker_" check, so with no related page and no delete button the
            // whole action row is removed, whatever the path.
            if (!enableAction) {
                actionLayout.setVisibility(View.GONE);
            }
        } else {
            popView.findViewById(R.id.related_btn).setVisibility(View.VISIBLE);
        }
        // Each button dismisses the popup first, then calls the listener only if one was given.
        popView.findViewById(R.id.del_btn).setOnClickListener(view -> {
            pw.dismiss();
            if (listener != null) {
                listener.onDelete(defaultFilePath);
            }
        });
        popView.findViewById(R.id.related_btn).setOnClickListener(view -> {
            pw.dismiss();
            if (listener != null) {
                // pageUrl is read when the popup is built, but the keyword is read from Prefs at
                // click time.
                listener.onRelatedSearch(Prefs.getInstance().getString("keyword_" + defaultFilePath), pageUrl);
            }
        });
        popView.findViewById(R.id.export_btn).setOnClickListener(view -> {
            pw.dismiss();
            if (listener != null) {
                listener.onExport(defaultFilePath);
            }
        });
        popView.findViewById(R.id.share_btn).setOnClickListener(view -> {
            pw.dismiss();
            if (listener != null) {
                listener.onShare(defaultFilePath);
            }
        });
        // Taps on the preview outside its buttons close it.
        popView.setOnClickListener(view -> pw.dismiss());
        popView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The reveal radius is the larger screen side, and its center is the source view's
                // center in window coordinates. For example, a 200 by 200 view at (100, 500)
                // centers it at (200, 600). This runs on each attach.
                int maxR = Math.max(DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context));
                int[] location = new int[2];
                srcView.getLocationInWindow(location);
                Animator animator = ViewAnimationUtils.createCircularReveal(popView, location[0] + srcView.getWidth() / 2, location[1] + srcView.getHeight() / 2, 0, maxR);
                animator.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        // The upload button shares the export flag, so both appear together.
        if (AppFlags.isWaExportEnabled()) {
            View uploadAsWa = popView.findViewById(R.id.upload_as_wa);
            uploadAsWa.setVisibility(View.VISIBLE);
            uploadAsWa.setOnClickListener(v -> onUploadAsWaClick(defaultFilePath, v));
        }
        return popView;
    }

    private static void onUploadAsWaClick(String defaultFilePath, View v) {
        uploadAsWhatsApp(defaultFilePath);
    }

    public interface StickerPreviewListener {
        void onDelete(String path);

        void onRelatedSearch(String srcType, String pageUrl);

        void onExport(String path);

        void onShare(String path);
    }

    public static void showPreview(Activity context, View rootView, String portal, View srcView, boolean enableAction, String defaultFilePath, StickerPreviewListener listener) {
        // The popup covers the window and is focusable.
        PopupWindow pw = new PopupWindow(srcView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The popup is created with srcView as content, which setContentView later replaces with
        // popView. Clipping is off, so the popup can draw past the screen bounds.
        pw.setClippingEnabled(false);
        pw.setFocusable(true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        // A transparent background leaves all visible drawing to popView.
        pw.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        View popView = createPreviewView(context, srcView, defaultFilePath, enableAction, pw, listener);
        pw.setContentView(popView);
        ActivityUiHelper.applyActivityStyle(context, popView);
        // Without a rootView, the popup is centered on the activity's decor view.
        pw.showAtLocation(rootView == null ? context.getWindow().getDecorView() : rootView, Gravity.CENTER, 0, 0);
        // String.valueOf turns a null portal into the text "null" rather than failing.
        EventTracker.logEventWithParams("StickerPop_Show", EventBuilder.create().put("portal", String.valueOf(portal)).build());
    }

    public static void showPreviewInActivity(Activity context, String portal, View srcView, String defaultFilePath, StickerPreviewListener listener) {
        // Both convenience entry points enable the delete button and differ only in the anchor
        // view.
        showPreview(context, null, portal, srcView, true, defaultFilePath, listener);
    }

    public static void showPreviewAt(Activity context, View rootView, String portal, View srcView, String defaultFilePath, StickerPreviewListener listener) {
        showPreview(context, rootView, portal, srcView, true, defaultFilePath, listener);
    }

    private static void uploadAsWhatsApp(String path) {
        // Work is scheduled through ThreadUtils with no delay. Network URLs are refused with a
        // toast, since only local files are copied.
        ThreadUtils.executeDelayed(new Task2() {

            @Override
            public void run() {
                if (URLUtil.isNetworkUrl(path)) {
                    ToastUtils.showLong(AppContext.getContext(), "This is not in sdcard");
                    return;
                }
                // The sticker is copied to rootDir/stickers/upload under its original file name,
                // and the WASticker is built from that copy's path, size and modified time.
                String outPath = FileUtils.rootDir + File.separator + "stickers" + File.separator + "upload";
                FileUtils.createDir(outPath);
                outPath = outPath + File.separator + new File(path).getName();
                Logger.log("StickerPopWindow", "uploadAsWA: " + outPath);
                FileUtils.copyFileToExternal(path, outPath);
                File file = new File(outPath);
                WASticker ws = new WASticker();
                ws.setPath(file.getAbsolutePath());
                ws.setAuthor(UserManager.getInstance().getUserOrFake().getName());
                ws.setCreateTime(file.lastModified());
                ws.setSize(file.length());
                String md5 = DensityUtils.getFileMd5(file);
                // The fingerprint is computed from the copy's path, and the md5 from the copied
                // file.
                ws.setFingerPrint(FingerprintUtils.getFingerprint(ws.getPath()));
                ws.setMd5(md5);
                // The internal name embeds the sticker key, e.g. key abc gives sticker_wa_abc.webp
                // and so the id sticker_wa_abc.
                ws.setInternalFileName("sticker_wa_" + ws.obtainStickerKey() + ".webp");
                String fileName = ws.getInternalFileName();
                // The sticker id is the internal file name, with ".webp" removed.
                String id = fileName.replace(".webp", "");
                Logger.log("StickerPopWindow", "uploadAsWA: path=" + ws.getPath() + "; stickerId=" + id);
                // The copy is registered with the "download" and "whatsapp" tags, then the id is
                // shown in a toast.
                StickerHelper.createSticker(ws.getPath(), "", id, null, null, null, true, "download", "whatsapp");
                ToastUtils.showLong(AppContext.getContext(), "Upload success, id=" + id);
            }
        }, 0L);
    }
}
