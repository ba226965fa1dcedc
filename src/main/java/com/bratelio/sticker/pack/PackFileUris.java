package com.bratelio.sticker.pack;

import android.content.Context;
import android.net.Uri;

import com.bratelio.sticker.pojo.Sticker;
import com.bratelio.sticker.pojo.StickerPack;

import core.AppContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The packs on the device and their URIs. The packs are kept in one contents file
 * (files/packs/contents.json, {"sticker_packs":[...]} in the WhatsApp sticker contract's field
 * names); their sticker and tray images lie in the app's files folder under their file names.
 * StickerContentProvider serves both to WhatsApp. Saving a pack whose identifier is stored
 * already replaces it in place.
 */
public class PackFileUris {
    private static final String TAG = "PackFileUris";
    private static final Object LOCK = new Object();

    public static String authority(Context context) {
        return context.getPackageName() + ".stickercontentprovider";
    }

    static File contentsFile(Context context) {
        return new File(new File(context.getFilesDir(), "packs"), "contents.json");
    }

    /** The file a sticker or tray image of a pack is kept in. */
    static File imageFile(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName);
    }

    /** Every stored pack, in the order they were added. */
    public static List<StickerPack> getAllPacks(Context context) {
        synchronized (LOCK) {
            List<StickerPack> packs = new ArrayList<>();
            File file = contentsFile(context);
            if (!file.exists()) {
                return packs;
            }
            try {
                JSONArray array = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                        .optJSONArray("sticker_packs");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    if (json != null) {
                        packs.add(StickerPack.fromJson(json));
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
            return packs;
        }
    }

    private static boolean writeAll(Context context, List<StickerPack> packs) {
        try {
            JSONArray array = new JSONArray();
            for (StickerPack pack : packs) {
                array.put(pack.toJson());
            }
            File file = contentsFile(context);
            file.getParentFile().mkdirs();
            File tmp = new File(file.getPath() + ".tmp");
            Files.write(tmp.toPath(), new JSONObject().put("sticker_packs", array).toString().getBytes(StandardCharsets.UTF_8));
            if (!tmp.renameTo(file)) {
                return false;
            }
            refresh(context);
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    private static int indexOf(List<StickerPack> packs, String identifier) {
        for (int i = 0; i < packs.size(); i++) {
            if (identifier != null && identifier.equals(packs.get(i).getIdentifier())) {
                return i;
            }
        }
        return -1;
    }

    /** The stored pack of this identifier, or null. */
    public static StickerPack findPack(Context context, String identifier) {
        List<StickerPack> packs = getAllPacks(context);
        int index = indexOf(packs, identifier);
        return index < 0 ? null : packs.get(index);
    }

    public static StickerPack getPack(Context context, String identifier) {
        return findPack(context, identifier);
    }

    public static StickerPack loadPack(Context context, String identifier) {
        return findPack(context, identifier);
    }

    public static StickerPack getLocalPack(Context context, String identifier) {
        return findPack(context, identifier);
    }

    public static boolean isPackInstalled(Context context, StickerPack pack) {
        return pack != null && findPack(context, pack.getIdentifier()) != null;
    }

    /** Stores the pack, in place of a stored one of the same identifier, else after the others. */
    public static boolean savePack(Context context, StickerPack pack) {
        if (pack == null || pack.getIdentifier() == null || pack.getIdentifier().isEmpty()) {
            return false;
        }
        synchronized (LOCK) {
            List<StickerPack> packs = getAllPacks(context);
            int index = indexOf(packs, pack.getIdentifier());
            if (index < 0) {
                packs.add(pack);
            } else {
                packs.set(index, pack);
            }
            return writeAll(context, packs);
        }
    }

    public static boolean save(Context context, StickerPack pack) {
        return savePack(context, pack);
    }

    public static boolean saveStickerPack(Context context, StickerPack pack) {
        return savePack(context, pack);
    }

    public static boolean addPack(Context context, StickerPack pack) {
        return savePack(context, pack);
    }

    public static boolean writePack(Context context, StickerPack pack) {
        return savePack(context, pack);
    }

    public static boolean writeStickerFiles(Context context, StickerPack pack) {
        return savePack(context, pack);
    }

    /** Stores the pack; its metadata URI, or null where it could not be stored. */
    public static Uri insertPack(Context context, StickerPack pack) {
        return savePack(context, pack) ? getMetadataUri(context, pack.getIdentifier()) : null;
    }

    /** Replaces the stored pack of the same identifier; false where there is none. */
    public static boolean updatePack(Context context, StickerPack pack) {
        if (pack == null) {
            return false;
        }
        synchronized (LOCK) {
            List<StickerPack> packs = getAllPacks(context);
            int index = indexOf(packs, pack.getIdentifier());
            if (index < 0) {
                return false;
            }
            packs.set(index, pack);
            return writeAll(context, packs);
        }
    }

    public static boolean update(Context context, StickerPack pack) {
        return updatePack(context, pack);
    }

    /** Gives the stored pack the pack's name, keeping the rest as stored. */
    public static boolean updatePackName(Context context, StickerPack pack) {
        if (pack == null) {
            return false;
        }
        synchronized (LOCK) {
            List<StickerPack> packs = getAllPacks(context);
            int index = indexOf(packs, pack.getIdentifier());
            if (index < 0) {
                return false;
            }
            packs.get(index).setName(pack.getName());
            return writeAll(context, packs);
        }
    }

    /** Removes the pack from the store; its image files stay. */
    public static boolean delete(Context context, StickerPack pack) {
        if (pack == null) {
            return false;
        }
        synchronized (LOCK) {
            List<StickerPack> packs = getAllPacks(context);
            int index = indexOf(packs, pack.getIdentifier());
            if (index < 0) {
                return false;
            }
            packs.remove(index);
            return writeAll(context, packs);
        }
    }

    /** Removes the pack and deletes the image files no other stored pack uses. */
    public static boolean deleteFiles(Context context, StickerPack pack) {
        if (pack == null) {
            return false;
        }
        synchronized (LOCK) {
            if (!delete(context, pack)) {
                return false;
            }
            Set<String> inUse = new HashSet<>();
            for (StickerPack other : getAllPacks(context)) {
                inUse.add(other.getTrayImageFile());
                for (Sticker sticker : other.getStickers()) {
                    inUse.add(sticker.getImageFileName());
                }
            }
            List<String> names = new ArrayList<>();
            names.add(pack.getTrayImageFile());
            for (Sticker sticker : pack.getStickers()) {
                names.add(sticker.getImageFileName());
            }
            for (String name : names) {
                if (name != null && !name.isEmpty() && !inUse.contains(name)) {
                    imageFile(context, name).delete();
                }
            }
            return true;
        }
    }

    /** Tells the content provider's readers that the packs changed. */
    public static void refresh(Context context) {
        context.getContentResolver().notifyChange(
                new Uri.Builder().scheme("content").authority(authority(context)).appendPath(StickerContentProvider.METADATA).build(), null);
    }

    public static Uri getMetadataUri(Context context, String identifier) {
        return new Uri.Builder().scheme("content").authority(authority(context))
                .appendPath(StickerContentProvider.METADATA).appendPath(identifier).build();
    }

    /** The URI WhatsApp reads a pack's sticker or tray image from. */
    public static Uri getFileUri(String identifier, String fileName) {
        Context context = AppContext.getContext();
        return new Uri.Builder().scheme("content").authority(authority(context))
                .appendPath(StickerContentProvider.STICKERS_ASSET).appendPath(identifier).appendPath(fileName).build();
    }

    public static Uri getStickerUri(String identifier, String fileName) {
        return getFileUri(identifier, fileName);
    }

    /** The file URI of an image kept in the app's files folder by its file name. */
    public static Uri getFileUri(String fileName) {
        return Uri.fromFile(imageFile(AppContext.getContext(), fileName));
    }

    public static Uri getStickerUri(String fileName) {
        return getFileUri(fileName);
    }

    public static Uri getUri(String fileName) {
        return getFileUri(fileName);
    }

    public static Uri toUri(String fileName) {
        return getFileUri(fileName);
    }

    public static Uri fromPath(String fileName) {
        return getFileUri(fileName);
    }

    public static Uri forPath(String fileName) {
        return getFileUri(fileName);
    }
}
