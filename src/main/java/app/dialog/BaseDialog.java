package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

/**
 * Base of the app's plain dialogs. In onCreate the subclass makes its {@link #contentView} in
 * {@link #initContentView()} / {@link #createContentView()}; it goes into {@link #container},
 * which {@link #setupViews()} may fill further, and the container becomes the dialog's content.
 */
public class BaseDialog extends AppCompatDialog {

    protected View contentView;
    protected FrameLayout container;

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, @StyleRes int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(getContext());
        initContentView();
        createContentView();
        if (contentView != null) {
            container.addView(contentView);
        }
        setupViews();
        setContentView(container);
    }

    protected void initContentView() {
    }

    protected void createContentView() {
    }

    protected void setupViews() {
    }
}
