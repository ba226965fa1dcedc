package com.bratelio.sticker.moudle.maker.meme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.paging.PagingSource;
import androidx.recyclerview.widget.RecyclerView;

import com.bratelio.sticker.moudle.maker.ToolsMakerProcess;
import com.bratelio.sticker.moudle.maker.anim.entity.LanviRixEntity;
import com.bratelio.sticker.pojo.MixSticker;
import com.lokiai.facetoon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.lanvirix.LanviRixPagingSource;
import app.media.ImageLoader;
import core.AppContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import lordalio.MemeRepository;
import packs.OnStandIn;

/**
 * The hover's "Meme" opens the meme maker on the stand-in's templates; the typed caption is
 * drawn on each template; a tap on one saves the captioned sticker as a file and opens the
 * sticker page with it (the save flow's start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MEMEActivityTest {

    @Test
    public void captionedTemplateIsSavedAndOpened() throws Exception {
        OnStandIn.start();
        ImageLoader.initFrescoDefault(AppContext.get());
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ToolsMakerProcess.create().openMeme(main, "Hover");
        MEMEActivity meme = Robolectric.buildActivity(MEMEActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) meme.findViewById(R.id.input)).setText("monday again");
        RecyclerView list = meme.findViewById(R.id.sticker_rv);
        // The typed caption reaches the list after the input's 500 ms pause.
        long typed = System.currentTimeMillis();
        OnStandIn.waitFor(() -> System.currentTimeMillis() - typed > 1500);
        OnStandIn.waitFor(() -> list.getAdapter().getItemCount() > 1);
        OnStandIn.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text).getVisibility() == android.view.View.VISIBLE);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_view).performClick();

        Intent[] next = new Intent[1];
        OnStandIn.waitFor(() -> (next[0] = shadowOf(meme).getNextStartedActivity()) != null);
        assertEquals("com.bratelio.sticker.moudle.stickers.detail.StickerDetailStyle1Activity", next[0].getComponent().getClassName());
        MixSticker made = (MixSticker) next[0].getSerializableExtra("mixToolSticker");
        assertEquals("monday again", made.getMixText());
        assertNotNull(BitmapFactory.decodeFile(made.getPath()));
    }

    /** A tag with no memes gives one empty page and no next page (it loaded the same query again and again). */
    @Test
    public void tagWithoutMemesEndsTheList() throws Exception {
        OnStandIn.start();
        LanviRixPagingSource source = new LanviRixPagingSource("sleepy", new MemeRepository());
        PagingSource.LoadResult<String, LanviRixEntity> page = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> source.load(new PagingSource.LoadParams.Refresh<>(null, 50, false), c));
        assertEquals(0, ((PagingSource.LoadResult.Page<String, LanviRixEntity>) page).getData().size());
        assertNull(((PagingSource.LoadResult.Page<String, LanviRixEntity>) page).getNextKey());
    }
}
