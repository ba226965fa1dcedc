/*
 * Binds one sticker item into a list row. A pluggable ItemRenderer (EmptyStyleBinder by default,
 * replaced through setUiStyle) tries to bind first. If it returns true, its optional view replaces
 * the row's children and only the DIY flag is set. Otherwise the default layout gets a Fresco
 * preview, download count, author, and HD and DIY flags, with the HD flag settled once the image
 * finishes loading. Row clicks go through a throttle to onItemClick, while the renderer's callback
 * triggers onItemLongClick.
 */
package sticker;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.sticker.items.BaseViewHolder;
import sticker.adapter.StickerAdapter;
import app.sticker.binder.EmptyStyleBinder;
import app.media.AppConfig;
import app.sticker.items.OnlineStickerItem;
import app.sticker.items.StickerItem2;
import app.sticker.items.WaStickerItem;
import app.factory.HandlerFactory;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import kotlin.Unit;
import logging.Logger;
import core.AppContext;
import app.view.ItemRenderer;
import app.media.ImageLoader;
import app.media.ViewUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.pojo.OnlineSticker;

public class StickerViewHolder2<T extends StickerItem2> extends BaseViewHolder {

    private TextView authorView;
    private SimpleDraweeView previewView;
    private TextView downloadCountView;
    private ImageView diyFlagView;
    private View itemRoot;
    private ImageView hdFlagView;


    /**
     * Swapped by setUiStyle; its reset() is called only at the end of the default-layout path.
     */
    private ItemRenderer styleHelper = new EmptyStyleBinder();

    public StickerViewHolder2(View itemView) {
        super(itemView);
        previewView = itemView.findViewById(R.id.sticker_preview);
        authorView = itemView.findViewById(R.id.author);
        downloadCountView = itemView.findViewById(R.id.download_count);
        hdFlagView = itemView.findViewById(R.id.hd_flag);
        diyFlagView = itemView.findViewById(R.id.diy_flag);
        itemRoot = itemView;
    }

    public void bindSticker(StickerItem2<?> item, StickerAdapter.ItemClickListener<T> clickListener) {
        final View styleView = styleHelper.createView(itemRoot.getContext());
        // When createView returns null, the renderer binds into the row root itself.
        boolean bindResult = styleHelper.bind10(styleView == null ? itemRoot : styleView, item, (view) ->
                onPreviewClick(clickListener, item, view));

        itemView.setOnClickListener((view) ->
                dispatchItemClick(clickListener, item, view));

        if (bindResult) {
            View targetDiy = diyFlagView;
            // The row's children are replaced by the renderer view, so the DIY flag must be looked
            // up inside the new view; the views held in fields are now detached.
            if (styleView != null && itemRoot instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup) itemRoot;
                parentView.removeAllViews();
                parentView.addView(styleView);
                targetDiy = styleView.findViewById(R.id.diy_flag);
                Logger.d("StickerViewHolder", "add parent");
            }
            setDiyFlagVisible(targetDiy, item);
            Logger.d("StickerViewHolder", "add return");
            return;
        }
        Logger.d("StickerViewHolder", "after");

        // The error drawable is set before loading so a reused row does not keep the previous
        // sticker.
        previewView.setImageResource(R.drawable.sticker_error);
        BaseControllerListener controllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                if (item instanceof OnlineStickerItem) {
                    OnlineSticker sticker = ((OnlineStickerItem) item).getSticker();
                    setDiyFlagVisible(diyFlagView, item);
                    // The DIY flag wins: with isHD 1 and diyStatus 1 the HD flag stays invisible,
                    // and with isHD 1 and diyStatus 0 it is shown.
                    hdFlagView.setVisibility(sticker.getIsHD() == 1 && diyFlagView.getVisibility() != View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
                }

            }
        };

        String previewUrl = item.getPreviewUrl();
        ImageLoader.setImageUrl(previewView, previewUrl);
        // The load listener is attached only when the controller is an AbstractDraweeController;
        // otherwise the HD flag stays hidden.
        if (previewView.getController() instanceof AbstractDraweeController) {
            ((AbstractDraweeController) previewView.getController()).addControllerListener(controllerListener);
        }

        // check hd
        hdFlagView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), AppConfig.PackRepositoryHolder.isHdEnabled() ? R.drawable.anim_hd_icon : R.drawable.style_hd_icon));
        // Hidden until the image listener decides, so a reused row never shows a stale flag.
        hdFlagView.setVisibility(View.INVISIBLE);


        if (item instanceof OnlineStickerItem) {
            OnlineSticker sticker = ((OnlineStickerItem) item).getSticker();

            // The download count is formatted into the string resource; items that are not online
            // stickers get empty text.
            downloadCountView.setText(AppContext.getContext().getResources().getString(R.string.style_sticker_downloads, String.valueOf(sticker.getdCount())));
        } else {
            downloadCountView.setText("");
        }
        authorView.setText(item.getAuthor());

        // WaStickerItem rows hide the author; all others show it.
        if (item instanceof WaStickerItem) {
            authorView.setVisibility(View.GONE);
        } else {
            authorView.setVisibility(View.VISIBLE);
        }

        styleHelper.reset();

    }

    /**
     * Renderer callback mapped to a long click; returns Unit for the Kotlin lambda.
     */
    private static Unit onPreviewClick(StickerAdapter.ItemClickListener clickListener, StickerItem2 item, View view) {
        clickListener.onItemLongClick(view, item);
        return Unit.INSTANCE;
    }

    private static void dispatchItemClick(StickerAdapter.ItemClickListener clickListener, StickerItem2 item, View view) {
        // Skipped when the click is throttled or there is no listener.
        if (!ViewUtils.isClickThrottled(view)) {
            if (clickListener != null) {
                clickListener.onItemClick(view, item);
            }
        }
    }

    public void setUiStyle(int styleID) {
        Logger.d("StickerViewHolder", "vh ui style = " + styleID);
        // Only affects later bindSticker calls, because the renderer is read at bind time.
        this.styleHelper = HandlerFactory.INSTANCE.create(styleID);

    }

    private void setDiyFlagVisible(View contentView, StickerItem2<?> item) {
        if (contentView == null) {
            return;
        }
        // INVISIBLE keeps the layout space; only an online item with diyStatus 1 shows the flag,
        // and a null view is ignored.
        int visible = View.INVISIBLE;
        if (item instanceof OnlineStickerItem) {
            if (((OnlineStickerItem) item).getDiyStatus() == 1) {
                visible = View.VISIBLE;
            }
        }
        contentView.setVisibility(visible);
    }
}
