package base;

import beldetro.BaseActivity;

/**
 * An activity showing one page; {@link #onActivityFinish()} runs when it is finished.
 */
public class BasePageActivity extends BaseActivity {

    @Override
    public void finish() {
        super.finish();
        onActivityFinish();
    }

    /** Runs right after finish(). */
    protected void onActivityFinish() {
    }
}
