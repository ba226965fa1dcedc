/*
 * Adapter for the sectioned pick grid. setData's first call adds two titled sections, new stickers
 * and packed stickers, whose entries are either sticker paths or reserved strings drawn as tool
 * icons. A sticker's cover is shown when the shared selected list contains it, and a tap flips the
 * cover, up to 30 chosen, before the listener updates the presenter. setData must come before
 * binding or clicks, because both read selectedStickers and allStickers.
 */
package sticker.edit;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import core.AppContext;
import debug.StickerDebug;
import app.media.ImageLoader;
import app.media.UriUtils;
import app.media.ViewUtils;
import app.section.SectionAdapter;
import app.section.SectionViewHolder;
import app.section.header.SectionTitleViewHolder;
import app.sticker.packedit.StickerDataSource;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.pack.PackFileUris;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerSelectAdapter extends SectionAdapter<StickerViewHolder> implements StickerDataSource {
    /**
     * Only assigned in setData, and used only to work out the position reported to the listener.
     */
    @NonNull
    private List<String> allStickers;
    /**
     * Read for the cover state and the 30-item cap; this adapter never changes it.
     */
    private List<String> selectedStickers;
    /**
     * Each pair holds a header title and that section's strings; the section index is the list
     * index.
     */
    private List<Pair<String, List<String>>> sections = new ArrayList<>();

    private final LayoutInflater layoutInflater;
    private final int errorResId;
    private StickerAdapter.ItemActionListener listener;
    private final int imageSize;

    public StickerSelectAdapter(StickerAdapter.ItemActionListener listener, @NonNull LayoutInflater layoutInflater, int errorResId, int imageSize) {
        this.imageSize = imageSize;
        this.layoutInflater = layoutInflater;
        this.errorResId = errorResId;
        this.listener = listener;
    }

    /**
     * Search and text tiles never toggle a cover. Other tiles toggle when already selected, or
     * when fewer than 30 are chosen, so with 30 chosen a tap on an unselected tile leaves its
     * cover off. The listener is called in every case.
     */
    private void onItemClick(boolean searchFlag, boolean textFlag, StickerViewHolder holder, String sticker, View view) {
        if(!searchFlag && !textFlag){
            if(holder.cover.isSelected() || selectedStickers.size() < 30){
                //至多选择30张
                holder.cover.setSelected(!holder.cover.isSelected());
                holder.cover.setVisibility(holder.cover.isSelected() ? View.VISIBLE : View.INVISIBLE);
            }

        }
        if (listener != null) {
            listener.onItemClick(view, sticker, allStickers.indexOf(sticker));
        }
    }

    /**
     * Long presses on search and text tiles are dropped, but every long press is still consumed.
     */
    private boolean onItemLongClick(boolean searchFlag, boolean textFlag, String sticker, View view) {
        if (listener != null && !searchFlag && !textFlag) {
            listener.onItemLongClick(view, sticker, allStickers.indexOf(sticker));
        }
        return true;
    }

    @Override
    protected void onBindItemViewHolder(StickerViewHolder holder, int section, int item) {
        // Returns without binding when the section or item index lies outside the current
        // sections.
        if(section >= sections.size() || item >= sections.get(section).second.size()){
            return;
        }
        final String sticker = sections.get(section).second.get(item);
        holder.preview.setImageResource(errorResId);
        // A reserved string stands for a tool tile with a fixed icon instead of a sticker image.
        boolean galleryFlag = TextUtils.equals("gallery_choose", sticker);
        boolean searchFlag = TextUtils.equals("search", sticker);
        boolean textFlag = TextUtils.equals("text", sticker);
        boolean maskFlag = TextUtils.equals("mask", sticker);
        boolean memeFlag = TextUtils.equals("meme", sticker);
        if(galleryFlag){
            holder.preview.setImageResource(R.drawable.gallery);
        }else if(searchFlag){
            holder.preview.setImageResource(R.drawable.sticker_search);
        }else if(textFlag){
            holder.preview.setImageResource(R.drawable.sticker_text);
        }else if(maskFlag){
            holder.preview.setImageResource(R.drawable.mask_icon);
        }else if(memeFlag){
            holder.preview.setImageResource(R.drawable.meme_icon);
        }else{
            if(sticker == null){
                return;
            }
            Uri uri = UriUtils.isLocalPath(sticker) ? Uri.fromFile(new File(sticker)) : PackFileUris.fromPath(sticker);
            ImageLoader.setImageUriWithFallback(holder.preview, uri, imageSize, imageSize, null);
        }

        // The cover follows membership in the selected list, so rebinding after a selection change
        // keeps it in step.
        holder.cover.setSelected(selectedStickers.contains(sticker));
        holder.cover.setVisibility(holder.cover.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.preview.setOnClickListener(view -> onItemClick(searchFlag, textFlag, holder, sticker, view));
        holder.preview.setOnLongClickListener(v -> onItemLongClick(searchFlag, textFlag, sticker, v));
    }


    /**
     * Gives a title header its text and whether the section is empty; out-of-range sections and
     * other holder types are skipped.
     */
    @Override
    protected void onBindHeaderViewHolder(SectionViewHolder h, int section) {
        if(section >= sections.size()){
            return;
        }
        if (h instanceof SectionTitleViewHolder) {
            SectionTitleViewHolder holder = (SectionTitleViewHolder) h;
            holder.bind(sections.get(section).first, sections.get(section).second.isEmpty());
        }
    }

    @Override
    protected StickerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view =  layoutInflater.inflate(R.layout.local_sticker_image, parent, false);
        StickerViewHolder holder = new StickerViewHolder(view);
        // Preview and cover get the same square size, so the cover matches the image bounds.
        ViewUtils.setSize(holder.preview, imageSize, imageSize);
        ViewUtils.setSize(holder.cover, imageSize, imageSize);
        return holder;
    }

    @Override
    protected SectionViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.sticker_selection_title, parent, false);
        return new SectionTitleViewHolder(view);
    }

    @Override
    public void setData(List<String> allStickers, List<String> selectedStickers, List<String> recentStickers, List<String> localStickers) {
        if(this.allStickers != allStickers){
            this.allStickers = allStickers;
        }

        if(this.selectedStickers != selectedStickers){
            this.selectedStickers = selectedStickers;
        }
        // On the first call, section 0 holds recentStickers under new_stickers and section 1 holds
        // localStickers under packed_stickers.
        sections.add(new Pair<>(AppContext.get().getString(R.string.new_stickers), recentStickers));
        sections.add(new Pair<>(AppContext.get().getString(R.string.packed_stickers), localStickers));
    }

    /**
     * The single-list setter only logs a debug message and leaves the data unchanged.
     */
    @Override
    public void setDatas(List<String> stickers) {
        //can not called
        StickerDebug.log("use setData(List<String> allStickers, List<String> selectedStickers, List<String> unusedStickers, List<String> usedStickers)");
    }

    @Override
    protected int getSectionCount() {
        if(sections == null)return 0;
        return sections.size();
    }

    /**
     * An out-of-range section yields 0 instead of throwing.
     */
    @Override
    protected int getItemCountInSection(int section) {
        try{
            return sections.get(section).second.size();
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * IDs are adapter positions, so an item's ID changes when its position does.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
