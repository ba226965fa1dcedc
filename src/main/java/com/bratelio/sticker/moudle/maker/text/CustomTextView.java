/*
 * Draws text styled by a Material's TextStyle in two passes over the same TextPaint. onDraw first
 * outlines the glyphs in the stroke color, with an optional shadow. It then paints the fill on
 * top, as a solid color or as a LinearGradient shader. setMaterial must run before drawing,
 * because it loads the font and caches the fill and gradient that onDraw reads. Stroke and shadow,
 * by contrast, are looked up from the material on every draw. copyStyleFrom makes this view match
 * another by reusing its material, tag and text.
 */
package com.bratelio.sticker.moudle.maker.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.calrolin.common.utils.DensityUtils;
import com.bratelio.sticker.moudle.maker.Material;
import com.bratelio.sticker.moudle.maker.TextStyle;

import core.AppContext;
import textstyle.TextFill;
import textstyle.TextGradient;
import textstyle.TextShadow2;
import textstyle.TextStroke;

/**
 绘制两次：第一次绘制描边，第二次绘制填充
 描边 给 paint 设置 STROKE 后绘制 text
 填充 正常的方式
 **/
@SuppressLint("AppCompatCustomView")
public class CustomTextView extends AppCompatTextView {
    /**
     * Shader for the fill pass; setMaterial builds it when the fill is a gradient and sets it to
     * null for a solid fill.
     */
    private LinearGradient gradient;
    private TextGradient fill;
    private Material material;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Returns null when there is no material or text style, which makes onDraw clear the shadow
     * layer.
     */
    private TextShadow2 getMaterialShadow(){
        if(material==null)return null;
        TextStyle textStyle =material.getTextStyle();
        if(textStyle==null)return null;
        return textStyle.getStyleTextShadow();
    }

    /**
     * Falls back to the TextStroke.NONE sentinel instead of null; onDraw treats null and NONE
     * alike and skips the stroke pass.
     */
    private TextStroke getMaterialStroke(){
        if(material==null)return TextStroke.NONE;;
        TextStyle textStyle =material.getTextStyle();
        if(textStyle==null){
            return TextStroke.NONE;
        };
        return textStyle.getStyleTextStrokeColor();
    }

    /**
     * setMaterial runs first so the font and fill are ready before the text is set.
     */
    public void copyStyleFrom(CustomTextView source){
        setMaterial(source.material);
        setTag(source.getTag());
        setText(source.getText());
    }

    public void applyAttributes(AttributeSet attrs) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setAntiAlias(true);
        TextFill strokeFill = getMaterialStroke();
        // Stroke pass, run only when a real stroke color exists.
        if(strokeFill!=null&&strokeFill!=TextStroke.NONE){
            // first draw text as Stroke
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            /*
             * 很重要，stroke宽度设置为textsize的1/10
             * */
            paint.setFakeBoldText(true);
            // Stroke width scales with text size, so a 40px text gets a 4px outline; round joins
            // keep the outline's corners smooth.
            paint.setStrokeWidth(getTextSize()/10);
            TextShadow2 shadow = getMaterialShadow();
            if(shadow!=null){
                // setShadowLayer with radius 0 removes the shadow, so a shadow that has colors but
                // no radius is raised to 1 to stay visible. This writes back into the style's own
                // shadow object.
                if(shadow.getColors().length>0&&shadow.radius==0){
                    shadow.radius=1;
                }
                paint.setShadowLayer(shadow.radius,shadow.dx,shadow.dy,shadow.getColor());
            } else {
                paint.clearShadowLayer();
            }
        // The view's text color becomes the stroke color so that super.onDraw paints the outline
        // in it.
        setTextColor(strokeFill.getColor());
            super.onDraw(canvas);
        }
        // Fill pass: fake bold and STROKE from the first pass are undone before the same text is
        // drawn again on top.
        paint.setFakeBoldText(false);
        paint.setStyle(Paint.Style.FILL);
        if(gradient!=null){
            paint.setShader(gradient);
        } else {
            paint.setShader(null);
            if(fill!=null){
                setTextColor(fill.getColor());
            }
        }
        super.onDraw(canvas);
    }

    /**
     * The material is stored even when null, so later draws lose stroke and shadow, while font,
     * fill and gradient keep their previous values.
     */
    public void setMaterial(Material material) {
        this.material =material;
        if(material ==null)return;
        TextStyle textStyle =material.getTextStyle();
        if(textStyle ==null)return;
        // If the font fails to load, the current typeface stays in place.
        try{
            setTypeface(
                    ResourcesCompat.getFont(AppContext.getContext(),
                            textStyle.getFontResId(getContext())));
        } catch (Exception e){
            // 字体加载失败时保持当前字体
        }
        fill = textStyle.getStyleTextColor();
        if(fill.isGradient()){
            // The gradient spans the view's size, or the screen's size if the view is not laid out
            // yet. For example, when this is called before layout, width is 0 and the screen width
            // is used instead.
            gradient = fill.createGradient(getWidth() == 0? DensityUtils.getScreenWidth(AppContext.getContext()) :getWidth(),getHeight()==0? DensityUtils.getScreenHeight(AppContext.getContext()):getHeight());
        } else {
            gradient = null;
        }
    }
}
