/*
 * Fills one bookmark card with the author's name and avatar, the subscriber and sticker counts,
 * and up to five sticker preview thumbnails. Taps on the card and on its see-all text both reach
 * the adapter's Callback, each passing through a click throttle. Previews whose ids appear in the
 * locally reported set are removed before display. hideStickers resets the preview slots, and the
 * adapter calls it when the view is recycled.
 */
package app.bookmark;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.sticker.items.BaseViewHolder;
import app.sticker.items.BookmarkItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.pojo.OnlineBookmark;
import com.bratelio.sticker.pojo.OnlineBookmarkSticker;

import app.media.NumberConverter;
import app.media.CollectionUtils;
import app.media.ViewUtils;
import app.media.ImageLoader;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import helper.LocalStickerHelper;

public class BookmarkViewHolder extends BaseViewHolder {

    private View container;
    private AppCompatImageView avatarView;
    private TextView titleView, seeAllView;
    private TextView subscribeCountView;
    private TextView stickerCountView;

    private ImageView animTagView;

    private SimpleDraweeView[] stickerViews;

    public BookmarkViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.cd_container);
        avatarView = itemView.findViewById(R.id.avatar);
        titleView = itemView.findViewById(R.id.tv_bookmark_title);
        seeAllView = itemView.findViewById(R.id.tv_bookmark_see_all);
        subscribeCountView = itemView.findViewById(R.id.tv_bookmark_count);
        stickerCountView = itemView.findViewById(R.id.tv_sticker_count);
        animTagView = itemView.findViewById(R.id.anim_tag);
        // There are exactly five preview slots; previews after the fifth are never shown.
        stickerViews = new SimpleDraweeView[5];
        stickerViews[0] = itemView.findViewById(R.id.iv_sticker_1);
        stickerViews[1] = itemView.findViewById(R.id.iv_sticker_2);
        stickerViews[2] = itemView.findViewById(R.id.iv_sticker_3);
        stickerViews[3] = itemView.findViewById(R.id.iv_sticker_4);
        stickerViews[4] = itemView.findViewById(R.id.iv_sticker_5);
    }

    /**
     * INVISIBLE hides the thumbnails but keeps their layout space, so the card does not change
     * size between binds.
     */
    public void hideStickers() {
        for (SimpleDraweeView img : stickerViews) {
            img.setVisibility(View.INVISIBLE);
        }
    }

    private static void dispatchClick(BookmarkFeedAdapter.Callback<BookmarkItem> listener, BookmarkItem item, View v) {
        // A throttled click is dropped without reaching the listener.
        if (ViewUtils.isClickThrottled(v)) {
            return;
        }
        listener.onClick(item);
    }

    /**
     * Does the same as dispatchClick and passes the same item, so the listener cannot tell which
     * view was tapped.
     */
    private static void dispatchSeeAllClick(BookmarkFeedAdapter.Callback<BookmarkItem> listener, BookmarkItem item, View v) {
        if (ViewUtils.isClickThrottled(v)) {
            return;
        }
        listener.onClick(item);
    }

    public void bind(BookmarkItem data, BookmarkFeedAdapter.Callback<BookmarkItem> listener) {
        OnlineBookmark bookmark = data.getBookmark();
        // With no bookmark, nothing is rebound, and the views keep whatever they showed before.
        if (bookmark == null) return;
        Context context = container.getContext();
        // With no author info the name is "", so the title is cleared.
        String name = bookmark.getAuthorInfo() != null ? bookmark.getAuthorInfo().getName() : "";
        if (!TextUtils.isEmpty(name)) {
            titleView.setText(name);
        } else {
            titleView.setText("");
        }

        boolean sub = bookmark.isSubscribed();
        if (bookmark.getAuthorInfo() != null) {
            ImageLoader.loadUrlCropped(avatarView, bookmark.getAuthorInfo().getAvatar());
        }
        // One is added when the user is subscribed. For example, a count of 41 on a subscribed
        // bookmark passes "42" to NumberConverter.
        String countNum = NumberConverter.INSTANCE.convert(String.valueOf(bookmark.getSubscribeCount() + (sub ? 1 : 0)));
        subscribeCountView.setText(countNum);
        stickerCountView.setText(context.getString(R.string.style_bookmark_sticker_count, String.valueOf(bookmark.getStickerCount())));
        // Listeners are set again on every bind, so they capture the current item and not the one
        // a reused holder last showed.
        container.setOnClickListener(v -> dispatchClick(listener, data, v));
        seeAllView.setOnClickListener(v -> dispatchSeeAllClick(listener, data, v));

        List<OnlineBookmarkSticker> previews = bookmark.getPreviews();
        // Removes entries in place from the list that getPreviews returned.
        removeSubscribed(previews);
        // Fills slots up to the smaller of five and the list size. Later slots are left as
        // hideStickers set them; a null list fills none.
        for (int i = 0; i < stickerViews.length; i++) {
            if (previews == null || i >= previews.size()) {
                break;
            }
            OnlineBookmarkSticker sticker = previews.get(i);
            SimpleDraweeView img = stickerViews[i];
            img.setVisibility(View.VISIBLE);
            ImageLoader.setImageUrl(img, sticker.getThumbnail());
        }
    }

    /**
     * Drops each preview whose id is in the reported sticker set. Iterator.remove deletes during
     * the walk without a ConcurrentModificationException. A null or empty list returns at once.
     */
    private void removeSubscribed(List<OnlineBookmarkSticker> previews) {
        if (CollectionUtils.isEmpty(previews)) return;

        Set<String> stageStickerIds = LocalStickerHelper.getReportedStickerIds();
        Iterator<OnlineBookmarkSticker> iterator = previews.iterator();
        while (iterator.hasNext()) {
            OnlineBookmarkSticker sticker = iterator.next();
            if (stageStickerIds.contains(sticker.getId())) {
                iterator.remove();
            }
        }
    }
}
