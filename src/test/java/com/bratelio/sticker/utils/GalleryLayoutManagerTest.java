package com.bratelio.sticker.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryLayoutManagerTest {

    /** A scroll moves the items by the distance scrolled. */
    @Test
    public void scrollMovesTheItems() {
        RecyclerView gallery = new RecyclerView(ApplicationProvider.getApplicationContext());
        gallery.setLayoutManager(new GalleryLayoutManager());
        gallery.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(200, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        gallery.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 1000, 300);
        assertEquals(100, gallery.findViewHolderForAdapterPosition(0).itemView.getLeft()); // after the 10% lead
        gallery.scrollBy(100, 0);
        assertEquals(0, gallery.findViewHolderForAdapterPosition(0).itemView.getLeft());
    }
}
