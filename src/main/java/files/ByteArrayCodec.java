package files;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;

/**
 * Text in and out of files, copies, deletes, and the names files get: a sticker copied into the
 * app's store is named by the MD5 of its bytes plus ".webp".
 */
public class ByteArrayCodec {

    public static String readText(FileBytesReader file) throws IOException {
        return file.readString();
    }

    public static String decode(FileBytesReader file) throws IOException {
        return readText(file);
    }

    /** Writes the text as the whole file, making its folder where needed. */
    public static void writeText(String text, FileBytesReader file) throws IOException {
        File target = file.toFile();
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Files.write(target.toPath(), (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }

    public static void write(String text, FileBytesReader file) throws IOException {
        writeText(text, file);
    }

    public static void encode(String text, FileBytesReader file) throws IOException {
        writeText(text, file);
    }

    public static void copy(FileBytesReader from, FileBytesReader to) throws IOException {
        File target = to.toFile();
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Files.copy(from.toFile().toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean delete(FileBytesReader file) {
        return deleteRecursively(file.toFile());
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * The picture's own type where the path is an image file ("png" for an image cache's
     * ".cnt"), else the name's: "webp" for "a/b.webp"; "" where the name has no dot.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
        }
        if (options.outMimeType != null) {
            return options.outMimeType.substring("image/".length());
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String extension(String path) {
        return getExtension(path);
    }

    /** The name the file gets in the app's store: the MD5 of its bytes plus ".webp". */
    public static String fileNameOf(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb + ".webp";
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    public static String getStorePath(String path) {
        return storeName(path);
    }

    /** The last part of the path: "b.webp" for "a/b.webp". */
    public static String getFileName(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    private static String storeName(String path) {
        try {
            return fileNameOf(path);
        } catch (IOException e) {
            return null;
        }
    }
}
