package app.binding;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lokiai.facetoon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each layout holds every view its binding looks up, of the type the binding casts to. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    private static void assertUnder(View root, View child) {
        ViewParent p = child.getParent();
        while (p != null && p != root) {
            p = p.getParent();
        }
        assertSame(root, p);
    }

    @Test
    public void bindingsInflateTheirLayoutsAndFindEveryView() {
        Context context = ApplicationProvider.getApplicationContext();
        context.setTheme(R.style.AppTheme);
        Fresco.initialize(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        EditorSaveBinding save = EditorSaveBinding.inflate(inflater, null, false);
        assertUnder(save.getRoot(), save.tagContainer);
        assertUnder(save.getRoot(), save.publicSwitch);
        assertUnder(save.getRoot(), save.singlePreview);

        StickerDetailShareBinding share = StickerDetailShareBinding.inflate(inflater, null, false);
        assertUnder(share.getRoot(), share.whatsappButton);
        assertUnder(share.getRoot(), share.shortIdText);

        GallerySelectBinding gallery = GallerySelectBinding.inflate(inflater, null, false);
        assertUnder(gallery.getRoot(), gallery.recyclerView);
        assertEquals(R.id.allow_btn, gallery.allowBtn.getId());
    }
}
