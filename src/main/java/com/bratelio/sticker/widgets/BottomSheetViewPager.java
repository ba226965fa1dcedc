package com.bratelio.sticker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the maker's bottom sheets (GIF stickers): a plain {@link ViewPager} that sheet
 * layouts name by this class.
 */
public class BottomSheetViewPager extends ViewPager {

    public BottomSheetViewPager(@NonNull Context context) {
        super(context);
    }

    public BottomSheetViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
