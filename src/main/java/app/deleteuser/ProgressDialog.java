/*
 * Shows a transparent, full-screen loading spinner and keeps at most one of them on screen at a
 * time through this class. Every show path ends in showFull, which posts a task through
 * ThreadUtils: it dismisses the previous dialog, builds a new one, may schedule its close button,
 * stores it in the static weak reference and then shows it. dismissCurrent and dismissAfterDelay
 * also post a task, and that task dismisses whatever dialog the reference holds when it runs.
 * Because the reference is weak, each reader checks for both a null reference and a collected
 * dialog.
 */
package app.deleteuser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calrolin.common.utils.ThreadUtils;
import com.calrolin.uikit.widget.AVLoadingIndicatorView;
import com.calrolin.uikit.widget.indicators.BallClipRotatePulseIndicator;
import com.lokiai.facetoon.R;

import dialog.ActivityHelper;
import app.dialog.BaseDialog;

import tasks.Task3;

import java.lang.ref.WeakReference;

public class ProgressDialog extends BaseDialog {
    /**
     * Holds the most recently created dialog. Being weak, this static field does not keep the
     * dialog alive, so get() may return null even after a show.
     */
    private static WeakReference<ProgressDialog> instanceRef;
    /**
     * Is made visible only by the delayed task scheduled in showFull when the delay is over 1000.
     */
    private View closeButton;

    @Override
    protected void setupViews() {
        super.setupViews();
        // Inflates into the container supplied by BaseDialog, so super.setupViews must run first.
        LayoutInflater.from(container.getContext()).inflate(R.layout.uikit_dialog_progress, container);
        closeButton = container.findViewById(R.id.close_btn);
        container.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.transparent));

        AVLoadingIndicatorView loading = container.findViewById(R.id.loading);
        loading.setIndicator(new BallClipRotatePulseIndicator());
        loading.setIndicatorColor(getContext().getResources().getColor(R.color.white));
        loading.show();
    }

    public ProgressDialog(Context context) {
        super(context);
    }

    /**
     * Non-cancelable, with delay 0, so the close button is never revealed.
     */
    public static void show(Context context) {
        showCancelable(context, false);
    }

    /**
     * Clamps the delay to at least 1 ms, so 0 or -5 both become 1. The dialog dismissed is
     * whichever one is current when the task runs, not necessarily the one shown at call time.
     */
    public static void dismissAfterDelay(Context context, long delay) {
        if (delay < 1) delay = 1;
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressDialog.dismissCurrent(context);
            }
        }, delay);
    }

    public static void showWithMessage(Context context, String message, boolean cancelable) {
        // Passes delay 0 and no listener, so no close button is scheduled.
        showFull(context, message, cancelable, 0, null);
    }

    public static void showFull(Context context, String message, boolean cancelable, long delay, ActivityHelper.OnCloseListener listener) {
        ThreadUtils.post(new Task3() {
            @Override
            public void run() {
                // Dismisses any previous dialog first so two spinners never stack. Errors from
                // dismiss are swallowed, so a stale dialog cannot block the new one.
                ProgressDialog current = (instanceRef == null) ? null : instanceRef.get();
                if (current != null) {
                    try {
                        if (current.isShowing()) {
                            current.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
                ProgressDialog progressDialog = new ProgressDialog(context);
                // Only delays above 1000 ms get a close button: 1000 gets none, while 1500
                // schedules the reveal after 1500 ms.
                if (delay > 1000) {
                    // reveal the close button once the delay has passed
                    ThreadUtils.post(new ThreadUtils.ExceptionCallback() {
                        @Override
                        public void callback(Exception e) {
                            ThreadUtils.post(new Task3() {
                                @Override
                                public void run() {
                                    try {
                                        // Reads the reference when the timer fires, so if another
                                        // dialog has replaced this one, the newer dialog's button
                                        // is the one shown.
                                        if (instanceRef == null || instanceRef.get() == null) {
                                            return;
                                        }
                                        instanceRef.get().closeButton.setVisibility(View.VISIBLE);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }, 0L, 0L);
                        }
                    }, 0, delay);
                    // A click only notifies the listener and does not dismiss the dialog itself.
                    progressDialog.closeButton
                            .setOnClickListener(v -> onCloseClicked(listener, v));
                }
                // The reference is set before show(), so a dismissCurrent posted after this task
                // finds the new dialog.
                instanceRef = new WeakReference<>(progressDialog);
                progressDialog.setCancelable(cancelable);
                progressDialog.show();
            }

            private static void onCloseClicked(ActivityHelper.OnCloseListener listener, View v) {
                // A null listener makes the click a no-op.
                if (listener != null) {
                    listener.onClose();
                }
            }
        }, 0L, 0L);
    }

    public static void showCancelable(Context context, boolean cancelable) {
        showWithMessage(context, null, cancelable);
    }

    public static void dismissCurrent(Context context) {
        ThreadUtils.post(new Task3() {
            @Override
            public void run() {
                // Does nothing if no dialog was ever shown or if the dialog has been garbage
                // collected.
                ProgressDialog progressDialog = instanceRef != null ? instanceRef.get() : null;
                if (progressDialog == null) {
                    return;
                }
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        }, 0L, 0L);
    }
}
