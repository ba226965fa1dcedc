package app.media;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.libs.common.R;
import core.AppContext;
import app.config.FeatureSwitch;
import locator.ServiceLocator;
import tasks.Task3;

/**
 * Utils for {@link Toast}.
 */
public class ToastUtils {

    /**
     * The last tracked toast. It is cancelled before the next one is shown, so a new toast
     * replaces the old one.
     */
    private static Toast currentToast;

    /**
     * Passes force, so this toast is shown only while the FeatureSwitch service reports enabled.
     */
    public static void showGlobalToast(String message) {
        showInternal(AppContext.getContext(), message, Toast.LENGTH_LONG, true);
    }

    /**
     * Show toast long time.
     *
     * @param context unused, the application context is used.
     * @param resId   the string res id
     */
    public static void showLongRes(Context context, @StringRes int resId) {
        showLong(context, AppContext.getContext().getString(resId));
    }

    /**
     * Show toast long time.
     *
     * @param context unused, the application context is used.
     * @param message the message
     */
    public static void showLong(Context context, String message) {
        showWithDuration(context, message, Toast.LENGTH_LONG);
    }

    /**
     * Show toast short time.
     *
     * @param context unused, the application context is used.
     * @param resId   the resource id
     */
    public static void showShortRes(Context context, @StringRes int resId) {
        showShort(context, AppContext.getContext().getString(resId));
    }

    /**
     * Show toast short time.
     *
     * @param context unused, the application context is used.
     * @param message the message
     */
    public static void showShort(Context context, String message) {
        showWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Show toast.
     *
     * @param context  unused, the application context is used.
     * @param message  the message
     * @param duration toast display duration, valid range: {@link Toast#LENGTH_LONG} and {@link Toast#LENGTH_SHORT}
     */
    public static void showWithDuration(Context context, String message, int duration) {
        showInternal(context, message, duration, false);
    }

    /**
     * The context argument is ignored and the application context is used. With force set, the
     * toast is skipped while the FeatureSwitch is disabled; without it, the toast is always shown.
     */
    public static void showInternal(Context context, String message, int duration, boolean force) {
        ThreadUtils.submit(new Task3() {
            @Override
            public void run() {
                if (force && !ServiceLocator.get(FeatureSwitch.class).isEnabled()) {
                    return;
                }
                Context context = AppContext.getContext();
                try {
                    if (currentToast != null) {
                        currentToast.cancel();
                    }
                    currentToast = Toast.makeText(context, message, duration);
                    currentToast.show();
                } catch (Exception e) {
                    Toast.makeText(AppContext.getContext(), message, duration).show();
                }
            }
        }, 0, 0);
    }

    /**
     * Shows a centered short toast with an icon and text. The context argument is ignored. On any
     * failure it falls back to a plain short toast with only the message.
     */
    public static void showCustomToast(Context context, int iconRes, int messageRes) {
        ThreadUtils.submit(new Task3() {
            @Override
            public void run() {
                Context context = AppContext.getContext();
                try {
                    Toast toast = new Toast(context);

                    LayoutInflater inflater = LayoutInflater.from(context);
                    View view = inflater.inflate(R.layout.a, null);

                    TextView tvMsg = view.findViewById(R.id.c);
                    ImageView imgIcon = view.findViewById(R.id.b);

                    tvMsg.setText(messageRes);
                    imgIcon.setImageResource(iconRes);

                    toast.setView(view);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                } catch (Exception ignored) {
                    Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
                }
            }
        }, 0, 0);
    }

    public static void show(Context context, String message) {
        showShort(context, message);
    }

    public static void show(Context context, String message, int duration) {
        showWithDuration(context, message, duration);
    }

    public static void show(Context context, @StringRes int resId) {
        showShortRes(context, resId);
    }

    public static void showText(Context context, String message) {
        showShort(context, message);
    }

    public static void showRes(Context context, @StringRes int resId) {
        showShortRes(context, resId);
    }
}
