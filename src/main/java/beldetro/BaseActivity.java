package beldetro;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.DialogFragment;

import logging.Logger;

/**
 * Base of the app's activities.
 * <p>
 * Hooks for subclasses: {@link #onPageShow()} runs each time the page is resumed;
 * {@link #releaseFragment()} and then {@link #onRelease()} run once when the activity goes away,
 * already in onPause when it is finishing (while fragment transactions are still allowed),
 * otherwise in onDestroy.
 */
public class BaseActivity extends AppCompatActivity {

    public static final DialogFactory dialogFactory = new DialogFactory();

    private boolean released;
    private boolean baseFeatureEnabled = true;
    private boolean swipeBackEnabled = true;
    private String pageName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        released = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            release();
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    private void release() {
        if (released) {
            return;
        }
        released = true;
        if (!getSupportFragmentManager().isStateSaved()) {
            releaseFragment();
        }
        try {
            onRelease();
        } catch (IllegalStateException e) {
            // A fragment transaction once the state was saved; the release work before it is done.
            Logger.e("BaseActivity", "release", e);
        }
    }

    /** The page became visible (each resume). */
    protected void onPageShow() {
    }

    /** Remove fragments this activity added; runs before {@link #onRelease()}. */
    protected void releaseFragment() {
    }

    /** Free what the activity holds; runs once. */
    protected void onRelease() {
    }

    /** Full screen hides the status bar; may be called before super.onCreate. */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setFullScreenMode(boolean fullScreen) {
        setFullScreen(fullScreen);
    }

    /** Dark status bar icons on a light status bar, or light icons when false. */
    public void setLightStatusBar(boolean light) {
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(light);
    }

    /** Without the window background the screen shows through until content draws; call before super.onCreate. */
    public void setWindowBackgroundEnabled(boolean enabled) {
        if (!enabled) {
            getWindow().setBackgroundDrawable(null);
        }
    }

    /** Whether an edge swipe may close the page (the splash turns it off). */
    public void setSwipeBackEnable(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    public void setBaseFeatureEnabled(boolean enabled) {
        baseFeatureEnabled = enabled;
    }

    public boolean isBaseFeatureEnabled() {
        return baseFeatureEnabled;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Makes the app's plain alert dialogs.
     */
    public static class DialogFactory {

        /** An alert with a title, a message and an OK button. */
        public DialogFragment createAlert(@StringRes int titleRes, String message) {
            AlertFragment fragment = new AlertFragment();
            Bundle args = new Bundle();
            args.putInt(AlertFragment.KEY_TITLE, titleRes);
            args.putString(AlertFragment.KEY_MESSAGE, message);
            fragment.setArguments(args);
            return fragment;
        }
    }

    public static class AlertFragment extends DialogFragment {
        static final String KEY_TITLE = "title";
        static final String KEY_MESSAGE = "message";

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Bundle args = requireArguments();
            return new AlertDialog.Builder(requireContext())
                    .setTitle(args.getInt(KEY_TITLE))
                    .setMessage(args.getString(KEY_MESSAGE))
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }
}
