package anr;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kc.AnrReport;
import kc.AnrUtils;

/** A saved ANR report stays on disk until an upload succeeds (the Graph stand-in fails). */
@RunWith(RobolectricTestRunner.class)
public class AnrReporterTest {

    @Test
    public void failedUploadKeepsReports() {
        FacebookSdk.sdkInitialize(ApplicationProvider.getApplicationContext());
        AnrReport.Factory.build("ANR in main", AnrUtils.getStackTrace(Thread.currentThread())).save();
        assertEquals(1, AnrUtils.listAnrReportFiles().size());

        AnrReporter.uploadReports();

        assertEquals(1, AnrUtils.listAnrReportFiles().size());
        assertEquals(true, AnrReport.Factory.load(AnrUtils.listAnrReportFiles().get(0)).isValid());
    }
}
