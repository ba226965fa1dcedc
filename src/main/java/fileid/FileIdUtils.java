package fileid;

import java.io.File;

/** A sticker file's id: its name without ".webp", the key its classification is kept under. */
public class FileIdUtils {
    public static String getFileId(File file) {
        return file.getName().replace(".webp", "");
    }
}
