package app.sticker.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bratelio.sticker.pojo.OnlineSticker;
import com.bratelio.sticker.pojo.OnlineStickerPack;

import callback.ListLoadCallback;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import packs.OnStandIn;
import standin.backend.BackendStandIn;

/**
 * A pack list and a sticker list from the backend stand-in through OnlinePackApi and
 * OnlineStickerApi come back as the app's models; a 404 (related items of an id the server
 * does not know) reaches the failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineListApiTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = OnStandIn.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** What a list load handed over: the page, or the failure message. */
    static class Answer<T> implements ListLoadCallback<T> {
        List<T> page;
        boolean reset;
        String failure;

        @Override
        public void onSuccess(boolean reset, boolean hasMore, List<T> list) {
            this.reset = reset;
            page = list;
        }

        @Override
        public void onFailure(List<T> list, String message) {
            failure = message;
        }

        Answer<T> await() throws InterruptedException {
            OnStandIn.waitFor(() -> page != null || failure != null);
            assertFalse("no answer", page == null && failure == null);
            return this;
        }
    }

    @Test
    public void listsArriveAsModelsAndErrorsAsFailures() throws Exception {
        Answer<OnlineStickerPack> packs = new Answer<>();
        OnlinePackApi.loadOnlinePackList("packs", "onPull", true, true, "/r/p/tabs/tops", null, null, 0, false, packs);
        OnlineStickerPack top = packs.await().page.get(0);
        assertEquals("p-memes", top.getIdentifier());
        assertEquals("u-cleo", top.getAuthorInfo().getId());

        Answer<OnlineSticker> stickers = new Answer<>();
        OnlineStickerApi.loadStickersForTab("stickers", "onPull", 1, null, false, true, true, stickers);
        OnlineSticker newest = stickers.await().page.get(0);
        assertEquals("s-diy-1", newest.getId());
        assertEquals(Arrays.asList("cat", "meme"), newest.getTags());

        Answer<OnlineStickerPack> noPack = new Answer<>();
        OnlinePackApi.loadPackListByTypeAndTag("relateds", "onPull", false, true, 130, null, "no-such-pack", 0, false, noPack);
        assertEquals("Not Found", noPack.await().failure);

        Answer<OnlineSticker> noSticker = new Answer<>();
        OnlineStickerApi.loadStickersByIdSimple("related", "onPull", 4, "no-such-sticker", false, true, noSticker);
        assertEquals("Not Found", noSticker.await().failure);
    }

    @Test
    public void aLoadPastTheLastPageKeepsTheShownStickers() throws Exception {
        Answer<OnlineSticker> first = new Answer<>();
        OnlineStickerApi.loadStickersByIdSimple("mine", "onPull", 6, "u-ana", true, true, first);
        assertEquals(5, first.await().page.size());

        Answer<OnlineSticker> more = new Answer<>();
        OnlineStickerApi.loadStickersByIdSimple("mine", "onMoreShow", 6, "u-ana", false, true, more);
        assertEquals(0, more.await().page.size());
        assertFalse("an empty next page must not replace the list", more.reset);
    }
}
