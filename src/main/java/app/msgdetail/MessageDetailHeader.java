/*
 * Fills the message-detail header with a message's title and text plus a preview of the sticker or
 * sticker pack it points to. bindViews must run before bind, because bind and both show methods
 * read rootView and the text views it stores. bind inflates the matching view stub, then a
 * background task fetches the sticker or pack and hands the result to a show method that updates
 * views on the main thread. A null result reveals the failed cover, and tapping a preview opens it
 * unless the click is throttled.
 */
package app.msgdetail;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.EventTracker;
import app.permission.model.UGCPackHelper;
import app.sticker.api.OnlinePackApi;
import app.sticker.api.OnlineStickerApi;

import app.media.ImageLoader;
import app.media.StringUtils;
import app.media.TimeFormatter;
import app.media.ViewUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrolin.common.utils.ThreadUtils;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.pojo.Message;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.OnlineStickerPack;

import beldetro.BeldeTro;

import java.util.Date;

import core.AppContext;

import task.Task2;
import tasks.Task3;

class MessageDetailHeader {
    private MessageDetailFragment fragment;
    private View rootView;
    private TextView titleView;
    private TextView descView;

    /**
     * Each is set on the first inflation of its stub and reused afterwards; each stays null until
     * bind meets the matching type.
     */
    private View packView, stickerView;

    MessageDetailHeader(MessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    void bind(Message msg) {
        // the hundreds of the message type select a sticker (1) or a pack (2) target
        int t = msg.getType() / 100;
        if (t == 1) {
            View view = rootView.findViewById(R.id.sticker_item);
            // The null check keeps a second bind from inflating again, so the stored view is
            // reused.
            if (stickerView == null && view instanceof ViewStub) {
                stickerView = ((ViewStub) view).inflate();
            }
            loadSticker(msg.getTargetId());
        } else if (t == 2) {
            View view = rootView.findViewById(R.id.pack_item);
            if (packView == null && view instanceof ViewStub) {
                packView = ((ViewStub) view).inflate();
            }
            loadPack(msg.getTargetId());
        }
        // An empty or null title hides the view instead of showing blank text; the content below
        // follows the same rule.
        if (!TextUtils.isEmpty(msg.getTitle())) {
            titleView.setText(msg.getTitle());
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(msg.getContent())) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(msg.getContent());
        } else {
            descView.setVisibility(View.GONE);
        }
    }

    void bindViews(View v) {
        this.rootView = v;
        titleView = rootView.findViewById(R.id.msg_title);
        descView = rootView.findViewById(R.id.msg_desc);
    }

    /**
     * Whatever the fetch returns, null included, goes straight to showPack, which switches to the
     * main thread before touching views.
     */
    private void loadPack(String id) {
        ThreadUtils.runInBackground(new Task2() {
            @Override
            public void run() {
                showPack(OnlinePackApi.loadPackInfoWithCache(id, 10 * 1000));
            }
        }, 0);
    }

    private void loadSticker(String id) {
        ThreadUtils.runInBackground(new Task2() {
            @Override
            public void run() {
                showSticker(OnlineStickerApi.fetchStickerInfo(id, 10000));
            }
        }, 0);
    }

