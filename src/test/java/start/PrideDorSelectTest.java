package com.bratelio.sticker.moudle.tag.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.moudle.main.StyleActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lokiai.facetoon.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import core.AppContext;

/**
 * The interest picker records the four tags chosen and goes on to the main screen with the
 * intent it was opened with.
 */
@RunWith(RobolectricTestRunner.class)
public class PrideDorSelectTest {

    @After
    public void tearDown() {
        FirebaseRemoteConfig.setRemoteValues(null);
    }

    @Test
    public void chosenTagsAreRecordedAndTheMainScreenOpens() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.init(app);
        FirebaseRemoteConfig.setRemoteValues(Map.of("pride_dor_select_config",
                "{\"enable\":true,\"style\":0,\"tags\":[{\"name\":\"cat\"},{\"name\":\"dog\"},"
                        + "{\"name\":\"love\"},{\"name\":\"meme\"},{\"name\":\"food\"}]}"));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        Intent launch = new Intent(app, PrideDorSelectAStyleActivity.class).putExtra("index", 2);
        PrideDorSelectAStyleActivity activity = Robolectric.buildActivity(PrideDorSelectAStyleActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        for (int position = 1; position <= 4; position++) {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            ShadowLooper.idleMainLooper();
        }
        activity.findViewById(R.id.start).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StyleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("index", -1));
        String recorded = app.getSharedPreferences("request_tags", Context.MODE_PRIVATE).getString("tags", "");
        assertTrue(recorded, recorded.contains("\"tag_choose\":[\"cat\",\"dog\",\"love\",\"meme\"]"));
    }
}
