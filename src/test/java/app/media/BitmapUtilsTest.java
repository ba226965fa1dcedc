package app.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Packs are all-animated or all-static: the check reads the file header. */
public class BitmapUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file(String chunk, int flags) throws IOException {
        byte[] data = new byte[32];
        byte[] riff = ("RIFF\0\0\0\0WEBP" + chunk).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(riff, 0, data, 0, riff.length);
        data[20] = (byte) flags;
        File f = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    @Test
    public void animatedOnlyWithTheAnimationFlag() throws IOException {
        assertTrue(BitmapUtils.isAnimated(file("VP8X", 0x12)));
        assertFalse(BitmapUtils.isAnimated(file("VP8X", 0x10)));
        assertFalse(BitmapUtils.isAnimated(file("VP8L", 0x02)));
        assertTrue(BitmapUtils.isWebp(file("VP8 ", 0).getPath()));
        assertFalse(BitmapUtils.isAnimated(new File(folder.getRoot(), "missing.webp")));
    }
}
