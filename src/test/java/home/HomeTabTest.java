package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.bratelio.sticker.feed.HeaderFooterAdapter;
import com.bratelio.sticker.moudle.detail.StickerViewHolder;
import com.bratelio.sticker.moudle.detail.StylePackDetailsActivity;
import com.bratelio.sticker.moudle.main.StyleActivity;
import com.bratelio.sticker.moudle.main.style.PackListFragment;
import com.bratelio.sticker.pojo.OnlineBookmark;
import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.OnlineStickerPack;
import com.bratelio.sticker.pojo.SearchArtistEntity;
import com.bratelio.sticker.widgets.StickerPagerAdapter;
import com.calrolin.common.utils.DensityUtils;
import com.calrolin.usercenter.UserManager;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lokiai.facetoon.R;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import adapters.ArtistAdapter;
import app.stickers.ui.StickerPackViewHolder;
import app.media.ImageLoader;
import core.AppContext;
import feed.FeedItem;
import packs.OnStandIn;
import sticker.StickerViewHolder2;
import standin.backend.BackendStandIn;
import tabs.TabBaseFragment;
import ui.telegram.packs.TelegramPacksViewHolder;

/** The sub-tabs and header of the main screen's Home tab, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private BackendStandIn backend;
    private StyleActivity main;
    private PackListFragment home;

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
        FirebaseRemoteConfig.setRemoteValues(null);
    }

    /** The Packs tab lists the server's packs with their stickers; tapping one opens its page. */
    @Test
    public void packsTabListsServerPacksAndOpensOne() throws Exception {
        startHome(Collections.emptyMap(), null);
        Fragment packs = tapTab("Pack");
        waitFor(() -> ids(packs).contains("p-cats"));
        RecyclerView list = packs.requireView().findViewById(R.id.recycler_view);
        int position = ids(packs).indexOf("p-cats");
        // the list's rows, header included
        View row = list.findViewHolderForAdapterPosition(position + 1).itemView;
        assertEquals(4, ((ViewGroup) row.findViewById(R.id.sticker_packs_list_item_image_list)).getChildCount()); // its stickers' thumbnails
        row.performClick();
        assertEquals("StylePackDetailsActivity", nextScreen());
    }

    /**
     * The Stickers tab lists the server's stickers under its labelled sub-tabs; a remote tag
     * tab lists that tag's only.
     */
    @Test
    public void stickersTabAndTagTabList() throws Exception {
        startHome(Collections.singletonMap("sticker_tab_tags", "[{\"tag\":\"dog\",\"title\":\"Dogs\"}]"), null);
        Fragment stickers = tapTab("Sticker");
        waitFor(() -> ids(stickers).contains("s-cat-hi"));
        View root = stickers.requireView();
        TabLayout subTabs = (TabLayout) outside(root, root.findViewById(R.id.sticker_pager_view), R.id.view_pager_tab);
        assertEquals(main.getString(R.string.main_pack_online), String.valueOf(subTabs.getTabAt(0).getText()));
        assertEquals(main.getString(R.string.vip_recommend).toUpperCase(), String.valueOf(subTabs.getTabAt(1).getText()));
        Fragment dogs = tapTab("Dogs");
        waitFor(() -> ids(dogs).contains("s-dog-hi"));
        assertTrue(ids(dogs).containsAll(List.of("s-dog-hi", "s-dog-food")));
        assertTrue(!ids(dogs).contains("s-cat-hi"));
        // the grid lays out its cells with their previews (a cell whose layout lacked a view threw)
        assertTrue(rows(dogs.requireView(), StickerViewHolder2.class).get(0).findViewById(R.id.sticker_preview).getHeight() > 0);
    }

    /** The Artist tab lists the featured artists; tapping one opens the profile. */
    @Test
    public void artistTabListsArtistsAndOpensOne() throws Exception {
        startHome(Collections.emptyMap(), null);
        RecyclerView list = find(tapTab("Artist").requireView(), RecyclerView.class);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        for (SearchArtistEntity artist : ((ArtistAdapter) list.getAdapter()).getItems()) names.add(artist.getId());
        assertEquals(List.of("u-ana", "u-ben"), names);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("UserDetailActivity", nextScreen());
    }

    /** From artist lists the packs of the artists the user follows. */
    @Test
    public void fromArtistTabListsFollowedArtistsPacks() throws Exception {
        startHome(Collections.emptyMap(), "u-ana"); // u-ana follows u-ben
        Fragment page = tapTab("from_artist");
        waitFor(() -> ids(page).contains("p-dogs"));
        assertTrue(!ids(page).contains("p-cats"));
        // p-dogs has three stickers: its row shows no "+N more" badge
        View row = rows(page.requireView(), StickerPackViewHolder.class).get(0);
        assertTrue(!row.findViewById(R.id.all_count).isShown());
    }

    /**
     * The Collections tab lists the server's public collections that fill the five preview
     * slots (b-best has three stickers); tapping one opens it.
     */
    @Test
    public void collectionsTabListsServerCollectionsAndOpensOne() throws Exception {
        startHome(Collections.emptyMap(), null);
        Fragment page = tapTab("collections");
        waitFor(() -> ids(page).contains("b-memes"));
        assertTrue(!ids(page).contains("b-best"));
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(ids(page).indexOf("b-memes")).itemView.findViewById(R.id.cd_container).performClick();
        assertEquals("StyleBookmarkDetailActivity", nextScreen());
    }

    /**
     * Signed in, Home has the phone-stickers tab; its scan button asks for the WhatsApp
     * folder (the system folder picker) and shows the hint screen over it.
     */
    @Test
    public void phoneStickersTabAsksForTheWhatsAppFolder() throws Exception {
        startHome(Collections.emptyMap(), "u-dan");
        Fragment page = tapTab("sdcard");
        page.requireView().findViewById(R.id.scan_btn).performClick();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        assertEquals("SAFHintActivity", nextScreen());
    }

    /** When the folder access given before is gone, the sheet's button asks for the folder again. */
    @Test
    public void phoneStickersTabAsksAgainWhenTheFolderAccessIsGone() throws Exception {
        app.session.Prefs.getInstance().put("pre_saf_wa_granted", true);
        startHome(Collections.emptyMap(), "u-dan");
        Fragment page = tapTab("sdcard");
        waitFor(() -> page.getChildFragmentManager().findFragmentByTag("wa_sticker_re_auth") != null);
        OnStandIn.tap(((androidx.fragment.app.DialogFragment) page.getChildFragmentManager().findFragmentByTag("wa_sticker_re_auth")).requireView().findViewById(R.id.re_auth_btn));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * The header shows the remote banners; the globe picks the content area, which the user
     * keeps; the menu opens the settings.
     */
    @Test
    public void headerBannersAreaAndMenu() throws Exception {
        startHome(Collections.singletonMap("top_banners", "[{\"title\":\"New\",\"clickUrl\":\"https://banner.example/new\"}]"), "u-dan");
        View header = home.requireView();
        assertEquals(View.VISIBLE, header.findViewById(R.id.banner_container).getVisibility());
        assertEquals(1, ((Banner<?, ?>) header.findViewById(R.id.banner)).getRealCount());

        header.findViewById(R.id.header_earth).performClick();
        waitFor(() -> home.getChildFragmentManager().findFragmentByTag("area_lang") != null);
        ListView areas = home.getChildFragmentManager().findFragmentByTag("area_lang").requireView().findViewById(android.R.id.list);
        areas.performItemClick(areas, 1, 1);
        assertEquals(2, UserManager.getInstance().getUserOrFake().getFixLang());

        header.findViewById(R.id.header_menu).performClick();
        assertEquals("SettingsActivity", nextScreen());
    }

    /**
     * A banner video that got ready while the page before it showed keeps its page for the
     * video's length once the banner comes to it, then the banner moves on.
     */
    @Test
    public void videoBannerReadyBeforeItsPageMovesOnAfterItsLength() throws Exception {
        String clip = "https://banner.example/clip.mp4";
        File cached = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "Media/" + DensityUtils.toFileName(clip));
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile()); // downloaded before
        startHome(Collections.singletonMap("top_banners", "[{\"title\":\"New\"},{\"mediaType\":\"VIDEO\",\"mediaUrl\":\"" + clip + "\"}]"), null);
        Banner<?, ?> banner = home.requireView().findViewById(R.id.banner);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(12_000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(clip);
        player.prepare();
        // the user drags the video page in, and its 12 s video gets ready before the page settles
        banner.getViewPager2().beginFakeDrag();
        banner.getViewPager2().fakeDragBy(-200);
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        VideoView video = pages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.video_view);
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        banner.getViewPager2().endFakeDrag();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, banner.getAdapter().getRealPosition(banner.getCurrentItem()));
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals(0, banner.getAdapter().getRealPosition(banner.getCurrentItem()));
    }

    /**
     * The remote tab list shows the Telegram tab, which lists the server's packs that have a
     * Telegram set; a pack opens its page, whose Telegram cell adds the set to Telegram.
     */
    @Test
    public void telegramTabPackAddsItsSetToTelegram() throws Exception {
        startHome(Map.of("main_tab_conf", "{\"style\":[{\"title\":\"Telegram\",\"key\":\"telegram\"}]}"), null);
        shadowOf(main.getPackageManager()).installPackage(new PackageInfo() {{ packageName = "org.telegram.messenger"; }});
        RecyclerView list = tapTab("Telegram").requireView().findViewById(R.id.recycler_view);
        waitFor(() -> !rows(list, TelegramPacksViewHolder.class).isEmpty());
        View contentArea = rows(list, TelegramPacksViewHolder.class).get(0).findViewById(R.id.content_area);
        // the tap target holds the pack's title and images
        assertTrue(contentArea.findViewById(R.id.title) != null && contentArea.findViewById(R.id.img1).getHeight() > 0);
        contentArea.performClick();
        StylePackDetailsActivity detail = Robolectric.buildActivity(StylePackDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the pack's stickers, then its Telegram set (the title bar holds a view of the list's id too)
        waitFor(() -> rows(detail.getWindow().getDecorView(), StickerViewHolder.class).size() > 3);
        List<View> cells = rows(detail.getWindow().getDecorView(), StickerViewHolder.class);
        cells.get(cells.size() - 1).performClick();
        assertEquals("tg://addstickers?set=hello_world", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    /** The laid-out rows, of holders of the type, of the lists under root. */
    private static List<View> rows(View root, Class<?> holder) {
        List<View> rows = new ArrayList<>();
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (holder.isInstance(list.getChildViewHolder(list.getChildAt(i)))) rows.add(list.getChildAt(i));
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) rows.addAll(rows(((ViewGroup) root).getChildAt(i), holder));
        return rows;
    }

    private void startHome(Map<String, String> remote, String user) throws Exception {
        backend = OnStandIn.start();
        if (user != null) signIn(user);
        FirebaseRemoteConfig.setRemoteValues(remote);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        ImageLoader.initFrescoDefault(AppContext.get());
        main = Robolectric.buildActivity(StyleActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the first loads' preview timers run before any answer
        home = (PackListFragment) main.getSupportFragmentManager().findFragmentById(R.id.style_content);
    }

    /** The simple class name of the next activity that the main screen starts. */
    private String nextScreen() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            for (Intent started; next[0] == null && (started = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null) next[0] = started;
            }
            return next[0] != null;
        });
        return next[0].getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private static void signIn(String uid) {
        OnStandIn.signIn(uid, uid);
    }

    /** Taps the Home sub-tab whose key or title is given and returns its page. */
    private Fragment tapTab(String name) throws Exception {
        ViewPager pager = home.requireView().findViewById(R.id.pack_pager_view);
        // the Home tab's own tab row (the pages hold tab rows of that id too)
        TabLayout tabs = (TabLayout) outside(home.requireView(), pager, R.id.view_pager_tab);
        StickerPagerAdapter pages = (StickerPagerAdapter) pager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            TabBaseFragment page = (TabBaseFragment) pages.getItem(i);
            if (name.equals(page.getKey()) || name.equals(String.valueOf(pages.getPageTitle(i)))) {
                tabs.getTabAt(i).select();
                waitFor(() -> page.isResumed());
                return page;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The first view of the type under root. */
    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The view of the id under root but not under skip. */
    private static View outside(View root, View skip, int id) {
        if (root == skip) return null;
        if (root.getId() == id) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = outside(((ViewGroup) root).getChildAt(i), skip, id);
            if (found != null) return found;
        }
        return null;
    }

    /** Ids of the packs and stickers that the page's lists show. */
    private static List<String> ids(Fragment page) {
        List<String> ids = new ArrayList<>();
        if (page.getView() != null) collect(page.getView(), ids);
        return ids;
    }

    private static void collect(View view, List<String> ids) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof HeaderFooterAdapter) {
            for (Object item : ((HeaderFooterAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getItems()) {
                Object data = item instanceof FeedItem ? ((FeedItem) item).getData() : null;
                if (data instanceof OnlineStickerPack) ids.add(((OnlineStickerPack) data).getIdentifier());
                if (data instanceof OnlineSticker) ids.add(((OnlineSticker) data).getId());
                if (data instanceof OnlineBookmark) ids.add(((OnlineBookmark) data).getId());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), ids);
        }
    }

    /** Runs the main looper in half-second steps, as the app's timers expect, for at most 20 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
