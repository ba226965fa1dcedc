package collection;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import sticker.StickerInfo;

/**
 * The sticker a detail page shows, whatever kind it is, with what the page knows beside it: its
 * tags (reported as the page's views), whether the sticker box is whitelisted in WhatsApp and
 * whether the user may share onward.
 */
public class StickerCollection implements StickerInfo {
    private final StickerInfo record;
    private List<String> tags = new ArrayList<>();
    private boolean ready;
    private boolean canShare;

    public StickerCollection(StickerInfo record) {
        this.record = record;
    }

    public void setTags(List<String> tags) {
        this.tags = tags == null ? new ArrayList<>() : tags;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public List<String> getViewUrls() {
        return tags;
    }

    public boolean isWhiteListed() {
        return ready;
    }

    public boolean isFwdDown() {
        return canShare;
    }

    @Override
    public boolean isHdSticker() {
        return record.isHdSticker();
    }

    @Override
    public boolean isTemplateSticker() {
        return record.isTemplateSticker();
    }

    @Override
    public Uri generateSecondUri() {
        return record.generateSecondUri();
    }

    @Override
    public Uri generateStickerUri() {
        return record.generateStickerUri();
    }

    @Override
    public String generateStickerId() {
        return record.generateStickerId();
    }

    @Override
    public String generateShortId() {
        return record.generateShortId();
    }

    @Override
    public String generateAuthName() {
        return record.generateAuthName();
    }

    @Override
    public long generateCreateTime() {
        return record.generateCreateTime();
    }
}
