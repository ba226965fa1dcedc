/*
 * Holds one movable bitmap layer: its bitmap, the Matrix that places it, the five reference points
 * of its box, and a set of text and style settings. The constructor centers the bitmap inside an
 * area of the given size and records its size and points. updateSize keeps that center when the
 * bitmap is swapped, so setBitmap must be followed by updateSize to keep width, height and points
 * in step. The other members only store and return values, without checks.
 */
package app.sticker3;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.Nullable;

import com.calrolin.common.utils.DensityUtils;
import com.bratelio.sticker.moudle.maker.StickerBitmap;

import textstyle.TextStroke;
import textstyle.TextGradient;
import textstyle.TextShadow2;
import textstyle.TextStroke;

public class StickerItem {

    /**
     * Scratch array of ten floats, the same length as points, handed out by getTempPoints; this
     * class never writes into it.
     */
    private float[] tempPoints = new float[10];
    private Bitmap bitmap;
    private int layerIndex;
    private Paint paint;
    private Matrix matrix;

    /**
     * Box corners in bitmap coordinates as x,y pairs, in the order top-left, top-right,
     * bottom-right, bottom-left, followed by the center.
     */
    private float[] points;
    private float scale = 1.0f;

    private StickerBitmap stickerBitmap;
    private TextStroke borderStyle;
    private TextGradient textAlign;
    private String text = null;
    private TextShadow2 gradient = null;
    private TextStroke textEffect;

    private float fontSize = 52;
    /**
     * Starts at 0 and changes only through setAlpha, with no range check.
     */
    private int alpha = 0;
    private String styleName;
    private int gravity = Gravity.END;
    private float width;
    private float height;
    /**
     * Defaults to false, so a new item reports not visible until setVisible(true) is called.
     */
    private boolean visible;
    private boolean bold = false;
    private boolean locked = false;

    public StickerItem(int layerIndex, Bitmap bitmap, int width, int height) {
        this.textAlign = TextGradient.NONE;
        this.textEffect = TextStroke.NONE;
        this.borderStyle = TextStroke.NONE;
        this.bitmap = bitmap;
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // This paint draws outlines only, as a dashed line whose pattern repeats 16 on, 6 off.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dp(1));
        paint.setColor(Color.parseColor("#F2F2F2"));
        paint.setPathEffect(new DashPathEffect(new float[]{16, 6}, 0));
        this.matrix = new Matrix();
        // The offsets use integer division before the float cast, so an odd difference rounds
        // down: an area 101 wide with a 50 px bitmap gives 51/2 = 25, not 25.5.
        float dx = (float) ((width - bitmap.getWidth()) / 2);
        float dy = (float) ((height - bitmap.getHeight()) / 2);
        this.matrix.postTranslate(dx, dy);

        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        this.width = bitmapWidth;
        this.height = bitmapHeight;
        this.layerIndex = layerIndex;
        this.points = new float[]{0.0f, 0.0f, bitmapWidth, 0.0f, bitmapWidth, bitmapHeight, 0.0f, bitmapHeight, bitmapWidth / 2, bitmapHeight / 2};

    }

    public String getStyleName() {
        // Maps null, empty and the "no_style" marker all to an empty string; any other name is
        // returned as stored.
        return TextUtils.equals("no_style", this.styleName) || TextUtils.isEmpty(this.styleName) ? "" : this.styleName;
    }


    public String getText() {
        return text;
    }

    public void updateSize() {
        float nw = this.bitmap.getWidth();
        float nh = this.bitmap.getHeight();
        // Shifting by half the size change keeps the old center in place: a 200 px wide bitmap
        // replaced by a 100 px one moves the matrix 50 px to the right.
        float tranX = (this.width - nw) / 2;
        float tranY = (this.height - nh) / 2;
        this.matrix.postTranslate(tranX, tranY);
        this.width = nw;
        this.height = nh;
        // A new array replaces points, so any caller still holding the old array keeps the
        // previous size.
        this.points = new float[]{0.0f, 0.0f, nw, 0.0f, nw, nh, 0.0f, nh, nw / 2, nh / 2};
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setStickerBitmap(@Nullable StickerBitmap bitmap) {
        this.stickerBitmap = bitmap;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public void setBorderStyle(TextStroke borderStyle) {
        this.borderStyle = borderStyle;
    }

    public void setTextAlign(TextGradient align) {
        this.textAlign = align;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setGradient(TextShadow2 gradient) {
        this.gradient = gradient;
    }

    public void setTextEffect(TextStroke effect) {
        this.textEffect = effect;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setMatrix(Matrix matrix) {
        // Replaces the matrix object itself; getMatrix then returns this same instance, so later
        // changes made through either reference are shared.
        this.matrix = matrix;
    }

    public int getGravity() {
        return gravity;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public float getFontSize() {
        return this.fontSize;
    }

    public float[] getTempPoints() {
        return this.tempPoints;
    }

    public float[] getPoints() {
        return this.points;
    }

    public float getScale() {
        return this.scale;
    }

    @Nullable
    public StickerBitmap getStickerBitmap() {
        return this.stickerBitmap;
    }

    public TextStroke getBorderStyle() {
        return this.borderStyle;
    }

    public TextGradient getTextAlign() {
        return this.textAlign;
    }

    public TextShadow2 getGradient() {
        return this.gradient;
    }

    public TextStroke getTextEffect() {
        return this.textEffect;
    }

    public int getAlpha() {
        return this.alpha;
    }

    public Paint getPaint() {
        return this.paint;
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isBold() {
        return this.bold;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public boolean hasText() {
        return !TextUtils.isEmpty(this.text);
    }

    public void setGravity(int value) {
        this.gravity = value;
    }

    public void setBitmap(Bitmap bitmap) {
        // Only stores the bitmap; call updateSize afterwards, or width, height and points still
        // describe the previous bitmap.
        this.bitmap = bitmap;
    }

    public void setVisible(boolean visble) {
        this.visible = visble;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }
}
