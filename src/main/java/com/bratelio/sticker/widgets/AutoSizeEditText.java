/*
 * An EditText whose text size is refit by AutoSizeHelper after every layout pass and every text
 * change. When the draggable attribute is set, finger moves also shift the view inside its parent
 * by rewriting its left and top margins, clamped so it stays within the parent's bounds.
 */
package com.bratelio.sticker.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import autosize.AutoSizeHelper;

import com.lokiai.facetoon.R;

public class AutoSizeEditText extends AppCompatEditText {

    private final AutoSizeHelper autoSizeHelper;

    /**
     * Read once in the constructor from the draggable XML attribute; when false, every touch goes
     * straight to the base EditText handling.
     */
    private boolean draggable = false;

    /**
     * Screen (raw) coordinates of the previous DOWN or MOVE event; each MOVE measures its delta
     * from here rather than from the first touch.
     */
    private float lastRawX;

    private float lastRawY;

    private int newX;

    private int newY;

    private float deltaX;

    private float deltaY;

    /**
     * Clamps the target to 0..parent size minus view size on each axis and applies it as margins,
     * so this only moves the view when the layout params are MarginLayoutParams; otherwise it
     * returns silently. For example, with a parent 500 px wide, a view 200 px wide and newX 380,
     * finalX becomes 300.
     */
    private void clampPosition(int newX, int newY) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        int w = getMeasuredWidth();
        int finalX = Math.max(0, newX);
        int parentWidth = ((ViewGroup) getParent()).getWidth();
        int parentHeight = ((ViewGroup) getParent()).getHeight();
        if (finalX + w > parentWidth) {
            finalX = parentWidth - w;
        }

        int h = getMeasuredHeight();
        int finalY = Math.max(0, newY);
        if (finalY + h > parentHeight) {
            finalY = parentHeight - h;
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Returning on an unchanged position avoids setLayoutParams, which would request another
        // layout pass and, through onLayout, another text refit.
        if (marginLayoutParams.leftMargin == finalX && marginLayoutParams.topMargin == finalY) {
            return;
        }

        marginLayoutParams.leftMargin = finalX;
        marginLayoutParams.topMargin = finalY;
        setLayoutParams(marginLayoutParams);
    }

    // the helper is still null while the super constructor runs
    private void applyAutoSize() {
        if (autoSizeHelper != null) {
            autoSizeHelper.autoSizeText();
        }
    }

    private void applyTextSize(int unit, float size) {
        if (autoSizeHelper != null) {
            autoSizeHelper.setTextSize(unit, size);
        }
    }

    public AutoSizeEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public AutoSizeEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The view is not draggable unless the draggable attribute is set.
        TypedArray a = context.obtainStyledAttributes(attrs, com.dratetia.textsticker.R.styleable.AutoSizeEditText);
        draggable = a.getBoolean(com.dratetia.textsticker.R.styleable.AutoSizeEditText_draggable, false);
        a.recycle();

        // Created only after the draggable flag is read. Until this line runs, the helper-based
        // overrides below do nothing.
        autoSizeHelper = new AutoSizeHelper(this);
        autoSizeHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    /**
     * Size requests go only to the helper; super.setTextSize is not called here, and calls made
     * before the helper exists are dropped.
     */
    @Override
    public void setTextSize(int unit, float size) {
        applyTextSize(unit, size);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refits the text once the view's final bounds are known.
        applyAutoSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        applyAutoSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable) {
            return super.onTouchEvent(event);
        }

        // A DOWN event only records the start point. A MOVE event computes the new position, then
        // updates the start point for the next move.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                deltaX = event.getRawX() - lastRawX;
                deltaY = event.getRawY() - lastRawY;
                newX = (int) (getX() + deltaX);
                newY = (int) (getY() + deltaY);
                // There is no break here on purpose: the MOVE case falls through to store this
                // event's raw position. For example, with getX() at 100 and the finger 15 px right
                // of the last event, newX is 115.
                clampPosition(newX, newY);

            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
        }
        // The event is still passed on, so cursor placement and text editing keep working on a
        // draggable view.
        return super.onTouchEvent(event);
    }

}
