package popup;

/** Hears the pop toast: its action button (with the toast's mode) and its close button. */
public interface CommonPopToastListener {
    void onAction(int type);

    void onClose(int mode);
}
