package installer;

import androidx.fragment.app.FragmentActivity;

import app.permission.model.PackDownloadManager;

import com.bratelio.sticker.pack.PackFileUris;
import com.bratelio.sticker.pojo.StickerPack;

import helper.WhatsAppHelper;

import java.util.function.Consumer;

/**
 * Adds a pack on the device to WhatsApp: stores it where the content provider serves it, asks
 * WhatsApp to add it, and tells the listener the outcome WhatsApp reports back through
 * reportResult (3000 added, 3001 cancelled, anything else failed).
 */
public class PackInstaller {
    public static final int RESULT_ADDED = 3000;
    public static final int RESULT_CANCELLED = 3001;

    private static PackDownloadManager.Listener pending;
    private static boolean userLoggedIn;

    public static void install(FragmentActivity activity, StickerPack pack, PackDownloadManager.Listener listener) {
        PackDownloadManager.Listener target = listener == null ? new PackDownloadManager.ListenerAdapter() : listener;
        target.onStart();
        if (!PackFileUris.savePack(activity, pack)) {
            target.onFailed(-1, "pack not stored");
            target.onComplete();
            return;
        }
        synchronized (PackInstaller.class) {
            pending = target;
        }
        String portal = pack.getExtras().getStringExtra("portal");
        if (!WhatsAppHelper.addStickerPack(activity, pack, portal == null ? "" : portal)) {
            synchronized (PackInstaller.class) {
                if (pending != target) {
                    return;
                }
                pending = null;
            }
            target.onFailed(-2, "WhatsApp not asked");
            target.onComplete();
        }
    }

    /** The same, telling only whether WhatsApp added the pack. */
    public static void install(FragmentActivity activity, StickerPack pack, Consumer<Boolean> callback) {
        install(activity, pack, new PackDownloadManager.Listener() {
            @Override
            public void onSuccess() {
                callback.accept(true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.accept(false);
            }

            @Override
            public void onCancelled() {
                callback.accept(false);
            }
        });
    }

    /** WhatsApp's answer to the last install. */
    public static void reportResult(int code) {
        PackDownloadManager.Listener target;
        synchronized (PackInstaller.class) {
            target = pending;
            pending = null;
        }
        if (target == null) {
            return;
        }
        if (code == RESULT_ADDED) {
            target.onSuccess();
        } else if (code == RESULT_CANCELLED) {
            target.onCancelled();
        } else {
            target.onFailed(code, "WhatsApp did not add the pack");
        }
        target.onComplete();
    }

    public static void setUserLoggedIn(boolean loggedIn) {
        userLoggedIn = loggedIn;
    }
}
