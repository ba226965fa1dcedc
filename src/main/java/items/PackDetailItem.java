package items;

import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.pojo.StickerPack;

import feed.FeedItem;

/** One section of a pack's detail page (its TYPE_* is the view type), for an online or local pack. */
public class PackDetailItem extends FeedItem<OnlineStickerPack> {
    public static final int TYPE_DETAIL = "PackDetail.Detail".hashCode();
    /** The header row the presenter adds; the adapter builds it as TYPE_DETAIL (PackDetailHolder). */
    public static final int TYPE_PACK_INFO = TYPE_DETAIL;
    public static final int TYPE_INFO = "PackDetail.Info".hashCode();
    public static final int TYPE_RATE = "PackDetail.Rate".hashCode();
    public static final int TYPE_SHARE = "PackDetail.Share".hashCode();
    public static final int TYPE_REPORT = "PackDetail.Report".hashCode();
    public static final int TYPE_CONTACT = "PackDetail.Contact".hashCode();

    private final int type;
    private StickerPack localPack;
    private int rateStyle;

    public PackDetailItem(OnlineStickerPack pack, int type) {
        super(pack);
        this.type = type;
    }

    @Override
    public int getTypeId() {
        return type;
    }

    public OnlineStickerPack getPack() {
        return getData();
    }

    public OnlineStickerPack getOnlinePack() {
        return getData();
    }

    public StickerPack getLocalPack() {
        return localPack;
    }

    public void setLocalPack(StickerPack localPack) {
        this.localPack = localPack;
    }

    public int getRateStyle() {
        return rateStyle;
    }

    public void setRateStyle(int rateStyle) {
        this.rateStyle = rateStyle;
    }
}
