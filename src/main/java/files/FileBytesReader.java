package files;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * A file on the device, read whole (readBytes, readString), through a fresh stream (openStream)
 * or piece by piece (read, until release). Paths are taken as given.
 */
public class FileBytesReader {
    private final File file;
    private InputStream stream;

    private FileBytesReader(File file) {
        this.file = file;
    }

    public static FileBytesReader of(String path) {
        return new FileBytesReader(new File(path));
    }

    public static FileBytesReader of(File file) {
        return new FileBytesReader(file);
    }

    public static FileBytesReader fromPath(String path) {
        return of(path);
    }

    public static FileBytesReader fromFile(File file) {
        return of(file);
    }

    public static FileBytesReader from(String path) {
        return of(path);
    }

    public static FileBytesReader open(String path) {
        return of(path);
    }

    public static FileBytesReader inspect(String path) {
        return of(path);
    }

    public static FileBytesReader readBytes(String path) {
        return of(path);
    }

    public static FileBytesReader create(File file) {
        return of(file);
    }

    public static FileBytesReader read(File file) {
        return of(file);
    }

    public static FileBytesReader read(String path) {
        return of(path);
    }

    public File toFile() {
        return file;
    }

    public File getSource() {
        return file;
    }

    public String getName() {
        return file.getName();
    }

    public String fileName() {
        return getName();
    }

    public String readName() {
        return file.getName();
    }

    public String getPath() {
        return file.getPath();
    }

    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    public String getCanonicalPath() throws IOException {
        return file.getCanonicalPath();
    }

    public boolean exists() {
        return file.exists();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public long getSize() {
        return file.length();
    }

    public long length() {
        return file.length();
    }

    public long getLength() {
        return file.length();
    }

    public long getLastModified() {
        return file.lastModified();
    }

    public FileBytesReader[] listFiles() {
        return listFiles(null);
    }

    /** The directory's entries that pass the filter (all of them for a null filter); none for a file. */
    public FileBytesReader[] listFiles(Predicate<FileBytesReader> filter) {
        File[] children = file.listFiles();
        List<FileBytesReader> out = new ArrayList<>();
        if (children != null) {
            for (File child : children) {
                FileBytesReader reader = new FileBytesReader(child);
                if (filter == null || filter.test(reader)) {
                    out.add(reader);
                }
            }
        }
        return out.toArray(new FileBytesReader[0]);
    }

    /** Hands each entry of the directory to the action. */
    public void process(Consumer<FileBytesReader> action) {
        for (FileBytesReader child : listFiles()) {
            action.accept(child);
        }
    }

    public InputStream openStream() throws IOException {
        return new FileInputStream(file);
    }

    public byte[] readBytes() throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** The whole file as UTF-8 text; a failed read throws UncheckedIOException. */
    public String readString() {
        try {
            return new String(readBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Reads the next bytes of the file into the buffer; -1 at its end. */
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (stream == null) {
            stream = openStream();
        }
        return stream.read(buffer, offset, length);
    }

    /** Closes what read left open. */
    public void release() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            stream = null;
        }
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
