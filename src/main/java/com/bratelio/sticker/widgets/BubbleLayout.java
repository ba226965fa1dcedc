/*
 * A FrameLayout that paints its own background as a rounded rectangle with a pointed arrow and a
 * drop shadow. Attributes set the colors, corner radius, arrow side (1 left, 2 top, 3 right, 4
 * bottom, with bottom as the default) and an arrow offset. onSizeChanged places the rectangle
 * inside the padding and puts the arrow point at the middle of the chosen edge, shifted by the
 * offset. onDraw then rebuilds one path, made of the rectangle plus the arrow triangle, and fills
 * it with the shadowed paint. The padding on the arrow's side sets the arrow's size.
 */
package com.bratelio.sticker.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dratetia.textsticker.R;

public class BubbleLayout extends FrameLayout {

    /**
     * Pixel shift along the arrow's edge: added to y for left and right arrows, and to x for top
     * and bottom arrows.
     */
    private int arrowOffset;

    private int arrowPosition;

    private Paint paint;

    private Path path;

    private RectF rect;

    private int cornerRadius;

    private Point arrowPoint;

    /**
     * Adds the offset to the current arrow point, so it depends on onSizeChanged having first
     * placed the point at the edge's middle.
     */
    private void shiftArrowPoint() {
        switch (arrowPosition) {
            case 1: //Left
                arrowPoint.y += arrowOffset;
                break;
            case 2: //Top
                arrowPoint.x += arrowOffset;
                break;
            case 3: //Right
                arrowPoint.y += arrowOffset;
                break;
            case 4: //Bottom
                arrowPoint.x += arrowOffset;
                break;
        }
    }

    /**
     * The triangle has a base of p centered on the arrow point and an apex p/2 beyond the
     * rectangle's edge. For example, with 16 px of bottom padding and the point at (100, 84), the
     * apex is at (100, 92). With zero padding on this side, nothing is drawn, not even the
     * rectangle.
     */
    private void drawBottomArrow(Canvas canvas) {
        int p = getPaddingBottom();
        if (p == 0) {
            return;
        }

        // The rectangle and the arrow go into the same path, so a single fill paints them as one
        // shape with one shadow.
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);

        path.moveTo(arrowPoint.x + p / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y + p / 2);
        path.lineTo(arrowPoint.x - p / 2, arrowPoint.y);
        path.close();

        canvas.drawPath(path, paint);
    }

    /**
     * Same construction as the bottom arrow, turned so the apex points p/2 left of the rectangle's
     * left edge.
     */
    private void drawLeftArrow(Canvas canvas) {
        int p = getPaddingLeft();
        if (p == 0) {
            return;
        }

        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);

        path.moveTo(arrowPoint.x, arrowPoint.y - p / 2);
        path.lineTo(arrowPoint.x - p / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y + p / 2);
        path.close();

        canvas.drawPath(path, paint);
    }

    /**
     * Mirror of the left arrow: the apex sits p/2 to the right of the rectangle's right edge.
     */
    private void drawRightArrow(Canvas canvas) {
        int p = getPaddingRight();
        if (p == 0) {
            return;
        }

        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);

        path.moveTo(arrowPoint.x, arrowPoint.y - p / 2);
        path.lineTo(arrowPoint.x + p / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y + p / 2);
        path.close();

        canvas.drawPath(path, paint);
    }

    /**
     * The apex sits p/2 above the rectangle's top edge, with the base spanning p across the point.
     */
    private void drawTopArrow(Canvas canvas) {
        int p = getPaddingTop();
        if (p == 0) {
            return;
        }

        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);

        path.moveTo(arrowPoint.x + p / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y - p / 2);
        path.lineTo(arrowPoint.x - p / 2, arrowPoint.y);
        path.close();

        canvas.drawPath(path, paint);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        int paintColor = a.getColor(R.styleable.BubbleLayout_bubbleColor, Color.WHITE);
        int shadowColor = a.getColor(R.styleable.BubbleLayout_bubbleShadowColor, Color.parseColor("#999999"));
        // The fallback shadow radius is a plain 4 px, since the COMPLEX_UNIT_PX conversion leaves
        // the value unscaled.
        int shadowRadius = a.getDimensionPixelSize(R.styleable.BubbleLayout_bubbleShadowRadius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 4, getResources().getDisplayMetrics()));
        cornerRadius = a.getDimensionPixelSize(R.styleable.BubbleLayout_bubbleCornerRadius, 0);
        arrowPosition = a.getInt(R.styleable.BubbleLayout_bubbleArrowPosition, 4);
        arrowOffset = a.getDimensionPixelOffset(R.styleable.BubbleLayout_bubbleArrowOffset, 0);

        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(paintColor);
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        path = new Path();
        rect = new RectF();

        arrowPoint = new Point();

        // A FrameLayout skips onDraw by default; this turns drawing back on so the bubble is
        // painted behind the children.
        setWillNotDraw(false);
        // A software layer is used so the paint's shadow layer is rendered on the path shape.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public BubbleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The arrow point stays at (0,0) until the first onSizeChanged, so nothing is drawn before
        // the view has a size.
        if (arrowPoint.x > 0 && arrowPoint.y > 0) {
            // The path is reset on every frame because each draw method appends the rectangle and
            // the triangle to it again.
            path.reset();
            switch (arrowPosition) {
                case 1: //Left
                    drawLeftArrow(canvas);
                    break;
                case 2: //Top
                    drawTopArrow(canvas);
                    break;
                case 3: //Right
                    drawRightArrow(canvas);
                    break;
                case 4: //Bottom
                    drawBottomArrow(canvas);
                    break;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The body rectangle sits inside the padding, leaving the padded side free for the arrow.
        rect.left = getPaddingLeft();
        rect.top = getPaddingTop();
        rect.right = w - getPaddingRight();
        rect.bottom = h - getPaddingBottom();

        switch (arrowPosition) {
            case 1: //Left
                arrowPoint.x = getPaddingLeft();
                arrowPoint.y = h / 2;
                break;
            case 2: //Top
                arrowPoint.x = w / 2;
                arrowPoint.y = getPaddingTop();
                break;
            case 3: //Right
                arrowPoint.x = w - getPaddingRight();
                arrowPoint.y = h / 2;
                break;
            case 4: //Bottom
                // The arrow point is the middle of the chosen edge. For example, a 200×100 view
                // with 16 px bottom padding gives (100, 84).
                arrowPoint.x = w / 2;
                arrowPoint.y = h - getPaddingBottom();
                break;
        }

        if (arrowOffset != 0) {
            shiftArrowPoint();
        }
    }
    /**
     * Shifts the arrow point by the given offset and redraws the view.
     *
     * @param offset - added to the arrow's y for left/right arrows, to its x for top/bottom arrows
     */
    public void setTriangleOffset(int offset) {
        arrowOffset = offset;
        shiftArrowPoint();

        invalidate();
    }
}
