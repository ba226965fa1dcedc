package com.bratelio.sticker.moudle.main.style.bookmark;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bratelio.sticker.moudle.main.bookmark.BookmarkDetailActivity;
import com.bratelio.sticker.pojo.OnlineBookmark;
import com.bratelio.sticker.pojo.OnlineBookmarkJsonAdapter;
import com.squareup.moshi.Moshi;

import beldetro.BaseActivity;
import logging.Logger;

/**
 * Opens a collection (bookmark) that the caller already holds, passed as JSON in "bookmark_info"
 * (BeldeTro.openBookmark): the collection's page is BookmarkDetailActivity's, opened by the
 * bookmark's id with the same portal; an unreadable bookmark opens nothing.
 */
public class StyleBookmarkDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String portal = getIntent().getStringExtra("portal");
        try {
            OnlineBookmark bookmark = new OnlineBookmarkJsonAdapter(new Moshi.Builder().build()).fromJson(getIntent().getStringExtra("bookmark_info"));
            if (bookmark != null && !bookmark.getId().isEmpty()) {
                BookmarkDetailActivity.start(this, bookmark.getId(), portal);
            }
        } catch (Exception e) {
            Logger.d("StyleBookmarkDetail", "bad bookmark: " + e.getMessage());
        }
        finish();
    }
}
