package com.bratelio.sticker.pack;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.bratelio.sticker.pojo.Sticker;
import com.bratelio.sticker.pojo.StickerPack;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Serves the packs of PackFileUris to WhatsApp by its sticker contract: metadata (all packs or
 * one), a pack's stickers, and the image files (stickers_asset/<pack>/<file>). Deleting with
 * deleteAllToken as the selection removes every pack.
 */
public class StickerContentProvider extends ContentProvider {
    public static final String METADATA = "metadata";
    public static final String STICKERS = "stickers";
    public static final String STICKERS_ASSET = "stickers_asset";
    public static final String deleteAllToken = "delete_all_sticker_packs";

    private static final int ALL_METADATA = 1;
    private static final int ONE_METADATA = 2;
    private static final int PACK_STICKERS = 3;
    private static final int STICKER_FILE = 4;

    private UriMatcher matcher;

    @Override
    public boolean onCreate() {
        String authority = PackFileUris.authority(getContext());
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority, METADATA, ALL_METADATA);
        matcher.addURI(authority, METADATA + "/*", ONE_METADATA);
        matcher.addURI(authority, STICKERS + "/*", PACK_STICKERS);
        matcher.addURI(authority, STICKERS_ASSET + "/*/*", STICKER_FILE);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (matcher.match(uri)) {
            case ALL_METADATA:
                return metadata(PackFileUris.getAllPacks(getContext()));
            case ONE_METADATA: {
                StickerPack pack = PackFileUris.findPack(getContext(), uri.getLastPathSegment());
                return metadata(pack == null ? java.util.Collections.emptyList() : java.util.Collections.singletonList(pack));
            }
            case PACK_STICKERS: {
                MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                StickerPack pack = PackFileUris.findPack(getContext(), uri.getLastPathSegment());
                if (pack != null) {
                    for (Sticker sticker : pack.getStickers()) {
                        cursor.addRow(new Object[]{sticker.getImageFileName(), TextUtils.join(",", sticker.getEmojis())});
                    }
                }
                return cursor;
            }
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private static Cursor metadata(List<StickerPack> packs) {
        MatrixCursor cursor = new MatrixCursor(new String[]{
                "sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher", "sticker_pack_icon",
                "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
                "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
                "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
                "animated_sticker_pack"});
        for (StickerPack pack : packs) {
            cursor.addRow(new Object[]{
                    pack.getIdentifier(), pack.getName(), pack.getPublisher(), pack.getTrayImageFile(),
                    "", "", pack.getPublisherEmail(), pack.getPublisherWebsite(), pack.getPrivacyPolicyWebsite(),
                    pack.getLicenseAgreementWebsite(), pack.getImageDataVersion(), pack.isAvoidCache() ? 1 : 0,
                    pack.isAnimatedStickerPack() ? 1 : 0});
        }
        return cursor;
    }

    /** Opens a sticker or tray image that belongs to the named pack. */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (matcher.match(uri) != STICKER_FILE) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        List<String> segments = uri.getPathSegments();
        String fileName = segments.get(segments.size() - 1);
        StickerPack pack = PackFileUris.findPack(getContext(), segments.get(segments.size() - 2));
        if (pack == null || !belongsTo(pack, fileName)) {
            throw new FileNotFoundException("Not in the pack: " + uri);
        }
        File file = PackFileUris.imageFile(getContext(), fileName);
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    private static boolean belongsTo(StickerPack pack, String fileName) {
        if (fileName.equals(pack.getTrayImageFile())) {
            return true;
        }
        for (Sticker sticker : pack.getStickers()) {
            if (fileName.equals(sticker.getImageFileName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case ALL_METADATA:
                return "vnd.android.cursor.dir/vnd." + PackFileUris.authority(getContext()) + "." + METADATA;
            case ONE_METADATA:
                return "vnd.android.cursor.item/vnd." + PackFileUris.authority(getContext()) + "." + METADATA;
            case PACK_STICKERS:
                return "vnd.android.cursor.dir/vnd." + PackFileUris.authority(getContext()) + "." + STICKERS;
            case STICKER_FILE:
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported");
    }

    /** With deleteAllToken as the selection, removes every pack and says how many there were. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!deleteAllToken.equals(selection)) {
            return 0;
        }
        List<StickerPack> packs = PackFileUris.getAllPacks(getContext());
        for (StickerPack pack : packs) {
            PackFileUris.deleteFiles(getContext(), pack);
        }
        return packs.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
