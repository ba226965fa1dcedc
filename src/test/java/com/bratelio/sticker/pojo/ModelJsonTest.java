package com.bratelio.sticker.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bratelio.sticker.moudle.search.tag.tab.model.OnlineStickerAdapter;
import com.calrolin.common.data.JsonModels;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.squareup.moshi.Moshi;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The models survive the app's own JSON readers and writers. */
@RunWith(RobolectricTestRunner.class)
public class ModelJsonTest {
    private static final String STICKER = "{\"id\":\"s1\",\"shortId\":\"ab\",\"original\":\"https://cdn/s1.webp\","
            + "\"thumbnail\":\"https://cdn/s1_t.webp\",\"authorName\":\"Ann\",\"tags\":[\"cat\",\"dog\"],"
            + "\"isHD\":1,\"anim\":1,\"dCount\":42,\"allowSearch\":0,\"score\":4.5,\"updateTime\":1700000000000}";

    @Test
    public void stickerReadsAlikeThroughGsonAndTheMoshiAdapter() throws Exception {
        List<OnlineSticker> viaGson = JsonModels.createModels("[" + STICKER + "]", OnlineSticker.class,
                new GsonBuilder().setExclusionStrategies(new com.google.gson.ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getName().equals("updateTime");
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> c) {
                        return false;
                    }
                }).create());
        OnlineSticker viaMoshi = new Moshi.Builder().add(OnlineSticker.class, new OnlineStickerAdapter()).build()
                .adapter(OnlineSticker.class).fromJson(STICKER);
        for (OnlineSticker s : Arrays.asList(viaGson.get(0), viaMoshi)) {
            assertEquals("s1", s.getId());
            assertEquals(Arrays.asList("cat", "dog"), s.getTags());
            assertEquals(42L, s.getdCount());
            assertEquals(1, s.getIsHD());
            assertTrue(s.isPrivateSticker());
            assertEquals("https://cdn/s1.webp", s.getThumbWithSize(OnlineSticker.ThumbSize.LARGE));
            assertEquals("https://cdn/s1_t.webp", s.getThumbWithSize(OnlineSticker.ThumbSize.MEDIUM));
        }
        assertNull(viaGson.get(0).getUpdateTime());
        assertEquals(1700000000000L, viaMoshi.getUpdateTime().getTime());

        OnlineSticker back = JsonModels.createModel(JsonModels.model2Json(viaMoshi), OnlineSticker.class);
        assertEquals("ab", back.getShortId());
        assertEquals(4.5f, back.getScore(), 0f);
    }

    @Test
    public void bookmarkRoundTripsThroughItsAdapter() throws Exception {
        OnlineBookmark bookmark = new OnlineBookmark("b1", "x", "Faves", new OnlineBookmarkAuthorInfo("Ann", "u1", null),
                new java.util.ArrayList<>(Arrays.asList(new OnlineBookmarkSticker("s1", "https://cdn/t"))), 7, 3, true);
        OnlineBookmark back = new OnlineBookmarkJsonAdapter(new Moshi.Builder().build()).fromJson(bookmark.toJson());
        assertEquals(bookmark, back);
        OnlineBookmark partial = new OnlineBookmarkJsonAdapter(new Moshi.Builder().build()).fromJson("{\"id\":\"b2\",\"x\":1}");
        assertEquals("b2", partial.getId());
        assertEquals(0, partial.getStickerCount());
    }

    @Test
    public void packKeepsItsContentsThroughToJsonAndFromJson() throws Exception {
        StickerPack pack = new StickerPack("Cats", "tray.png",
                Arrays.asList(new Sticker("a.webp", Arrays.asList("😺")), new Sticker("b.webp")));
        pack.setIdentifier("p1");
        pack.setPublisher("Ann");
        pack.setAnimatedStickerPack(true);
        StickerPack back = StickerPack.fromJson(new JSONObject(pack.toJson().toString()));
        assertEquals("p1", back.getIdentifier());
        assertEquals("Cats", back.getName());
        assertEquals("tray.png", back.getTrayImageFile());
        assertTrue(back.isAnimatedStickerPack());
        assertEquals("b.webp", back.getStickers().get(1).getImageFileName());
        assertEquals(Arrays.asList("😺"), back.getStickers().get(0).getEmojis());
    }
}
