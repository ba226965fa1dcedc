package com.bratelio.sticker.moudle.maker.sticker.template;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.sticker.template.TemplateType;

/**
 * The cover text of the mask maker: a title and a subtitle in white with a black outline, placed
 * at the top or bottom as the template type says.
 */
public class TextTemplate extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** None until the editor applies its first template, so that first apply opens no text editor. */
    private TemplateType type;
    private String title = "";
    private String subTitle = "";

    public TextTemplate(Context context) {
        this(context, null);
    }

    public TextTemplate(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(Color.WHITE);
        fill.setTypeface(Typeface.DEFAULT_BOLD);
        fill.setTextAlign(Paint.Align.CENTER);
        outline.setColor(Color.BLACK);
        outline.setTypeface(Typeface.DEFAULT_BOLD);
        outline.setTextAlign(Paint.Align.CENTER);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeJoin(Paint.Join.ROUND);
    }

    public TemplateType getType() {
        return type;
    }

    public void setType(TemplateType type) {
        this.type = type;
        invalidate();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        invalidate();
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle == null ? "" : subTitle;
        invalidate();
    }

    /** Draws again, for a copy scaled down as a preview. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (type == null) return;
        float big = getHeight() / 8f;
        float small = type.isTwoSizes() ? big * 0.6f : big;
        float margin = big / 2f;
        boolean stacked = type.title == type.subTitle;
        if (type.title != TemplateType.Position.NONE) {
            float y = lineY(type.title, big, margin, stacked ? (type.title == TemplateType.Position.TOP ? 0 : 1) : 0, big, small);
            drawLine(canvas, title, big, y);
        }
        if (type.subTitle != TemplateType.Position.NONE) {
            float y = lineY(type.subTitle, small, margin, stacked ? (type.subTitle == TemplateType.Position.TOP ? 1 : 0) : 0, big, small);
            drawLine(canvas, subTitle, small, y);
        }
    }

    /** Baseline of a line: index 0 is the line nearest the edge, 1 the next one inward. */
    private float lineY(TemplateType.Position position, float size, float margin, int index, float big, float small) {
        if (position == TemplateType.Position.TOP) {
            return margin + (index == 0 ? size : big + small + margin / 2f);
        }
        return getHeight() - margin - (index == 0 ? 0 : small + margin / 2f);
    }

    private void drawLine(Canvas canvas, String text, float size, float y) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        fill.setTextSize(size);
        outline.setTextSize(size);
        outline.setStrokeWidth(size / 8f);
        float x = getWidth() / 2f;
        canvas.drawText(text, x, y, outline);
        canvas.drawText(text, x, y, fill);
    }
}
