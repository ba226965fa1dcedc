package base;

import android.content.Intent;

import beldetro.BaseActivity;
import helper.WhatsAppHelper;

/**
 * An activity showing one page; {@link #onActivityFinish()} runs when it is finished. WhatsApp's
 * answer to an add goes to WhatsAppHelper, as on the other pages that add to WhatsApp.
 */
public class BasePageActivity extends BaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WhatsAppHelper.handleInstallResult(this, requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        onActivityFinish();
    }

    /** Runs right after finish(). */
    protected void onActivityFinish() {
    }
}
