package titlebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lokiai.facetoon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's title bar: a left panel ({@code R.id.left_menu_pannel}) holding the back button and the
 * title with a secondary line, which callers may clear and fill, and menu items on the right. It is
 * set up from a {@link TitleBarConfig} built with {@link TitleBarConfig.TitleBarConfigBuilder}.
 */
public class TitleBar extends FrameLayout {

    protected final LinearLayout containerView;
    protected final ImageView backView;
    protected final LinearLayout leftMenuPanel;
    protected final TextView titleView;
    protected final TextView secondaryTextView;
    protected final LinearLayout rightMenuPanel;

    public TitleBar(@NonNull Context context) {
        this(context, null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(context, 8);
        containerView = new LinearLayout(context);
        containerView.setOrientation(LinearLayout.HORIZONTAL);
        containerView.setGravity(Gravity.CENTER_VERTICAL);
        containerView.setPadding(padding, 0, padding, 0);
        containerView.setMinimumHeight(dp(context, 56));
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        leftMenuPanel = new LinearLayout(context);
        leftMenuPanel.setId(R.id.left_menu_pannel);
        leftMenuPanel.setOrientation(LinearLayout.HORIZONTAL);
        leftMenuPanel.setGravity(Gravity.CENTER_VERTICAL);
        containerView.addView(leftMenuPanel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        backView = new ImageView(context);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setVisibility(GONE);
        leftMenuPanel.addView(backView, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        LinearLayout titleColumn = new LinearLayout(context);
        titleColumn.setOrientation(LinearLayout.VERTICAL);
        titleColumn.setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleColumn.addView(titleView);
        secondaryTextView = new TextView(context);
        secondaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        secondaryTextView.setSingleLine(true);
        secondaryTextView.setVisibility(GONE);
        titleColumn.addView(secondaryTextView);
        leftMenuPanel.addView(titleColumn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        rightMenuPanel = new LinearLayout(context);
        rightMenuPanel.setOrientation(LinearLayout.HORIZONTAL);
        rightMenuPanel.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        containerView.addView(rightMenuPanel, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSecondaryText(CharSequence text) {
        secondaryTextView.setText(text);
        secondaryTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** Applies the colours, the back button and the right-hand items of the config. */
    public void setConfig(@NonNull TitleBarConfig config) {
        setBackgroundColor(config.backgroundColor);
        titleView.setTextColor(config.titleColor);
        secondaryTextView.setTextColor(config.titleColor);
        if (config.title != null) {
            titleView.setText(config.title);
        }

        if (config.backIcon != 0) {
            backView.setImageResource(config.backIcon);
        }
        backView.setImageTintList(config.tintColor == null ? null : ColorStateList.valueOf(config.tintColor));
        backView.setOnClickListener(config.backListener);
        backView.setVisibility(config.showBack ? VISIBLE : GONE);

        rightMenuPanel.removeAllViews();
        for (MenuItem item : config.items) {
            View view = item.getView();
            if (view.getParent() instanceof LinearLayout) {
                ((LinearLayout) view.getParent()).removeView(view);
            }
            if (config.tintColor != null && item instanceof TitleBarAction) {
                ((TitleBarAction) item).setTextColor(config.tintColor);
            }
            rightMenuPanel.addView(view);
        }
    }

    static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * What the title bar shows.
     */
    public static class TitleBarConfig {
        final int backgroundColor;
        final int titleColor;
        final Integer tintColor;
        final String title;
        final int backIcon;
        final boolean showBack;
        final OnClickListener backListener;
        final List<MenuItem> items;

        TitleBarConfig(TitleBarConfigBuilder builder) {
            backgroundColor = builder.backgroundColor;
            titleColor = builder.titleColor;
            tintColor = builder.tintColor;
            title = builder.title;
            backIcon = builder.backIcon;
            showBack = builder.showBack;
            backListener = builder.backListener;
            items = new ArrayList<>(builder.items);
        }

        public static class TitleBarConfigBuilder {
            private int backgroundColor = Color.WHITE;
            private int titleColor = Color.BLACK;
            private Integer tintColor;
            private String title;
            private int backIcon;
            private boolean showBack;
            private OnClickListener backListener;
            private final List<MenuItem> items = new ArrayList<>();

            public TitleBarConfigBuilder setBackgroundColor(@ColorInt int color) {
                backgroundColor = color;
                return this;
            }

            public TitleBarConfigBuilder backgroundColor(@ColorInt int color) {
                return setBackgroundColor(color);
            }

            public TitleBarConfigBuilder setBgColor(@ColorInt int color) {
                return setBackgroundColor(color);
            }

            public TitleBarConfigBuilder setTitleColor(@ColorInt int color) {
                titleColor = color;
                return this;
            }

            public TitleBarConfigBuilder titleColor(@ColorInt int color) {
                return setTitleColor(color);
            }

            /** Tints the back icon and the text items. */
            public TitleBarConfigBuilder setTintColor(@ColorInt int color) {
                tintColor = color;
                return this;
            }

            /** Light style keeps the icons as they are. */
            public TitleBarConfigBuilder setLightStyle(boolean light) {
                tintColor = light ? null : Color.WHITE;
                return this;
            }

            /** Dark style tints the back icon and text items white. */
            public TitleBarConfigBuilder setDarkStyle(boolean dark) {
                return setLightStyle(!dark);
            }

            public TitleBarConfigBuilder setTitle(String title) {
                this.title = title;
                return this;
            }

            public TitleBarConfigBuilder setBackIcon(@DrawableRes int icon) {
                backIcon = icon;
                return this;
            }

            public TitleBarConfigBuilder backIcon(@DrawableRes int icon) {
                return setBackIcon(icon);
            }

            /** A back listener also shows the back button. */
            public TitleBarConfigBuilder setBackListener(OnClickListener listener) {
                backListener = listener;
                showBack = listener != null;
                return this;
            }

            public TitleBarConfigBuilder setOnBackClick(OnClickListener listener) {
                return setBackListener(listener);
            }

            public TitleBarConfigBuilder setOnBackClickListener(OnClickListener listener) {
                return setBackListener(listener);
            }

            public TitleBarConfigBuilder backClickListener(OnClickListener listener) {
                return setBackListener(listener);
            }

            public TitleBarConfigBuilder setShowBack(boolean show) {
                showBack = show;
                return this;
            }

            public TitleBarConfigBuilder setBackVisible(boolean show) {
                return setShowBack(show);
            }

            public TitleBarConfigBuilder setBackEnabled(boolean show) {
                return setShowBack(show);
            }

            public TitleBarConfigBuilder showBack(boolean show) {
                return setShowBack(show);
            }

            public TitleBarConfigBuilder showBackButton(boolean show) {
                return setShowBack(show);
            }

            /** Items line up from left to right in the order they are added. */
            public TitleBarConfigBuilder addMenuItem(MenuItem item) {
                items.add(item);
                return this;
            }

            public TitleBarConfigBuilder addAction(MenuItem item) {
                return addMenuItem(item);
            }

            public TitleBarConfigBuilder addItem(MenuItem item) {
                return addMenuItem(item);
            }

            public TitleBarConfigBuilder setRightAction(MenuItem item) {
                items.clear();
                return addMenuItem(item);
            }

            public TitleBarConfig build() {
                return new TitleBarConfig(this);
            }
        }
    }

    /** A clickable item on the right of the title bar. */
    public static class MenuItem {
        private final View view;

        protected MenuItem(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }

        public void setOnClickListener(OnClickListener listener) {
            view.setOnClickListener(listener);
        }

        public void setOnClick(OnClickListener listener) {
            setOnClickListener(listener);
        }

        public void setClickListener(OnClickListener listener) {
            setOnClickListener(listener);
        }
    }

    /** An icon item, 40dp square unless a size is given. */
    public static class ImageMenuItem extends MenuItem {

        public ImageMenuItem(Context context, @DrawableRes int icon) {
            this(context, icon, dp(context, 40), dp(context, 40));
        }

        public ImageMenuItem(Context context, @DrawableRes int icon, int width, int height) {
            super(new ImageView(context));
            ImageView imageView = (ImageView) getView();
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(icon);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }
    }

    /** A text item. */
    public static class TitleBarAction extends MenuItem {

        public TitleBarAction(Context context, CharSequence text) {
            super(new TextView(context));
            TextView textView = getTextView();
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setGravity(Gravity.CENTER);
            int padding = dp(context, 8);
            textView.setPadding(padding, padding, padding, padding);
        }

        public TextView getTextView() {
            return (TextView) getView();
        }

        public TextView getTitleView() {
            return getTextView();
        }

        public void setTextColor(@ColorInt int color) {
            getTextView().setTextColor(color);
        }
    }
}
