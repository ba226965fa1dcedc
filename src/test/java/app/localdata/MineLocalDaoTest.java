package app.localdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;
import androidx.test.core.app.ApplicationProvider;

import com.bratelio.sticker.moudle.main.mine.v3.data.LocalDatabase;
import com.bratelio.sticker.moudle.main.mine.v3.data.pack.MineLocalPack;
import com.bratelio.sticker.moudle.main.mine.v3.data.sticker.MineLocalSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local database's DAO: insert, read, replace and delete stickers and packs. */
@RunWith(RobolectricTestRunner.class)
public class MineLocalDaoTest {

    @Test
    public void storesReplacesAndDeletesRows() {
        LocalDatabase db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), LocalDatabase.class)
                .allowMainThreadQueries().build();
        MineLocalDataSource dao = db.mineDao();
        dao.insertSticker(new MineLocalSticker("s1", "s1.webp", 0, "p1", null, null, null, 1L, 1L));
        dao.insertSticker(new MineLocalSticker("s2", "s2.webp", 1, "p1", null, null, null, 2L, 2L));
        dao.insertSticker(new MineLocalSticker("s1", "s1b.webp", 0, "p2", null, null, null, 3L, 3L));
        dao.insertPack(new MineLocalPack("p1", "Cats", 0, 1L, 1L));

        assertEquals(2, dao.getStickerTotal());
        assertEquals("s1b.webp", dao.getStickersById("s1").get(0).getName());
        assertEquals(1, dao.getPackStickerCount("p1"));
        assertEquals("Cats", dao.getAllPacks().get(0).getName());

        assertEquals(1, dao.deleteSticker("s2"));
        assertEquals(1, dao.deletePack("p1"));
        assertTrue(dao.getAllPacks().isEmpty());
        assertEquals(1, dao.deleteAllStickers());
        db.close();
    }
}