    private void showPack(OnlineStickerPack pack) {
        ThreadUtils.runOnMainThread(new Task3() {

            @Override
            public void execute() {

                // A null pack only reveals the failed cover on the root view; packView is left as
                // it was.
                if (pack == null) {
                    MessageDetailHeader.this.rootView.findViewById(R.id.failed_cover).setVisibility(View.VISIBLE);
                    return;
                }

                TextView title = packView.findViewById(R.id.sticker_pack_title);
                TextView author = packView.findViewById(R.id.sticker_pack_publisher);
                TextView size = packView.findViewById(R.id.sticker_pack_filesize);
                View dot = packView.findViewById(R.id.sticker_pack_list_item_dot1);
                TextView genTime = packView.findViewById(R.id.sticker_pack_gen_time);
                SimpleDraweeView avatarView = packView.findViewById(R.id.user_avatar);
                LinearLayout imageList = packView.findViewById(R.id.sticker_packs_list_item_image_list);
                TextView like = packView.findViewById(R.id.like_count);
                TextView downloadView = packView.findViewById(R.id.download_count);
                TextView shareView = packView.findViewById(R.id.share_count);


                Context context = author.getContext();
                // The name is shown with an @ prefix and also passed to loadAvatar, after the
                // avatar has been reset to the default drawable so the default stays if the load
                // does not succeed.
                String name = pack.getAuthorInfo().getName();
                author.setText("@" + name);
                avatarView.setImageResource(R.drawable.default_avatar);
                ImageLoader.loadAvatar(avatarView, pack.getAuthorInfo().getAvartar(), pack.getAuthorInfo().getName());
                size.setVisibility(View.GONE);
                dot.setVisibility(View.GONE);
                size.setText(Formatter.formatShortFileSize(context, pack.getTotalSize()));
                genTime.setText(TimeFormatter.format(pack.getTimestamp()));
                downloadView.setText(String.valueOf(pack.getdCount()));
                shareView.setText(String.valueOf(pack.getsCount()));

                // The selected state comes from UGCPackHelper.isPackInType with type 2 for this
                // pack's identifier, and it is set before the count because the fallback below
                // reads it.
                like.setSelected(UGCPackHelper.isPackInType(pack.getIdentifier(), 2));
                long likeCount = pack.getlCount();
                // A count below 1 is replaced by the selected state: a count of 0 with the pack
                // selected shows 1 and unselected shows 0, while a count of 5 shows 5 either way.
                if (likeCount < 1) {
                    likeCount = like.isSelected() ? 1 : 0;
                }
                like.setText(String.valueOf(likeCount));
                title.setText(StringUtils.toDisplayName(pack.getName()));
                packView.setOnClickListener(view -> onItemClick(pack, view));

                // Clearing first keeps a repeated show from stacking new thumbnails after the
                // earlier ones.
                imageList.removeAllViews();
                // At most four thumbnails: a pack of 7 stickers shows 4, a pack of 2 shows 2. The
                // medium thumb list is read with the same index, so it must hold at least this
                // many entries.
                int imgCount = Math.min(4, pack.getStickers().size());
                for (int i = 0; i < imgCount; i++) {
                    SimpleDraweeView v = (SimpleDraweeView) LayoutInflater.from(context)
                            .inflate(R.layout.pack_online_item_image, imageList, false);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                    // Only the right margin changes, to the common_8 dimension, which spaces the
                    // thumbnails apart; the other margins keep the layout's values.
                    lp.setMargins(lp.leftMargin, lp.topMargin,
                            imageList.getContext().getResources().getDimensionPixelSize(R.dimen.common_8),
                            lp.bottomMargin);
                    v.setLayoutParams(lp);
                    ImageLoader.setImageUrlSized(v, pack.getThumbWithSize(OnlineStickerPack.ThumbSize.MEDIUM).get(i), lp.width, lp.height);
                    imageList.addView(v);
                }
            }

            private void onItemClick(OnlineStickerPack pack, View v) {
                // Throttled clicks are dropped before the pack is opened with the
                // msg_detail_header source tag.
                if (ViewUtils.isClickThrottled(v)) {
                    return;
                }
                BeldeTro.openStickerPack(AppContext.getContext(), pack, "msg_detail_header");
            }
        }, 0, 0);
    }

    private void showSticker(OnlineSticker sticker) {
        ThreadUtils.runOnMainThread(new Task3() {

            @Override
            public void execute() {
                // Unlike the pack case, a failed sticker also hides the sticker view, so only the
                // failed cover shows.
                if (sticker == null) {
                    MessageDetailHeader.this.rootView.findViewById(R.id.failed_cover).setVisibility(View.VISIBLE);
                    stickerView.setVisibility(View.GONE);
                    return;
                }
                SimpleDraweeView avatarView = stickerView.findViewById(R.id.user_avatar);
                SimpleDraweeView previewView = stickerView.findViewById(R.id.sticker_preview);
                TextView tvName = stickerView.findViewById(R.id.author);
                TextView tvTime = stickerView.findViewById(R.id.time);
                TextView download = stickerView.findViewById(R.id.download_count);
                TextView share = stickerView.findViewById(R.id.share_count);


                stickerView.setOnClickListener(view -> onItemClick(sticker, view));
                tvName.setText(sticker.getAuthorName());
                tvTime.setText(TimeFormatter.format(new Date(sticker.getCreateTime())));

                download.setText(String.valueOf(sticker.getdCount()));
                share.setText(String.valueOf(sticker.getsCount()));

                // Both images are set to fallback drawables before their loads start, so the
                // fallback shows if a load does not succeed.
                previewView.setImageResource(R.drawable.sticker_error);
                ImageLoader.setImageUrl(previewView, sticker.getThumbWithSize(OnlineSticker.ThumbSize.MEDIUM));

                avatarView.setImageResource(R.drawable.default_avatar);
                ImageLoader.loadAvatar(avatarView, sticker.getAuthorAvatar(), sticker.getAuthorName());
            }

            private void onItemClick(OnlineSticker sticker, View v) {
                // Throttled clicks return before the analytics event is logged, so only clicks
                // that go on to open the detail are counted.
                if (ViewUtils.isClickThrottled(v)) {
                    return;
                }

                EventTracker.logEvent("MsgDetail_Header_Click");
                BeldeTro.openStickerDetail(AppContext.getContext(), sticker.getId(),
                        null, null, true, "msg_detail_header", null,
                        sticker.getIsHD(), sticker.getAnim(), null);

            }
        }, 0, 0);
    }

}
