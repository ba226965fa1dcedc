package mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import beldetro.BaseActivity;

/**
 * An activity driven by a presenter made by {@link #createPresenter()} in onCreate, which gets
 * the activity's lifecycle.
 */
public abstract class BaseMvpActivity<P extends BasePresenter<?>> extends BaseActivity {

    private P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.createModel();
        presenter.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        presenter.detachView();
        super.onDestroy();
    }
}
