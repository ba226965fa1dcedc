package com.bratelio.sticker.moudle.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.bratelio.sticker.moudle.detail.StylePackDetailsActivity;
import com.google.gson.JsonObject;
import com.lokiai.facetoon.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import animate.ReportIdStore;
import app.feed.sheet.MoreActionsDialog;
import app.media.ImageLoader;
import app.session.Prefs;
import beldetro.BeldeTro;
import core.AppContext;
import packs.OnStandIn;
import standin.backend.BackendStandIn;

/** A pack reported from its page's menu reaches the server with its reason and is hidden here. */
@RunWith(RobolectricTestRunner.class)
public class ReportPageActivityTest {
    private BackendStandIn backend;

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
    }

    @Test
    public void reportedPackGoesToServerAndIsHidden() throws Exception {
        backend = OnStandIn.start();
        ImageLoader.initFrescoDefault(AppContext.get());
        BeldeTro.openPackById(AppContext.get(), "p-cats", "test");
        Intent[] opened = new Intent[1];
        OnStandIn.waitFor(() -> (opened[0] = shadowOf(AppContext.getApp()).getNextStartedActivity()) != null);
        StylePackDetailsActivity detail = Robolectric.buildActivity(StylePackDetailsActivity.class, opened[0]).setup().get();
        OnStandIn.waitFor(() -> detail.findViewById(R.id.add_container) != null);
        OnStandIn.findByIcon(detail.getWindow().getDecorView(), R.drawable.menu_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((MoreActionsDialog) detail.getSupportFragmentManager().findFragmentByTag("menu")).requireView()
                .findViewById(R.id.report_btn).performClick();
        ActivityController<ReportPageActivity> page = Robolectric.buildActivity(ReportPageActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        ReportPageActivity activity = page.get();
        ViewGroup options = activity.findViewById(R.id.option_container);
        shadowOf(Looper.getMainLooper()).idle();
        // One option a line.
        assertTrue(options.getChildAt(1).getTop() >= options.getChildAt(0).getBottom());
        options.getChildAt(1).performClick();
        activity.findViewById(R.id.submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(222, shadowOf(activity).getResultCode());
        assertTrue(Arrays.asList(Prefs.get().getStringArray("report_pack_ids")).contains("p-cats"));
        JsonObject report = null;
        for (long end = System.currentTimeMillis() + 5000; report == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            synchronized (backend) {
                for (JsonObject r : backend.reports) if (r.toString().contains("Speech")) report = r;
            }
        }
        assertEquals("report", report.get("kind").getAsString());
    }

    /** A report page recreated (turned, say) shows its one report form again. */
    @Test
    public void recreatedPageKeepsOneReportForm() {
        Intent intent = ReportPageActivity.Companion.createTenorIntent(AppContext.get(), "tenor-1");
        ActivityController<ReportPageActivity> page = Robolectric.buildActivity(ReportPageActivity.class, intent).setup();
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ReportPageActivity activity = page.get();
        int forms = 0;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReportPageFragment) forms++;
        }
        assertEquals(1, forms);
        assertTrue(activity.findViewById(R.id.option_container).isShown());
    }

    /** A GIF reported after another one is hidden beside it. */
    @Test
    public void secondReportedGifKeepsTheFirst() {
        for (String id : new String[]{"tenor-1", "tenor-2"}) {
            ReportPageActivity activity = Robolectric.buildActivity(ReportPageActivity.class,
                    ReportPageActivity.Companion.createTenorIntent(AppContext.get(), id)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((ViewGroup) activity.findViewById(R.id.option_container)).getChildAt(1).performClick();
            activity.findViewById(R.id.submit_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("tenor-1", "tenor-2"), ReportIdStore.INSTANCE.getReportIds());
    }
}
