package base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.recovery.UrlLauncher;
import mvp.BasePresenter;
import tabs.TabBaseFragment;

/**
 * A tab fragment driven by a presenter made by {@link #createPresenter()} in onCreate, which gets
 * the fragment's lifecycle.
 */
public abstract class SuggestViewModel<P extends BasePresenter<?>> extends TabBaseFragment {

    private P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.createModel();
        presenter.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Opens the app's page in the Play Store app to rate it, or in the browser where the store
     * app is missing.
     */
    public static void openRate(Context context, boolean newTask) {
        String packageName = context.getPackageName();
        if (!UrlLauncher.open(context, "market://details?id=" + packageName, newTask)) {
            UrlLauncher.open(context, "https://play.google.com/store/apps/details?id=" + packageName, newTask);
        }
    }
}
