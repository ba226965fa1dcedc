package autosize;

import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.R;

/**
 * Uniform text auto-sizing for a TextView that the platform does not auto-size itself (an
 * EditText). It reads AppCompat's autoSize* attributes; with autoSizeTextType="uniform" the text
 * gets the largest size of the range, in steps of the granularity, whose layout fits the view's
 * inner box.
 */
public class AutoSizeHelper {

    private static final int AUTO_SIZE_UNIFORM = 1;

    private final TextView textView;

    private boolean enabled;

    private float minTextSizePx;

    private float maxTextSizePx;

    private float stepGranularityPx;

    public AutoSizeHelper(TextView textView) {
        this.textView = textView;
    }

    /**
     * Unset bounds take AppCompat's defaults: 12sp to 112sp in steps of 1px.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        DisplayMetrics dm = textView.getResources().getDisplayMetrics();
        TypedArray a = textView.getContext().obtainStyledAttributes(attrs,
                R.styleable.AppCompatTextView, defStyleAttr, 0);
        enabled = a.getInt(R.styleable.AppCompatTextView_autoSizeTextType, 0) == AUTO_SIZE_UNIFORM;
        minTextSizePx = a.getDimension(R.styleable.AppCompatTextView_autoSizeMinTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm));
        maxTextSizePx = a.getDimension(R.styleable.AppCompatTextView_autoSizeMaxTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 112, dm));
        stepGranularityPx = Math.max(1f,
                a.getDimension(R.styleable.AppCompatTextView_autoSizeStepGranularity, 1f));
        a.recycle();
        if (maxTextSizePx < minTextSizePx) {
            maxTextSizePx = minTextSizePx;
        }
    }

    /**
     * While auto-sizing is on the size is the helper's to choose, so the call is ignored.
     */
    public void setTextSize(int unit, float size) {
        if (enabled) {
            return;
        }
        setRawTextSize(TypedValue.applyDimension(unit, size,
                textView.getResources().getDisplayMetrics()));
    }

    public void autoSizeText() {
        if (!enabled) {
            return;
        }
        // compound paddings: the total ones add the gravity offset of the current text
        int width = textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        int height = textView.getHeight() - textView.getCompoundPaddingTop() - textView.getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        CharSequence text = textView.getText();
        if (text.length() == 0) {
            // an empty box sizes its hint
            text = textView.getHint() == null ? "" : textView.getHint();
        }
        // binary search over the steps min + i * step; step 0 always stays, as the smallest size
        int low = 0;
        int high = (int) ((maxTextSizePx - minTextSizePx) / stepGranularityPx);
        while (low < high) {
            int mid = (low + high + 1) / 2;
            if (fits(text, minTextSizePx + mid * stepGranularityPx, width, height)) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        setRawTextSize(minTextSizePx + low * stepGranularityPx);
    }

    private boolean fits(CharSequence text, float sizePx, int width, int height) {
        TextPaint paint = new TextPaint(textView.getPaint());
        paint.setTextSize(sizePx);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .build();
        int maxLines = textView.getMaxLines();
        if (maxLines > 0 && layout.getLineCount() > maxLines) {
            return false;
        }
        return layout.getHeight() <= height;
    }

    /**
     * Goes to the paint, not to TextView.setTextSize, which the owning view overrides to reach this
     * helper. setBreakStrategy with the current value is the public call that drops the view's
     * laid-out lines, so they are made again at the new size.
     */
    private void setRawTextSize(float sizePx) {
        if (sizePx == textView.getPaint().getTextSize()) {
            return;
        }
        textView.getPaint().setTextSize(sizePx);
        textView.setBreakStrategy(textView.getBreakStrategy());
        textView.requestLayout();
        textView.invalidate();
    }
}
