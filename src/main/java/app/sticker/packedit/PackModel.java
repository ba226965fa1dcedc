package app.sticker.packedit;

import com.bratelio.sticker.pojo.StickerPack;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The pack editor's data: the stickers chosen for the pack (held in one list the adapters keep by
 * reference), the candidates to choose from, and the pack's name. Stickers are named by their
 * file name in the app's files folder.
 */
public interface PackModel {

    /** The chosen stickers, first shown first. */
    List<String> getStickers();

    /** A copy of the chosen stickers, for building. */
    List<String> getStickerPaths();

    /** Every candidate: the new ones, then the packed ones. */
    List<String> getHeaderItems();

    /** Candidates in no pack yet. */
    List<String> getCoverItems();

    /** Candidates already in a pack. */
    List<String> getFooterItems();

    String getPackName();

    void setPackName(String name);

    /** Edits the stored pack of this identifier; null or empty makes a new pack. */
    void initialize(String packId);

    /** Reloads the candidates. */
    void reset();

    /** Empties the choice and reloads the candidates, for the next pack. */
    void prepare();

    void appendSticker(String sticker);

    void appendStickers(String[] stickers);

    void removeSticker(String sticker);

    boolean hasSticker(String sticker);

    /** Deletes the local sticker for good. */
    void deleteSticker(String sticker);

    /** Copies the sticker to the Pictures folder; the copy's name, or null where that failed. */
    String getStickerLabel(String sticker);

    /** Stores the image as a new local sticker; its name, or null where it is no image. */
    String saveStickerImage(InputStream in) throws IOException;

    /** Stores the chosen stickers as the pack (the edited one, or a new one); null on failure. */
    StickerPack buildPack(String name, boolean animated);
}
