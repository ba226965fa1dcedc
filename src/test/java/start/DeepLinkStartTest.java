package start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.bratelio.sticker.moudle.main.StyleActivity;
import com.bratelio.sticker.widgets.MainPagerIndicator;
import com.bratelio.sticker.widgets.StickerPagerAdapter;
import com.lokiai.facetoon.R;

import org.junit.Test;

import java.util.List;

import base.TabConfig;
import kotlin.collections.ArraysKt;
import tabs.TabBaseFragment;

/**
 * A pack link tapped outside the app (VIEW https://links.example/p/<id>) goes through the
 * splash and the main screen to that pack's page; a main-tab link (/m/search?text=...) opens the
 * Search tab with its text; a collection link (/b/<id>) opens that collection's page.
 */
public class DeepLinkStartTest extends StartApp {

    @Test
    @Override
    public void start() throws Exception {
        assertEquals("StylePackDetailsActivity", open("https://links.example/p/p-cats").getClass().getSimpleName());
    }

    @Test
    public void collectionLink() throws Exception {
        assertEquals("BookmarkDetailActivity", open("https://links.example/b/b-best").getClass().getSimpleName());
    }

    @Test
    public void searchTabLink() throws Exception {
        Activity main = open("meme://sticker.style/m/search?text=otter");
        assertEquals(StyleActivity.class, main.getClass());
        MainPagerIndicator tabs = main.findViewById(R.id.main_pager_indicator);
        assertEquals(ArraysKt.indexOf(TabConfig.MAIN_TAB_IDS, R.id.search_content), tabs.getCurrentPos());
        EditText input = main.findViewById(R.id.search_content).findViewById(R.id.search_input);
        assertEquals("otter", input.getText().toString());
    }

    /** A Home tab link (/m/style?tab=<key>) opens Home on that tab. */
    @Test
    public void homeTabLink() throws Exception {
        StyleActivity main = (StyleActivity) open("meme://sticker.style/m/style?tab=artist");
        ViewPager pager = main.findViewById(R.id.style_content).findViewById(R.id.pack_pager_view);
        assertEquals("Artist", ((TabBaseFragment) ((StickerPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())).getKey());
    }

    /** Starts the app with a VIEW intent for the link; the screen in front at the end. */
    private Activity open(String link) throws Exception {
        System.setProperty("start.action", Intent.ACTION_VIEW);
        System.setProperty("start.data", link);
        try {
            super.start();
        } finally {
            System.clearProperty("start.action");
            System.clearProperty("start.data");
        }
        List<Activity> screens = screens();
        return screens.get(screens.size() - 1);
    }
}
