package helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.session.Prefs;

@RunWith(RobolectricTestRunner.class)
public class LocalStickerHelperTest {

    /** The first report, with no report file yet, writes the reported ids to it. */
    @Test
    public void firstReportWritesTheReportFile() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File report = new File(app.getExternalFilesDir(null), "dratetia/.report");
        LocalStickerHelper.reportSticker("s-cat-hi");
        for (int i = 0; i < 50 && report.length() == 0; i++) Thread.sleep(100);
        assertEquals(Prefs.getInstance().getString("ReportStickers"), new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8));
    }
}
