package base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * A fragment driven by the presenter {@link #createPresenter()} makes when the fragment is
 * created; the fragment calls it for its work.
 */
public abstract class BaseMvpFragment<P> extends BaseFragment {
    private P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }
}
