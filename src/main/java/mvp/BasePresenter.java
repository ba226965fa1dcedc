package mvp;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * Presenter of one screen. It holds the view weakly; the screen calls {@link #createModel()} and
 * {@link #onCreate()} when it is created, {@link #onResume()}, {@link #onPause()}, and
 * {@link #onDestroy()} after which the view is detached.
 */
public class BasePresenter<V extends BaseView> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private WeakReference<V> viewRef;

    public BasePresenter() {
    }

    public BasePresenter(@NonNull V view) {
        attachView(view);
    }

    public void attachView(@NonNull V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        viewRef = null;
    }

    /** The view, or null once it is detached or gone. */
    @Nullable
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /** Whether the view is there and its activity is not finishing. */
    public boolean isViewAttached() {
        FragmentActivity activity = getActivity();
        return getView() != null && activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The activity of the view: the view itself, or the activity its fragment is in. */
    @Nullable
    public FragmentActivity getActivity() {
        V view = getView();
        if (view instanceof FragmentActivity) {
            return (FragmentActivity) view;
        }
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        return null;
    }

    /** Runs the action with the view on the main thread, if the view is still attached then. */
    public void runOnView(@NonNull Consumer<V> action) {
        runOnMain(() -> {
            V view = getView();
            if (view != null && isViewAttached()) {
                action.accept(view);
            }
        });
    }

    /** Runs the action with the activity on the main thread, if the view is still attached then. */
    public void runOnActivity(@NonNull Consumer<FragmentActivity> action) {
        runOnMain(() -> {
            FragmentActivity activity = getActivity();
            if (activity != null && isViewAttached()) {
                action.accept(activity);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** Creates the model; called before {@link #onCreate()}. */
    public void createModel() {
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
