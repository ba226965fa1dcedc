package helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.bratelio.sticker.pojo.StickerPack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The keyboard receives a pack and the smart pack through LStickerContentProvider. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardHelperTest {

    @Test
    public void keyboardReceivesPacks() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        core.AppContext.init(activity.getApplication());
        StickerPack pack = new StickerPack("Cats", "tray.png", null);
        pack.setIdentifier("p1");
        assertTrue(KeyboardHelper.addPackToKeyboard(activity, pack, "test"));
        StickerPack smart = new StickerPack("Smart", "tray.png", null);
        smart.setIdentifier("s1");
        KeyboardHelper.updateSmartPack(smart);

        String base = "content://" + activity.getPackageName() + ".LStickerContentProvider/";
        try (Cursor c = activity.getContentResolver().query(Uri.parse(base + "pack"), null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("p1", c.getString(c.getColumnIndexOrThrow("id")));
            assertEquals("Cats", c.getString(c.getColumnIndexOrThrow("name")));
        }
        try (Cursor c = activity.getContentResolver().query(Uri.parse(base + "smart_pack"), null, null, null, null)) {
            c.moveToFirst();
            assertEquals("Smart", new JSONObject(c.getString(0)).getString("name"));
        }
    }
}
