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

    /** Every binding class of the app inflates its layout and finds each view it requires. */
    @Test
    public void everyBindingInflates() throws Exception {
        Fresco.initialize(ApplicationProvider.getApplicationContext());
        // A fragment host, for the layouts that hold a fragment.
        Context context = org.robolectric.Robolectric.setupActivity(androidx.fragment.app.FragmentActivity.class);
        context.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        java.nio.file.Path classes = java.nio.file.Paths.get("target/classes");
        java.util.List<String> failed = new java.util.ArrayList<>();
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(classes)) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files::iterator) {
                String name = classes.relativize(file).toString();
                if (!name.endsWith("Binding.class") || name.startsWith("androidx")) continue;
                Class<?> type = Class.forName(name.replace('/', '.').replace(".class", ""));
                java.lang.reflect.Method inflate;
                try {
                    inflate = type.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class, boolean.class);
                } catch (NoSuchMethodException e) {
                    continue;
                }
                try {
                    inflate.invoke(null, inflater, new android.widget.FrameLayout(context), false);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    failed.add(type.getName() + ": " + e.getCause());
                }
            }
        }
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
