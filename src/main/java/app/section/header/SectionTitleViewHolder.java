package app.section.header;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.section.SectionViewHolder;

import com.lokiai.facetoon.R;

/**
 * A section header showing the section's title; an empty section's header shows nothing.
 */
public class SectionTitleViewHolder extends SectionViewHolder {

    private final TextView title;

    public SectionTitleViewHolder(@NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
    }

    public void bind(String text, boolean empty) {
        title.setText(text);
        title.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
