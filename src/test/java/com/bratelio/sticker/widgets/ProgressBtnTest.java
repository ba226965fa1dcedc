package com.bratelio.sticker.widgets;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.lokiai.facetoon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressBtnTest {

    @Test
    public void textColorAndSizeAttributesReachTheLabel() {
        Context context = ApplicationProvider.getApplicationContext();
        context.setTheme(R.style.AppTheme);
        ProgressBtn button = new ProgressBtn(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "#FF0000")
                .addAttribute(android.R.attr.textSize, "30px")
                .build());
        TextView label = button.findViewById(R.id.operate_text);
        assertEquals(0xFFFF0000, label.getCurrentTextColor());
        assertEquals(30f, label.getTextSize(), 0.01f);
    }
}
