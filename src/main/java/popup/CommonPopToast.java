package popup;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.lokiai.facetoon.R;

/**
 * A prompt bar in a page (mode 0: join the WhatsApp group, 1: allow storage access), inflated
 * from the page's ViewStub the first time it is set up: icon, message, action button and, when
 * closable, a close button. The action reports the mode to the listener; the close button reports
 * a close and hides the bar. The close type tells how the bar was last closed (3: closed by the
 * page itself).
 */
public class CommonPopToast {
    private static final long FADE_MS = 200L;

    private final ViewStub stub;
    private final CommonPopToastListener listener;
    private View view;
    private int mode = -1;
    private int closeType;

    public CommonPopToast(ViewStub stub, CommonPopToastListener listener) {
        this.stub = stub;
        this.listener = listener;
    }

    public void setup(int mode, int iconRes, int textRes, int actionRes, boolean closable) {
        this.mode = mode;
        if (view == null) {
            stub.setLayoutResource(R.layout.common_pop_toast);
            view = stub.inflate();
        }
        ((ImageView) view.findViewById(R.id.pop_toast_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.pop_toast_text)).setText(textRes);
        TextView action = view.findViewById(R.id.pop_toast_action);
        action.setText(actionRes);
        action.setOnClickListener(v -> listener.onAction(this.mode));
        View close = view.findViewById(R.id.pop_toast_close);
        close.setVisibility(closable ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> {
            closeType = 1;
            listener.onClose(this.mode);
            dismiss(true);
        });
        view.setVisibility(View.GONE);
    }

    public void show() {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public int getMode() {
        return mode;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    /** Hides the bar, fading it out when animate is set. */
    public void dismiss(boolean animate) {
        if (!isShowing()) {
            return;
        }
        if (animate) {
            view.animate().alpha(0f).setDuration(FADE_MS).withEndAction(() -> view.setVisibility(View.GONE)).start();
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
