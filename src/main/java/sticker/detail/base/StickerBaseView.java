package sticker.detail.base;

/**
 * Teardown calls of the sticker detail presenter: the whole presenter, or the banner slot alone.
 */
public interface StickerBaseView {

    void release();

    void destroyBannerAd();
}
