package com.bratelio.sticker.widgets;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardBtnTest {

    @Test
    public void labelTakesTextAttributesAndSetTextReplacesIt() {
        Context context = ApplicationProvider.getApplicationContext();
        context.setTheme(com.lokiai.facetoon.R.style.AppTheme);
        CardBtn button = new CardBtn(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "Save").build());
        TextView label = (TextView) button.getChildAt(0);
        assertEquals("Save", label.getText().toString());

        button.setText("Share");
        assertEquals("Share", label.getText().toString());
    }
}
