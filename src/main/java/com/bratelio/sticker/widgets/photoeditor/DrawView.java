package com.bratelio.sticker.widgets.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.bratelio.sticker.moudle.maker.Material;
import com.bratelio.sticker.moudle.maker.Region;
import com.bratelio.sticker.moudle.maker.StickerBitmap;
import com.bratelio.sticker.moudle.maker.StickerTemplate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.sticker3.StickerItem;
import textstyle.TextBackground;
import textstyle.TextGradient;
import textstyle.TextShadow2;
import textstyle.TextStroke;

/**
 * The DIY maker's canvas: a background bitmap with sticker layers (images and rendered texts) on
 * top. A tap picks the top layer under the finger (a second tap on a picked text opens it for
 * editing), one finger drags the picked layer, two fingers scale and turn it, and a tap on the
 * empty canvas drops the pick. {@link #getTemplate()} describes the layers on the 512-unit canvas.
 */
public class DrawView extends View {

    public interface OnStickerMarkFocusChangeListener {
        void onStickerFocusChanged(int oldId, StickerItem oldItem, int focused, StickerItem newItem);
    }

    public interface OnTextStickerSelectListener {
        void onTextStickerSelected(int stickerId, String text, TextGradient colors, TextStroke stroke,
                TextBackground bg, TextShadow2 shadow, float textSize, int fontResId, int align,
                @Nullable String bubbleId);

        void onTextStickerEdit(int stickerId, String text, TextGradient colors, TextStroke stroke,
                TextBackground bg, TextShadow2 shadow, float textSize, int fontResId, int align,
                @Nullable String bubbleId);
    }

    public interface OnDrawViewClickListener {
        void onDrawViewClick();
    }

    /** What a text layer was made from, handed back when it is opened for editing. */
    private static final class TextInfo {
        String text;
        TextGradient colors;
        TextStroke stroke;
        TextBackground bg;
        TextShadow2 shadow;
        float size;
        int fontResId;
        int align;
        String bubbleId;
    }

