/*
 * Builds share content for sticker packs and stickers and hands it to other apps through Android
 * intents or the Facebook share dialog. createPackImage draws up to six sticker images onto a
 * 720x1280 JPEG card, which is the kind of File that sendIns and sendInsStory share. sendPack
 * matches one of the SHARE_* ids, logs an analytics event and calls the matching sender. Most
 * senders replace a null context with the application context and add FLAG_ACTIVITY_NEW_TASK when
 * the context is not an Activity. The two record methods limit share reporting per pack or sticker
 * id, using timestamps kept in AppContext.
 */
package helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.calrolin.libs.stickerpackuser.R;
import com.bratelio.sticker.pojo.OnlineSticker;

import app.media.BitmapUtils;
import app.media.FileUtils;
import app.media.ImageLoader;
import app.media.StringUtils;
import app.media.UriUtils;
import app.analytics.EventTracker;
import app.ads.feed.AdSession;
import app.sticker.api.OnlinePackApi;
import app.sticker.api.OnlineStickerApi;

import logging.Logger;
import files.ByteArrayCodec;
import files.FileBytesReader;
import core.AppContext;
import locator.ServiceLocator;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ShareHelper {

    /**
     * Channel ids that sendPack compares with ==. Each one reuses a generated resource id, so the
     * values are distinct within a build but are not fixed numbers.
     */
    public final static int SHARE_WHATSAPP = R.id.O;
    public final static int SHARE_OTHER = R.id.u;
    public final static int SHARE_INS = R.id.n;
    public final static int SHARE_INS_STORY = R.id.o;
    public final static int SHARE_FB = R.id.k;

    /**
     * Returns a temporary JPEG card showing the pack id, the author and up to six sticker
     * thumbnails. It returns null when no sticker file could be resolved or when drawing fails.
     * Network URIs are mapped through ImageLoader to a local file or a disk-cache entry. Any other
     * URI is read through FileBytesReader to get a file name inside the app files dir.
     */
    public static File createPackImage(String packId, String authorId, List<Uri> uris) {
        List<File> stickers = new ArrayList<>();

        for (Uri uri : uris) {
            if (URLUtil.isNetworkUrl(uri.toString())) {
                // is full url
                Uri imageUri = ImageLoader.transformImageUri(uri);

                File file;
                // The transformed URI may already point at a local file. Otherwise the disk cache
                // is looked up by its path, and the null check below skips an entry that has no
                // cache file.
                if (StringUtils.isEqual(imageUri.getScheme().toLowerCase(), "file")) {
                    file = new File(imageUri.getPath());
                } else {
                    file = ImageLoader.getDiskCacheFile(AppContext.getContext(), imageUri.getPath());
                }

                if (file != null) {
                    stickers.add(file);
                }
            } else {
                // local sticker: resolve the stored file name in the app files dir
                String fileName = FileBytesReader.open(uri.getPath()).readName();
                stickers.add(new File(AppContext.getContext().getFilesDir(), fileName));
            }

            // Only the first six resolved files are kept, which fills the 3x2 grid drawn below.
            // The check counts added files, so a skipped network entry does not use up a slot.
            if (stickers.size() >= 6) {
                break;
            }
        }

        // With nothing to draw, no directory or card file is created.
        if (stickers.isEmpty()) {
            return null;
        }

        // The directory is created first because FileOutputStream fails when the parent is
        // missing.
        String packImgPath = FileUtils.rootDir + File.separator + "stickers/.share";
        FileUtils.createDir(packImgPath);

        // Each call writes a new randomly named file, so two cards never overwrite each other.
        File target = new File(packImgPath, UUID.randomUUID() + ".jpg");

        try {

            Resources resources = AppContext.getContext().getResources();
            int width = 720;
            int height = 1280;

            // RGB_565 stores no alpha and uses two bytes per pixel, so the card takes 720 * 1280 *
            // 2 = 1,843,200 bytes in memory.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.eraseColor(resources.getColor(R.color.a));

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setTextSize(30);
            paint.setFakeBoldText(true);
            paint.setTextAlign(Paint.Align.CENTER);
            // The paint is CENTER aligned, so x = width / 2 = 360 centres the header, and y = 360
            // is its baseline.
            canvas.drawText(resources.getString(R.string.e), width / 2, 360, paint);

            // Draws a white card from x = 90 to 630 (width / 8 = 90) and from y = 400 to 910, with
            // 20 px corner radii. The pack text and the sticker grid are drawn on top of it.
            canvas.drawRoundRect(new RectF(width / 8, 400, width - width / 8, 910), 20, 20, paint);

            // draw pack name
            int middle = 360;
            // middle is the horizontal centre (720 / 2), used with CENTER alignment for both text
            // lines. These tops are text baselines.
            int packNameTop = 460;
            int authorTop = 500;
            paint.setColor(Color.BLACK);
            paint.setTextSize(40);

            // Ids longer than 18 characters are cut to 18 characters plus "...". For example, a
            // 25-character id becomes 21 characters, which bounds the width of the 40 px text.
            if (packId.length() > 18) {
                packId = packId.substring(0, 18) + "...";
            }

            canvas.drawText(packId, middle, packNameTop, paint);

            // draw author name
            paint.setColor(Color.GRAY);
            paint.setTextSize(22);
            paint.setFakeBoldText(false);
            canvas.drawText("@" + authorId, middle, authorTop, paint);

            // draw stickers
            for (int i = 0; i < stickers.size(); i++) {
                Bitmap sticker = BitmapFactory.decodeFile(stickers.get(i).getAbsolutePath());

                // Each sticker is scaled to 150 px wide with its aspect ratio kept. For example, a
                // 512 px sticker gets a scale of about 0.293.
                float scale = 150f / sticker.getWidth();
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                // Column is i % 3 and row is i / 3, with a 170 px pitch. Index 4 lands at (285,
                // 720) and index 5 at (455, 720). With 150 px tiles this leaves 20 px gaps.
                matrix.postTranslate(115 + 170 * (i % 3), 550 + 170 * ((i - i % 3) / 3));
                canvas.drawBitmap(sticker, matrix, paint);

                // Each decoded sticker is recycled right after it is drawn, so only one sticker
                // bitmap is held next to the card at a time.
                BitmapUtils.recycle(sticker);
            }

            FileOutputStream stream = new FileOutputStream(target);
            // Quality 100 JPEG. JPEG has no alpha either, which matches the RGB_565 source.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();

            BitmapUtils.recycle(bitmap);

            target.deleteOnExit();

        } catch (Exception e) {
            Logger.error("ShareHelper", "genPackImg: ", e);
            // On any failure the partly written file is removed and null is returned, the same
            // result as having no stickers.
            target.delete();
            return null;
        }

        // deleteOnExit only schedules removal when the VM shuts down. The file stays on disk while
        // the process runs, so the receiving app can still read it.
        target.deleteOnExit();
        return target;
    }

    public static void init() {

    }

    public static Uri buildFacebookUri(Context context, String instagramId) {
        String user = "https://www.facebook.com/" + instagramId;

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.facebook.katana", 0);
            if (packageInfo.versionCode >= 3002850) {
                return UriUtils.parse("fb://facewebmodal/f?href=" + user);
            } else {
                return UriUtils.parse("fb://page/" + instagramId);
            }
        } catch (Exception e) {
            return UriUtils.parse(user);
        }
    }

    /**
     * No app check is made here; goInstagram decides which app opens the URI.
     */
    public static Uri buildInstagramUri(Context context, String instagramId) {
        return UriUtils.parse("http://instagram.com/_u/" + instagramId);
    }

    /**
     * Failures to start the activity, such as no handler for the URI, are swallowed, so the caller
     * never sees an error.
     */
    public static void goFacebook(Context context, Uri uri) {
        try {
            Logger.debug("ShareHelper", "goFacebook: " + uri.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Prefers the Instagram launch intent, turned into a VIEW of the URI so that app opens it.
     * Without that intent, a generic VIEW intent lets any handler, such as a browser, open the
     * URI.
     */
    public static void goInstagram(Context context, Uri uri) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage("com.instagram.android");

            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW, uri);
            } else {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
            }

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Reports a pack share to the server at most once per minute per pack id. The last send time
     * is stored in AppContext under share_pack_<id>.
     */
    public static void recordShareForPack(String packId) {
        Logger.debug("ShareHelper", "recordShareForPack: " + packId);

        if (TextUtils.isEmpty(packId)) {
            return;
        }

        String key = "share_pack_" + packId;
        Long lastTime = 0L;
        // A missing value or a failed cast leaves lastTime at 0, so the first share of an id is
        // always sent.
        try {
            Long value = (Long) AppContext.get(key);
            if (value != null) {
                lastTime = value;
            }
        } catch (Exception ignored) {
        }

        long now = System.currentTimeMillis();
        // A repeat 30 s after the last send is dropped, while one at 61 s is sent. The timestamp
        // is written only if operatePack returns without throwing.
        if (now - lastTime > TimeUnit.MINUTES.toMillis(1)) {
            OnlinePackApi.operatePack(packId, OnlinePackApi.OperationType.SHARE);
            AppContext.put(key, now);
            Logger.debug("ShareHelper", "recordShareForPack sending...");
        }
    }

    /**
     * Applies the same one-minute limit as recordShareForPack, keyed by share_sticker_<id>. A null
     * sticker is ignored.
     */
    public static void recordShareForSticker(OnlineSticker sticker) {
        if (sticker == null) {
            return;
        }
        Logger.debug("ShareHelper", "recordShareForSticker: " + sticker.getId());

        String key = "share_sticker_" + sticker.getId();
        Long lastTime = 0L;
        try {
            Long value = (Long) AppContext.get(key);
            if (value != null) {
                lastTime = value;
            }
        } catch (Exception ignored) {
        }

        long now = System.currentTimeMillis();
        if (now - lastTime > TimeUnit.MINUTES.toMillis(1)) {
            OnlineStickerApi.recordOperationBasic(sticker, OnlineStickerApi.StickerOperation.SHARE);
            AppContext.put(key, now);
            Logger.debug("ShareHelper", "recordShareForSticker sending...");
        }
    }

    /**
     * Offers an image URI to any app that accepts ACTION_SEND. The MIME subtype is whatever
     * ByteArrayCodec.getExtension returns for the URI string.
     */
    public static void sendImgOther(Context context, Uri uri) {
        Logger.debug("ShareHelper", "sendImgOther: " + uri);
        if (context == null) {
            context = AppContext.getContext();
        }
        String extension = ByteArrayCodec.getExtension(uri.toString());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/" + extension);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.e));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiver read a content URI that it has no permission of its own for.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("ShareHelper", "sendImgOther: ", e);
        }
    }

    /**
     * Sends an image to WhatsApp, or to com.gbwhatsapp when com.whatsapp has no launch intent. The
     * text carries the region, which falls back to the AdSession region when empty.
     */
    public static void sendImgWA(Context context, Uri uri, String region) {
        Logger.debug("ShareHelper", "sendImgWA: " + uri);

        if (TextUtils.isEmpty(region)) {
            region = ServiceLocator.get(AdSession.class).getRegion();
        }

        if (context == null) {
            context = AppContext.getContext();
        }
        String extension = ByteArrayCodec.getExtension(uri.toString());
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Installation is checked through the application context's PackageManager. If neither
        // package is installed, startActivity throws and the error is only logged.
        if (AppContext.getContext().getPackageManager().getLaunchIntentForPackage("com.whatsapp") != null) {
            intent.setPackage("com.whatsapp");
        } else {
            intent.setPackage("com.gbwhatsapp");
        }
        intent.putExtra(Intent.EXTRA_TEXT, "Tap to download stickers\n" + region);
        intent.setType("image/" + extension);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("ShareHelper", "sendImgWA: ", e);
        }
    }

    /**
     * Wraps the file in a FileProvider content URI with authority <package>.fileProvider. The
     * intent targets Instagram's share handler activity directly.
     */
    public static void sendIns(Context context, File file) {
        Logger.debug("ShareHelper", "sendIns: " + file.getAbsolutePath());

        if (context == null) {
            context = AppContext.getContext();
        }
        Uri uri = FileProvider.getUriForFile(context, AppContext.getContext().getPackageName() + ".fileProvider", file);
        String extension = ByteArrayCodec.getExtension(file.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(ComponentName.unflattenFromString("com.instagram.android/com.instagram.share.handleractivity.ShareHandlerActivity"));
        intent.setType("image/" + extension);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("ShareHelper", "sendImgIns: ", e);
        }
    }

    /**
     * Shares to an Instagram story: the image is the intent data, and content_url carries the link
     * passed as webFallback.
     */
    public static void sendInsStory(Context context, File file, String webFallback) {
        if (file == null) {
            return;
        }
        Logger.debug("ShareHelper", "sendInsStory: " + file.getAbsolutePath());

        if (context == null) {
            context = AppContext.getContext();
        }
        Uri uri = FileProvider.getUriForFile(context, AppContext.getContext().getPackageName() + ".fileProvider", file);
        String extension = ByteArrayCodec.getExtension(file.getAbsolutePath().toString());

        Intent intent = new Intent("com.instagram.share.ADD_TO_STORY");
        intent.setPackage("com.instagram.android");
        intent.putExtra("content_url", webFallback);
        intent.setDataAndType(uri, "image/" + extension);
        // setFlags replaces all flags, so it must run before the NEW_TASK addFlags below, or the
        // read grant would be kept only by chance.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("ShareHelper", "sendImgInsStory: ", e);
        }
    }

    /**
     * @param context      上下文
     * @param type         分享渠道 SHARE_WHATSAPP/SHARE_INS_STORY/SHARE_INS/SHARE_OTHER/SHARE_FB
     * @param file         分享图片文件对象
     * @param qrUrl        分享网址
     * @param packId       分享包 ID
     */
    public static void sendPack(Context context, int type, @Nullable File file, String qrUrl, String packId) {
        // An unknown type matches no branch and does nothing. WhatsApp and the text share use
        // qrUrl, the two Instagram channels use file, and Facebook builds its own link from
        // packId.
        try {
            if (type == SHARE_WHATSAPP) {
                EventTracker.logEvent("Share_Pack_WA");
                WhatsAppHelper.sendWhatsAppLink(context, qrUrl, new Pair<>("pack", packId));
            } else if (type == SHARE_INS_STORY) {
                EventTracker.logEvent("Share_Pack_InsStory");
                sendInsStory(context, file, qrUrl);
            } else if (type == SHARE_INS) {
                EventTracker.logEvent("Share_Pack_Ins");
                sendIns(context, file);
            } else if (type == SHARE_OTHER) {
                EventTracker.logEvent("Share_Pack_Other");
                sendTextOther(context, qrUrl);
            } else if (type == SHARE_FB) {
                EventTracker.logEvent("Share_Pack_FB");
                sendPackFb(context, "https://packs.example/p/" + packId);
            }
        } catch (Exception e) {
            Logger.error("ShareHelper", "sendPack: ", e);
        }
    }

    /**
     * Shows the Facebook link share dialog, with the link used both as the content URL and in the
     * quote. Any failure, including a context that is not an Activity, is swallowed.
     */
    public static void sendPackFb(Context context, String shareLink) {
        try {
            if (context == null) {
                context = AppContext.getContext();
            }
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder().setQuote("Tap to download stickers" + "\n" + shareLink).setContentUrl(UriUtils.parse(shareLink)).build();
            ShareDialog.show((Activity) context, shareLinkContent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shares the link as text/plain to any app that handles ACTION_SEND.
     */
    public static void sendTextOther(Context context, String url) {
        try {
            if (context == null) {
                context = AppContext.getContext();
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.e));
            intent.putExtra(Intent.EXTRA_TEXT, "Tap to download sticker\n" + url);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("ShareHelper", "sendImgOther: ", e);
        }
    }

    /**
     * Needs an Activity for the share dialog, so other contexts return silently. The SDK is
     * initialised on demand, and the decoded bitmap is shared as a photo with the region in its
     * caption. Catching Throwable also covers errors such as OutOfMemoryError while decoding.
     */
    public static void sendStickerFb(Context context, File file, String region) {
        if (!(context instanceof Activity)) {
            return;
        }

        try {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(AppContext.getContext());
            }

            Logger.debug("ShareHelper", "sendStickerFb: ");
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).setCaption("Tap to download sticker" + "\n" + region).build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
            ShareDialog.show((Activity) context, content);
        } catch (Throwable ex) {
            Logger.exception("ShareHelper", ex);
        }
    }

    /**
     * Video version of sendImgOther, with the same flow and a video/ MIME type.
     */
    public static void sendVideoOther(Context context, Uri uri) {
        Logger.debug("ShareHelper", "sendVideoOther: " + uri);
        if (context == null) {
            context = AppContext.getContext();
        }
        String extension = ByteArrayCodec.getExtension(uri.toString());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/" + extension);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.e));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("ShareHelper", "sendVideoOther: ", e);
        }
    }

    /**
     * Video version of sendImgWA, with the same package fallback and region text.
     */
    public static void sendVideoWA(Context context, Uri uri, String region) {
        Logger.debug("ShareHelper", "sendImgWA: " + uri);

        if (TextUtils.isEmpty(region)) {
            region = ServiceLocator.get(AdSession.class).getRegion();
        }

        if (context == null) {
            context = AppContext.getContext();
        }
        String extension = ByteArrayCodec.getExtension(uri.toString());
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (AppContext.getContext().getPackageManager().getLaunchIntentForPackage("com.whatsapp") != null) {
            intent.setPackage("com.whatsapp");
        } else {
            intent.setPackage("com.gbwhatsapp");
        }
        intent.putExtra(Intent.EXTRA_TEXT, "Tap to download stickers\n" + region);
        intent.setType("video/" + extension);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("ShareHelper", "sendImgWA: ", e);
        }
    }
}
