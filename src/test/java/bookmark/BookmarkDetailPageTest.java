package bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.bratelio.sticker.moudle.main.bookmark.BookmarkDetailActivity;
import com.bratelio.sticker.pojo.OnlineBookmark;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import core.AppContext;
import packs.OnStandIn;
import standin.backend.BackendStandIn;

/** J13: a public collection opened by id shows its name and stickers from the server. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkDetailPageTest {
    private BackendStandIn backend;

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
    }

    @Test
    public void collectionLoadsFromServer() throws Exception {
        backend = OnStandIn.start();
        Intent intent = new Intent(AppContext.get(), BookmarkDetailActivity.class)
                .putExtra("id", "b-best").putExtra("portal", "Main");
        BookmarkDetailActivity activity = Robolectric.buildActivity(BookmarkDetailActivity.class, intent).setup().get();
        BookmarkDetailViewModel model = new ViewModelProvider(activity, new BookmarkDetailViewModelFactory("b-best"))
                .get("b-best", BookmarkDetailViewModel.class);
        OnlineBookmark bookmark = null;
        for (long end = System.currentTimeMillis() + 5000; bookmark == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            bookmark = model.getBookmarkFlow().getValue();
        }
        assertFalse(activity.isFinishing());
        assertEquals("Best of cats", bookmark.getName());
        assertEquals(3, model.getPreviewsFlow().getValue().size());
    }
}
