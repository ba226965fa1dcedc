/*
 * Wraps a given item view in a ViewHolder that adds no binding logic of its own.
 */
package com.calrolin.uikit.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
