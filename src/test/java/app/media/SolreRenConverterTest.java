package app.media;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A GIF is told by its header, whatever bytes follow it. */
public class SolreRenConverterTest {
    @Test
    public void gifHeaderFollowedByImageBytesIsGif() {
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 0x10, 0x00, 0x10, 0x00, (byte) 0xF0, 0x00, 0x00};
        assertTrue(SolreRenConverter.isGifData(gif));
    }
}
