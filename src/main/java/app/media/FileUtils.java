/*
 * Static file helpers for an Android app that read from assets, files, streams or byte arrays,
 * copy, delete, zip and unzip, all around a base directory picked once when the class loads. Most
 * writes pass through writeAppFile, which writes to a plain path when the name contains "/" and
 * into the app-private files directory otherwise. Deletion recurses depth-first through
 * directories. Zipping walks directory trees via addToZip, and unzipping rejects entries that
 * would resolve outside the target directory. Most methods log failures and return false or null
 * instead of throwing.
 */
package app.media;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import core.AppContext;
import logging.Logger;

import com.calrolin.common.utils.DensityUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtils {
    /**
     * Set by the static initializer below; public and writable, so later callers can redirect
     * every path built from it, such as the stickers folder.
     */
    public static String rootDir = null;

    static {
        // Uses the first non-null entry of getExternalFilesDirs, since entries can be null for
        // storage volumes that are unavailable, and falls back to internal storage when none is
        // usable. The "dratetia" directory itself is not created here.
        Context context = AppContext.getContext();
        File[] files = ContextCompat.getExternalFilesDirs(context, null);
        File ext = null;
        // Stops at the first non-null element: for [null, /storage/x/files] the loop takes the
        // second entry.
        for (int i = 0; ext == null && i < files.length; i++)
            ext = files[i];
        if (ext == null) {
            ext = AppContext.getContext().getFilesDir();
        }
        rootDir = ext.getAbsolutePath() + File.separator + "dratetia";
        Logger.debug("FileUtils", "EXT_PATH : " + rootDir);
    }

    /**
     * A missing path gives false. A regular file is removed through deleteIfFile, and anything
     * else goes through the recursive deleteDir.
     */
    public static boolean deletePath(String path) {
        boolean isDel;
        File file = new File(path);
        if (!file.exists())
            return false;
        if (file.isFile())
            return deleteIfFile(path);
        isDel = deleteDir(path);
        return isDel;
    }

    /**
     * Reads the whole asset into memory in 100-byte chunks and then hands it to writeAppFile, so a
     * toPath without "/" lands in the app-private files directory.
     */
    public static boolean copyAssetToFile(String path, String toPath) {
        final AssetManager am = AppContext.getContext().getAssets();
        InputStream fis = null;

        try {
            fis = am.open(path);
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            final byte[] b = new byte[100];
            int i;

            while ((i = fis.read(b, 0, b.length)) > 0) {
                os.write(b, 0, i);
            }
            return writeAppFile(toPath, os.toByteArray());
        } catch (Exception e) {
            Logger.printException("FileUtils", e);
            return false;
        } finally {
            DensityUtils.closeQuietly(fis);
        }
    }

    /**
     * Any exception, including a missing source file, yields false without logging; writeStream
     * performs the copy.
     */
    public static boolean copyFileTo(File f, String toPath) {
        try (FileInputStream in = new FileInputStream(f)) {
            return writeStream(toPath, in);
        } catch (Exception ef) {
            return false;
        }
    }

    //rootfile can be absolute
    public static String copyFileToExternal(String rootFile, String toPath) {

        File src;

        // The source counts as absolute when its path contains "sdcard" or the external storage
        // path anywhere; otherwise it is resolved under the internal files directory.
        if (StringUtils.containsAny(rootFile, "sdcard", Environment.getExternalStorageDirectory().toString()))
            src = new File(rootFile);
        else
            src = new File(AppContext.getContext().getFilesDir(), rootFile);

        Logger.debug("FileUtils", "copyFileToExt from " + src.getAbsolutePath() + " to " + toPath);

        File dstFile = new File(toPath);

        // An existing destination is reported as success without comparing contents, so a stale
        // copy is never refreshed.
        if (dstFile.exists()) return toPath;

        if (!src.exists() || dstFile.exists()) return null;

        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(src);

            BufferedInputStream reader = new BufferedInputStream(inStream);
            // Creates the destination's parent directories before the output stream opens, because
            // FileOutputStream will not create them.
            dstFile.getParentFile().mkdirs();
            outStream = new FileOutputStream(dstFile);
            byte[] buff = new byte[1024];
            int len;
            while ((len = reader.read(buff)) != -1) {
                outStream.write(buff, 0, len);
            }
            outStream.flush();
            return toPath;
        } catch (Exception e) {
            Logger.printException("FileUtils", e);
        } finally {
            DensityUtils.closeQuietly(inStream);
            DensityUtils.closeQuietly(outStream);
        }
        return null;
    }

    public static String copyToStickers(String root) {
        // For root "a/b.png" this copies filesDir/a/b.png to rootDir/stickers/a/b.png and returns
        // that destination path, or null on failure.
        return copyFileToExternal(root, rootDir + File.separator + "stickers" + File.separator + root);
    }

    public static void createDir(String dirName) {
        try {
            File newfile_dir;
            // A leading "/" means an absolute path; any other name is created under the external
            // storage root. The result of mkdirs is ignored.
            if (StringUtils.startsWith(dirName, "/")) {
                newfile_dir = new File(dirName);
            } else {
                newfile_dir = new File(Environment.getExternalStorageDirectory() + File.separator + dirName);
            }
            if (newfile_dir.exists() && newfile_dir.isDirectory()) {
                return;
            }
            newfile_dir.mkdirs();
        } catch (Exception e) {
            Logger.printException("FileUtils", e);
        }
    }

    /**
     * Creates the directory when it is missing and guarantees a trailing "/", so that callers can
     * append entry names by plain concatenation.
     */
    private static String ensureDirPath(String dir) {
        File d = new File(dir);
        if (!d.exists()) d.mkdirs();

        if (StringUtils.endsWith(dir, "/")) return dir;

        return dir + "/";
    }

    /**
     * For name "a/b/c.txt" and dir "/x/" this creates /x/a/ and then /x/a/b/. The last segment is
     * skipped as the file itself. For "a/b/" split drops the trailing empty string, so only /x/a/
     * is made here.
     */
    private static void createParentDirs(String name, String dir) {
        String dirs[] = name.split("/");
        if (dirs.length <= 1) return;

        for (int i = 0; i < dirs.length - 1; i++) {
            dir = dir + dirs[i] + "/";
            File f = new File(dir);
            if (!f.exists()) f.mkdirs();
        }
    }

    /**
     * Context.deleteFile works on names inside the app-private files directory; its boolean result
     * is discarded.
     */
    public static void deleteAppFile(String fullPath) {
        try {
            Logger.debug("FileUtils", "del file=" + fullPath);
            AppContext.getContext().deleteFile(fullPath);
        } catch (Exception e) {
            Logger.printException("FileUtils", e);
        }
    }

    /**
     * Children are deleted before the directory itself, because File.delete fails on a non-empty
     * directory. The first child that fails stops the walk and returns false, and any remaining
     * children stay in place.
     */
    public static boolean deleteDir(String dir) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!StringUtils.endsWith(dir, File.separator)) dir = dir + File.separator;
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteIfFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
            // 删除子目录
            else {
                flag = deleteDir(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag) {
            return false;
        }
        // 删除当前目录
        return dirFile.delete();
    }

    /**
     * Directories and missing paths give false without touching anything.
     */
    public static boolean deleteIfFile(String path) {
        boolean flag = false;
        File file = new File(path);
        // 路径为文件且存在则进行删除
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return flag;
    }

    @NonNull
    public static String getFileExtension(@NonNull File file) {
        String name = file.getName();
        // Requiring an index above 0 means ".nomedia" has no extension. "a.tar.gz" gives "gz", and
        // "name." gives "".
        int i = name.lastIndexOf(".");
        return i > 0 ? name.substring(i + 1) : "";
    }

    /**
     * Returns null both when the file is absent and when building the path fails.
     */
    public static File getAppFile(String name) {
        try {
            String filePath = AppContext.getContext().getFilesDir() + "/" + name;
            Logger.debug("FileUtils", "filePath = " + filePath);
            File f = new File(filePath);
            if (f.exists()) return f;
        } catch (Exception e) {
            Logger.printException("FileUtils", e);
        }
        return null;
    }

    /**
     * dir is the entry-name prefix, either empty or ending in a separator. Files become entries
     * named dir plus the file name, and subdirectories recurse with their own name appended. Empty
     * directories therefore add no entry, and putNextEntry closes the previous entry before
     * opening the next.
     */
    private static void addToZip(ZipOutputStream zipOut, File sourceFile, String dir) throws Exception {
        if (!sourceFile.isDirectory()) {
            Log.i("FileUtils", "the file name is -->>" + sourceFile.getName() + " the base dir -->>" + dir);
            byte[] buff = new byte[2048];
            int len;
            InputStream input = new BufferedInputStream(new FileInputStream(sourceFile));
            try {
                zipOut.putNextEntry(new ZipEntry(dir + sourceFile.getName()));
                while ((len = input.read(buff)) != -1) {
                    zipOut.write(buff, 0, len);
                }
            } finally {
                input.close();
            }
        } else {
            Log.i("FileUtils", "the file is dir name -->>" + sourceFile.getName() + " the baseDir-->>>" + dir);
            File[] files = sourceFile.listFiles();
            for (File file : files) {
                if (file != null) {
                    if (file.isDirectory()) {
                        String subDir = dir + file.getName() + File.separator;
                        Log.i("FileUtils", "basDir111-->>" + subDir);
                        addToZip(zipOut, file, subDir);
                    } else {
                        Log.i("FileUtils", "basDir222-->>" + dir);
                        addToZip(zipOut, file, dir);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when every entry has been read and written. On a failure partway through,
     * files already extracted stay on disk.
     */
    public static boolean unzip(String dir, String zipFileName) {
        dir = ensureDirPath(dir);
        boolean ok = false;
        String strEntry; // 保存每个zip的条目名称

        BufferedOutputStream dest = null;
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFileName)));
            ZipEntry ze;
            byte[] buff = new byte[2048];
            int count;
            while ((ze = zis.getNextEntry()) != null) {
                strEntry = ze.getName();
                final File newFile = new File(dir, strEntry);
                // Comparing canonical paths rejects entries such as "../x" or links that escape
                // dir. The appended separator stops "/data/out2/f" from passing as a child of
                // "/data/out".
                final String canonicalPath = newFile.getCanonicalPath();
                if (!StringUtils.startsWith(canonicalPath, new File(dir).getCanonicalPath() + File.separator)) {
                    throw new ZipException("Illegal name: " + strEntry);
                }
                Logger.debug("FileUtils", "ze.getName() = " + strEntry);
                // Parent directories are made before the write, since entries need not come after
                // their directory entries.
                createParentDirs(strEntry, dir);
                if (ze.isDirectory()) {
                    File fmd = new File(dir + strEntry);
                    fmd.mkdirs();
                    continue;
                }
                Logger.debug("FileUtils", "unzip file = " + dir + strEntry);
                // Each file entry gets its own stream, which is flushed and closed before the next
                // entry is read.
                dest = new BufferedOutputStream(new FileOutputStream(dir + strEntry));
                while ((count = zis.read(buff)) != -1) {
                    dest.write(buff, 0, count);
                }
                dest.flush();
                dest.close();
            }
            ok = true;

        } catch (Throwable e) {
            Logger.printException("FileUtils", e);
        } finally {
            try {
                if (zis != null) {
                    zis.closeEntry();
                    zis.close();
                }
                if (dest != null) {
                    dest.close();
                    dest = null;
                }
            } catch (Throwable e) {
                Logger.printException("FileUtils", e);
            }
        }
        return ok;
    }

    /**
     * Overwrites any existing file; the parent directory must already exist.
     */
    public static boolean writeBytesToPath(String toPath, byte[] data) {
        try (FileOutputStream fos = new FileOutputStream(toPath)) {
            fos.write(data);
            return true;
        } catch (Exception e) {
            Logger.printException("FileUtils", e);
            return false;
        }
    }

    public static boolean saveBytes(String path, byte[] data) {
        // UriUtils.isLocalPath decides whether the bytes go straight to the path or through
        // writeAppFile's routing by name.
        return UriUtils.isLocalPath(path) ? writeBytesToPath(path, data) : writeAppFile(path, data);
    }

    /**
     * The caller keeps ownership of in, which is never closed here. The whole stream is buffered
     * in memory before writing.
     */
    public static boolean writeStream(String toPath, InputStream in) {
        try {
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            final byte[] b = new byte[100];
            int i;

            while ((i = in.read(b, 0, b.length)) > 0) {
                os.write(b, 0, i);
            }
            return writeAppFile(toPath, os.toByteArray());
        } catch (Exception e) {
            Logger.printException("FileUtils", e);
            return false;
        }
    }

    public static boolean writeAppFile(String path, byte[] data) {
        FileOutputStream fos = null;
        try {
            // Any "/" selects a direct file path. A bare name goes to openFileOutput in
            // MODE_PRIVATE, which replaces an existing file of that name.
            if (StringUtils.containsAny(path, "/"))
                fos = new FileOutputStream(new File(path));
            else
                fos = AppContext.getContext().openFileOutput(path, Context.MODE_PRIVATE);
            fos.write(data);
            fos.close();
            return true;
        } catch (Throwable e) {
            Logger.printException("FileUtils", e);
        } finally {
            DensityUtils.closeQuietly(fos);
        }
        return false;
    }

    /**
     * A null array throws; null or missing elements are skipped. A directory "img" holding a.png
     * yields entry "img/a.png", while a plain file "b.txt" sits at the archive root. Two inputs
     * with the same entry name make putNextEntry throw, so the result is false.
     */
    public static boolean zipFiles(File fs[], String outFile) {
        Objects.requireNonNull(fs, "fs == null");
        boolean ok = true;
        ZipOutputStream zip = null;
        try {
            // 生成压缩输出文件
            zip = new ZipOutputStream(new BufferedOutputStream(
                    new FileOutputStream(outFile)));
            for (File f : fs) {
                if (f == null || !f.exists()) {
                    continue;
                }
                if (f.isDirectory()) {
                    addToZip(zip, f, f.getName() + File.separator);
                } else {
                    addToZip(zip, f, "");
                }
            }
            // a failed flush is logged and marks the zip as failed
            try {
                zip.flush();
            } catch (Exception e) {
                Logger.error("FileUtils", "zip file failed err: " + e.getMessage());
                ok = false;
            }
        } catch (Exception e) {
            Logger.error("FileUtils", "zip file failed err: " + e.getMessage());
            // ok turns false for any failure, including a failed flush or close.
            ok = false;
        } finally {
            if (zip != null) {
                try {
                    // close also writes the archive's central directory; a failure there marks the
                    // zip as failed.
                    zip.closeEntry();
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ok = false;
                }
            }
        }
        return ok;
    }

    public static boolean copyFile(String from, String to) {
        return copyFileTo(new File(from), to);
    }

    public static boolean existsInAppFiles(String fileName) {
        try {
            // getFileStreamPath throws IllegalArgumentException for names containing a path
            // separator; the empty catch turns that into false.
            File pathFile = AppContext.getContext().getFileStreamPath(fileName);
            return pathFile.exists();
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean copyAsset(String path, String toPath) {
        return copyAssetToFile(path, toPath);
    }

    /** Saves the stream under the name in the app-private files dir. */
    public static boolean saveStreamToFiles(String name, InputStream in) {
        // A name containing "/" is written as a path rather than inside the files directory,
        // through writeStream and writeAppFile.
        return writeStream(name, in);
    }

    public static boolean saveBytesToFiles(String name, byte[] data) {
        // The same "/" routing applies here as in writeAppFile.
        return writeAppFile(name, data);
    }

    /**
     * The local file a path or file:// uri names, or for an image URL its downloaded file in the
     * image disk cache; null when there is none.
     */
    public static File getFile(String pathOrUri) {
        if (StringUtils.isEmpty(pathOrUri)) {
            return null;
        }
        // Any value beginning with "http", https included, is looked up in the image cache and
        // never read from disk directly.
        if (pathOrUri.startsWith("http")) {
            return ImageLoader.getCachedFileByUrl(pathOrUri);
        }
        String path = pathOrUri.startsWith("file://") ? pathOrUri.substring("file://".length()) : pathOrUri;
        File file = new File(path);
        // Directories and missing files both give null.
        return file.isFile() ? file : null;
    }
}
