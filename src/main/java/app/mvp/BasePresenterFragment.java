package app.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import base.BaseFragment;
import mvp.BasePresenter;

/**
 * A fragment driven by a presenter made by {@link #createPresenter()} in onCreate, which gets
 * the fragment's lifecycle.
 */
public abstract class BasePresenterFragment<P extends BasePresenter<?>> extends BaseFragment {

    private P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    /**
     * Called by the host on back.
     *
     * @return true when the fragment consumed back
     */
    public boolean onBackPressListener() {
        return false;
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
}
