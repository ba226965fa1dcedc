/*
 * Text tab bar for a pager, where each tab is a label with an optional red dot, indexed by its
 * child position when added. Clicks are split into single and double clicks by the same-view, 300
 * ms rule and passed to the listener. setCurrentItem selects one tab and clears its dot, and
 * inside a HorizontalScrollView it scrolls that tab toward the screen center. The chosen position
 * is kept so a configuration change reapplies it.
 */
package com.bratelio.sticker.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrolin.common.utils.DensityUtils;
import com.lokiai.facetoon.R;

import logging.Logger;

public class ViewPagerIndicator extends LinearLayout {
    private long lastClickTime = 0;
    private View lastClickView = null;
    private int currentPos = 0;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isDoubleClick(View v) {
        long curTime = System.currentTimeMillis();
        long lastTime = lastClickTime;
        if (v == lastClickView && lastTime > 0) {
            // A double click keeps the old time, so several rapid clicks in a row all count as
            // double.
            if (curTime - lastTime < 300) {
                return true;
            } else {
                lastClickTime = curTime;
            }
        } else {
            lastClickTime = curTime;
            lastClickView = v;
        }
        return false;
    }

    private void dispatchClick(View dot, int pos, View view) {
        // The dot is hidden on every click, even when no listener is set.
        dot.setVisibility(View.INVISIBLE);
        if (clickListener != null) {
            if (isDoubleClick(view)) {
                clickListener.onIndicatorDoubleClick(view, pos);
            } else {
                clickListener.onIndicatorClick(view, pos);
            }
        }
    }

    public void addIndicator(String text, boolean bottomDot) {
        Logger.log("UI.PagerIndicator", "addIndicator(): " + text);
        View v = inflate(getContext(), R.layout.main_pack_indicator_itemview, null);
        ((TextView) v.findViewById(R.id.label)).setText(text);
        View dot = v.findViewById(R.id.red_point);
        dot.setVisibility(bottomDot ? View.VISIBLE : View.INVISIBLE);
        int pos = getChildCount();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Equal weights are given only outside a HorizontalScrollView. Inside one, tabs keep their
        // own width so the row can scroll.
        if (!(getParent() instanceof HorizontalScrollView)) {
            lp.weight = 1;
        }
        addView(v, lp);
        v.setOnClickListener(clicked -> ViewPagerIndicator.this.dispatchClick(dot, pos, clicked));
    }

    public interface IndicatorClickListener {
        void onIndicatorClick(View view, int pos);

        void onIndicatorDoubleClick(View view, int pos);
    }

    private IndicatorClickListener clickListener;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setCurrentItem(currentPos);
    }

    public void setCurrentItem(int pos) {
        Logger.log("UI.PagerIndicator", "setCurrentItem(): " + pos);
        // Stored before the loop so onConfigurationChanged can reselect the same tab.
        currentPos = pos;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            if (i == pos) {
                if (getParent() instanceof HorizontalScrollView) {
                    // Centers the tab on screen, e.g. left 900, width 200 and screen width 1080
                    // give 900 - 540 + 100 = 460.
                    int x = child.getLeft() - DensityUtils.getScreenWidth(getContext()) / 2 + child.getWidth() / 2;
                    ((HorizontalScrollView) getParent()).smoothScrollTo(x, 0);
                }

                child.setSelected(true);
                // Selecting a tab also clears its dot, as a click does.
                if (child.findViewById(R.id.red_point) != null) {
                    child.findViewById(R.id.red_point).setVisibility(View.INVISIBLE);
                }
            } else {
                child.setSelected(false);
            }
        }
    }

    public void addDefaultIndicator(String text) {
        addIndicator(text, false);
    }

    public void setIndicatorClickListener(IndicatorClickListener listener) {
        this.clickListener = listener;
    }
}
