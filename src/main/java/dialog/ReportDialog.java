package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * A confirm dialog: title, message, a submit and a cancel button. The buttons only call their
 * listeners; callers dismiss the dialog themselves.
 */
public class ReportDialog extends AlertDialog {

    private View.OnClickListener submitListener;
    private View.OnClickListener cancelListener;

    public ReportDialog(Context context) {
        super(context);
        initButtons();
    }

    /** The submit (OK) and cancel buttons; their listeners are bound when shown. */
    public void initButtons() {
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    @Override
    public void show() {
        super.show();
        bind(getButton(BUTTON_POSITIVE), submitListener);
        bind(getButton(BUTTON_NEGATIVE), cancelListener);
    }

    private void bind(Button button, View.OnClickListener listener) {
        if (button == null) return;
        // The default handler would dismiss the dialog; callers decide that.
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
        });
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    public void setContentText(CharSequence message) {
        setMessage(message);
    }

    public void setContent(CharSequence message) {
        setMessage(message);
    }

    public void setSubmitClickListener(View.OnClickListener l) { submitListener = l; }

    public void setSubmitListener(View.OnClickListener l) { submitListener = l; }

    public void setOnSubmitClick(View.OnClickListener l) { submitListener = l; }

    public void setConfirmListener(View.OnClickListener l) { submitListener = l; }

    public void setConfirmClickListener(View.OnClickListener l) { submitListener = l; }

    public void setConfirmButton(View.OnClickListener l) { submitListener = l; }

    public void setPositiveListener(View.OnClickListener l) { submitListener = l; }

    public void setPositiveClickListener(View.OnClickListener l) { submitListener = l; }

    public void setPositiveButton(View.OnClickListener l) { submitListener = l; }

    public void setCancelClickListener(View.OnClickListener l) { cancelListener = l; }

    public void setCancelListener(View.OnClickListener l) { cancelListener = l; }

    public void setOnCancelClick(View.OnClickListener l) { cancelListener = l; }

    public void setCancelButton(View.OnClickListener l) { cancelListener = l; }

    public void setNegativeListener(View.OnClickListener l) { cancelListener = l; }

    public void setNegativeClickListener(View.OnClickListener l) { cancelListener = l; }

    public void setNegativeButton(View.OnClickListener l) { cancelListener = l; }
}