    private final Map<Integer, StickerItem> items = new LinkedHashMap<>();
    private final Map<Integer, TextInfo> texts = new LinkedHashMap<>();
    private final Map<Integer, String> styleIds = new LinkedHashMap<>();
    private final float[] mapped = new float[10];
    private Bitmap background;
    private int nextId = 0;
    private int focused = -1;
    private boolean hideFeature;
    private boolean touchEnabled = true;
    private OnStickerMarkFocusChangeListener focusListener;
    private OnTextStickerSelectListener textListener;
    private OnDrawViewClickListener clickListener;

    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private float lastSpan;
    private float lastAngle;
    private boolean moved;
    private int downHit = -1;
    private boolean downWasFocused;

    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view is the 512-pixel sticker its drawing cache is pasted on, shown scaled to the space
     * it is given; the layers keep the pixels of that shown size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(512, 512);
        setPivotX(0);
        setPivotY(0);
        setScaleX(MeasureSpec.getSize(widthMeasureSpec) / 512f);
        setScaleY(MeasureSpec.getSize(heightMeasureSpec) / 512f);
    }

    public void setBitmap(Bitmap bitmap) {
        background = bitmap;
        postInvalidate();
    }

    public void setHideFeatureEnable(boolean hide) {
        hideFeature = hide;
    }

    public void setIsTouchEnable(boolean enable) {
        touchEnabled = enable;
    }

    public void setOnStickerMarkFocusChangeListener(OnStickerMarkFocusChangeListener listener) {
        focusListener = listener;
    }

    public void setOnTextStickerSelect(OnTextStickerSelectListener listener) {
        textListener = listener;
    }

    public void setOnDrawViewClickListener(OnDrawViewClickListener listener) {
        clickListener = listener;
    }

    public StickerItem addSticker(StickerBitmap stickerBitmap, @Nullable String styleId) {
        StickerItem item = newItem(stickerBitmap.getBitmap(), styleId);
        item.setStickerBitmap(stickerBitmap);
        return item;
    }

    public StickerItem addStyledSticker(Bitmap bitmap, String bubbleId, TextGradient colors, TextStroke stroke,
            TextBackground bg, TextShadow2 shadow, float fontSize, int fontResId, int alignment,
            boolean bold, String styleId) {
        StickerItem item = addTextSticker(bitmap, null, colors, stroke, bg, shadow, fontSize, fontResId, alignment, styleId);
        texts.get(idOf(item)).bubbleId = bubbleId;
        item.setBold(bold);
        return item;
    }

    public StickerItem addTextSticker(Bitmap bitmap, String text, TextGradient colors, TextStroke stroke,
            TextBackground bg, TextShadow2 shadow, float size, int fontResId, int align, @Nullable String styleId) {
        StickerItem item = newItem(bitmap, styleId);
        putText(idOf(item), item, text, colors, stroke, bg, shadow, size, fontResId, align);
        return item;
    }

    /** Puts the edited text in place of layer stickerId (same position), or adds it when that layer is gone. */
    public StickerItem addEditedSticker(Bitmap bitmap, int stickerId, String text, TextGradient colors, TextStroke stroke,
            TextBackground bg, TextShadow2 shadow, float size, int fontResId, int bubbleId, @Nullable String styleId) {
        StickerItem item = items.get(stickerId);
        if (item == null) {
            return addTextSticker(bitmap, text, colors, stroke, bg, shadow, size, fontResId, bubbleId, styleId);
        }
        item.setBitmap(bitmap);
        item.updateSize();
        putText(stickerId, item, text, colors, stroke, bg, shadow, size, fontResId, bubbleId);
        invalidate();
        return item;
    }

    /** Called when layer stickerId was deleted in the editor: the layer goes. */
    public void updateSticker(int stickerId) {
        items.remove(stickerId);
        texts.remove(stickerId);
        styleIds.remove(stickerId);
        if (focused == stickerId) {
            focused = -1;
        }
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public void clearSelection() {
        setFocused(-1);
    }

    public void deselect() {
        setFocused(-1);
    }

    public void clearStickerFocus() {
        setFocused(-1);
    }

    /** The texts on the canvas, bottom layer first; they become the sticker's tags. */
    public ArrayList<String> getTextMarks() {
        ArrayList<String> marks = new ArrayList<>();
        for (TextInfo info : texts.values()) {
            if (info.text != null && !info.text.trim().isEmpty()) {
                marks.add(info.text);
            }
        }
        return marks;
    }

    /** The layers as materials on the 512-unit canvas, bottom first; null while there are none. */
    @Nullable
    public StickerTemplate getTemplate() {
        if (items.isEmpty() || getWidth() * getScaleX() == 0) {
            return null;
        }
        float unit = 512f / (getWidth() * getScaleX());
        List<Material> materials = new ArrayList<>();
        for (Map.Entry<Integer, StickerItem> e : items.entrySet()) {
            StickerItem item = e.getValue();
            float[] pts = mapPoints(item);
            float[] v = new float[9];
            item.getMatrix().getValues(v);
            float scale = (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
            float rotation = (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
            Region region = new Region(pts[8] * unit, pts[9] * unit, scale, rotation);
            TextInfo info = texts.get(e.getKey());
            StickerBitmap source = item.getStickerBitmap();
            materials.add(new Material(styleIds.get(e.getKey()), info != null ? "text" : "image", region,
                    info != null ? info.text : null, null, source != null ? source.getSource() : null));
        }
        return new StickerTemplate(materials);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null && !background.isRecycled()) {
            canvas.drawBitmap(background, null, new RectF(0, 0, getWidth(), getHeight()), null);
        }
        int saved = canvas.save();
        canvas.scale(1 / getScaleX(), 1 / getScaleY());
        for (Map.Entry<Integer, StickerItem> e : items.entrySet()) {
            StickerItem item = e.getValue();
            if (!item.isVisible() || item.getBitmap() == null || item.getBitmap().isRecycled()) {
                continue;
            }
            canvas.drawBitmap(item.getBitmap(), item.getMatrix(), null);
            if (e.getKey() == focused && !hideFeature) {
                float[] p = mapPoints(item);
                Path path = new Path();
                path.moveTo(p[0], p[1]);
                path.lineTo(p[2], p[3]);
                path.lineTo(p[4], p[5]);
                path.lineTo(p[6], p[7]);
                path.close();
                canvas.drawPath(path, item.getPaint());
            }
        }
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        // The finger in the shown size, where the layers are.
        Matrix shown = new Matrix();
        shown.setScale(getScaleX(), getScaleY());
        event.transform(shown);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                downHit = hitTest(event.getX(), event.getY());
                downWasFocused = downHit >= 0 && downHit == focused;
                if (downHit >= 0 && downHit != focused) {
                    setFocused(downHit);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastSpan = span(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                int left = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(left);
                lastY = event.getY(left);
                return true;
            case MotionEvent.ACTION_MOVE:
                StickerItem item = items.get(focused);
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > 8) {
                    moved = true;
                }
                if (item != null && !item.isLocked()) {
                    if (event.getPointerCount() >= 2) {
                        float[] p = mapPoints(item);
                        float s = span(event);
                        float a = angle(event);
                        if (lastSpan > 0) {
                            item.getMatrix().postScale(s / lastSpan, s / lastSpan, p[8], p[9]);
                        }
                        item.getMatrix().postRotate(a - lastAngle, p[8], p[9]);
                        lastSpan = s;
                        lastAngle = a;
                    } else {
                        item.getMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
                    }
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    onTap(downHit);
                }
                return true;
            default:
                return true;
        }
    }

    private void onTap(int hit) {
        if (hit < 0) {
            setFocused(-1);
            if (clickListener != null) {
                clickListener.onDrawViewClick();
            }
            return;
        }
        TextInfo info = texts.get(hit);
        if (info != null && textListener != null) {
            if (downWasFocused) {
                textListener.onTextStickerEdit(hit, info.text, info.colors, info.stroke, info.bg, info.shadow,
                        info.size, info.fontResId, info.align, info.bubbleId);
            } else {
                textListener.onTextStickerSelected(hit, info.text, info.colors, info.stroke, info.bg, info.shadow,
                        info.size, info.fontResId, info.align, info.bubbleId);
            }
        }
    }

    private StickerItem newItem(Bitmap bitmap, @Nullable String styleId) {
        int id = nextId++;
        StickerItem item = new StickerItem(id, bitmap, Math.round(getWidth() * getScaleX()), Math.round(getHeight() * getScaleY()));
        item.setVisible(true);
        item.setStyleName(styleId);
        items.put(id, item);
        styleIds.put(id, styleId);
        setFocused(id);
        return item;
    }

    private void putText(int id, StickerItem item, String text, TextGradient colors, TextStroke stroke,
            TextBackground bg, TextShadow2 shadow, float size, int fontResId, int align) {
        TextInfo info = new TextInfo();
        info.text = text;
        info.colors = colors;
        info.stroke = stroke;
        info.bg = bg;
        info.shadow = shadow;
        info.size = size;
        info.fontResId = fontResId;
        info.align = align;
        texts.put(id, info);
        item.setText(text);
        item.setTextAlign(colors);
        item.setBorderStyle(stroke);
        item.setGradient(shadow);
        item.setFontSize(size);
    }

    private int idOf(StickerItem item) {
        for (Map.Entry<Integer, StickerItem> e : items.entrySet()) {
            if (e.getValue() == item) {
                return e.getKey();
            }
        }
        return -1;
    }

    private void setFocused(int id) {
        if (id == focused) {
            return;
        }
        int old = focused;
        focused = id;
        if (focusListener != null) {
            focusListener.onStickerFocusChanged(old, items.get(old), id, items.get(id));
        }
        invalidate();
    }

    /** The top layer whose picture covers (x, y), or -1. */
    private int hitTest(float x, float y) {
        List<Integer> ids = new ArrayList<>(items.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) {
            StickerItem item = items.get(ids.get(i));
            Matrix inverse = new Matrix();
            if (!item.isVisible() || !item.getMatrix().invert(inverse)) {
                continue;
            }
            float[] pt = {x, y};
            inverse.mapPoints(pt);
            if (pt[0] >= 0 && pt[1] >= 0 && pt[0] <= item.getBitmap().getWidth() && pt[1] <= item.getBitmap().getHeight()) {
                return ids.get(i);
            }
        }
        return -1;
    }

    private float[] mapPoints(StickerItem item) {
        item.getMatrix().mapPoints(mapped, item.getPoints());
        return mapped.clone();
    }

    private static float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
