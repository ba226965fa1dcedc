/*
 * Horizontal tab bar whose tabs are icon-and-label views added one at a time, each taking an equal
 * share of the width. A tab's position is its child index at the moment it is added. Its click
 * listener reports that position to the registered IndicatorClickListener, as a single or double
 * click decided by the shared last-click fields. setCurrentItem marks one tab selected and
 * remembers it, so a configuration change can reapply it, and setHint draws a badge on one tab.
 */
package com.bratelio.sticker.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lokiai.facetoon.R;

import logging.Logger;

public class MainPagerIndicator extends LinearLayout {
    private long lastClickTime = 0;
    private View lastClickView = null;
    private boolean enableText = true;
    private int currentPos = 0;

    public MainPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts a click as double when the same view was clicked less than 300 ms after the recorded
     * time, and a double click leaves the recorded time unchanged. Example: clicks at 1000, 1200,
     * 1250 and 1400 ms give single, double, double, single, and the last one resets the time to
     * 1400.
     */
    private boolean isDoubleClick(View v) {
        long curTime = System.currentTimeMillis();
        long lastTime = lastClickTime;
        if (v == lastClickView && lastTime > 0) {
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

    private void dispatchClick(int pos, View view) {
        // With no listener set, clicks are dropped before isDoubleClick runs, so they also do not
        // feed the double-click timing.
        if (listener != null) {
            if (isDoubleClick(view)) {
                listener.onIndicatorDoubleClick(view, pos);
            } else {
                listener.onIndicatorClick(view, pos);
            }
        }
    }

    public void addIndicator(int iconId, int labelId, boolean enable) {
        Logger.log("UI.PagerIndicator", "addIndicator(): " + (labelId == 0 ? "Maker" : getContext().getString(labelId)));
        View v = inflate(getContext(), R.layout.main_pager_indicator_itemview, null);
        ImageView icon = v.findViewById(R.id.icon);
        icon.setImageResource(iconId);
        TextView title = v.findViewById(R.id.label);
        if (labelId != 0) {
            title.setText(labelId);
            // enableText is read only here, so setEnableText affects only tabs added after it is
            // called.
            title.setVisibility(enableText ? View.VISIBLE : View.GONE);
        } else {
            title.setVisibility(View.GONE);
        }
        // Taken before addView, so the first tab gets 0, the next 1, and so on.
        int pos = getChildCount();
        addView(v, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (!enable) {
            // INVISIBLE rather than GONE, so a disabled tab still holds its slot and later tabs
            // keep their places on screen.
            v.setVisibility(View.INVISIBLE);
        }
        v.setOnClickListener(v12 -> MainPagerIndicator.this.dispatchClick(pos, v12));
    }

    public interface IndicatorClickListener {
        void onIndicatorClick(View view, int pos);

        void onIndicatorDoubleClick(View view, int pos);
    }

    private IndicatorClickListener listener;

    public void setHint(int tabIndex, long count) {
        int chc = getChildCount();
        for (int i = 0; i < chc; i++) {
            View child = getChildAt(i);
            if (child == null || i != tabIndex) {
                continue;
            }
            // A count below 0 hides the badge, 0 shows just a small dot, and above 0 shows the
            // number, or a fixed short text once it exceeds 99.
            child.findViewById(R.id.hint).setVisibility(count < 0 ? View.GONE : View.VISIBLE);
            if (count > 0) {
                child.findViewById(R.id.hint_small_dot).setVisibility(View.GONE);
                child.findViewById(R.id.hint_text).setVisibility(View.VISIBLE);
                ((TextView) child.findViewById(R.id.hint_text)).setText(count > 99 ? "\u00b7\u00b7\u00b7" : ("" + count));
            } else {
                child.findViewById(R.id.hint_small_dot).setVisibility(View.VISIBLE);
                child.findViewById(R.id.hint_text).setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setCurrentItem(currentPos);
    }

    public void setCurrentItem(int pos) {
        Logger.log("UI.PagerIndicator", "setCurrentItem(): " + pos);
        currentPos = pos;
        int chc = getChildCount();
        for (int i = 0; i < chc; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            if (i == pos) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
    }

    public void addDefaultIndicator(int iconId, int labelId) {
        addIndicator(iconId, labelId, true);
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setEnableText(boolean enableText) {
        this.enableText = enableText;
    }

    public void setIndicatorClickListener(IndicatorClickListener listener) {
        this.listener = listener;
    }
}
