/*
 * Wraps an already inflated view tree whose root is a ConstraintLayout and gives typed, final
 * references to fifteen of its descendants. The static bind method is the only way to build an
 * instance. It resolves every id in turn and calls the private constructor only when all fifteen
 * are found, so each public field of a returned binding is non-null. Callers inflate the layout
 * themselves and pass its root to bind, and getRoot hands back that same root. A missing id ends
 * in a NullPointerException that names the id, never in a partly filled binding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrolin.uikit.widget.ITextView;
import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContentItemBinding implements ViewBinding {
    /**
     * The view passed to bind, kept private and exposed through getRoot with the narrower
     * ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout addWa;

    @NonNull
    public final TextView author;

    @NonNull
    public final ConstraintLayout contentArea;

    @NonNull
    public final LinearLayout countLayout;

    @NonNull
    public final ITextView downloadCount;

    /**
     * First of five SimpleDraweeView slots, img1 through img5. They are separate fields, not an
     * array, so code that handles all five must name each one.
     */
    @NonNull
    public final SimpleDraweeView img1;

    @NonNull
    public final SimpleDraweeView img2;

    @NonNull
    public final SimpleDraweeView img3;

    @NonNull
    public final SimpleDraweeView img4;

    @NonNull
    public final SimpleDraweeView img5;

    @NonNull
    public final ConstraintLayout imgLayout;

    @NonNull
    public final ImageView point;

    @NonNull
    public final ITextView shareCount;

    @NonNull
    public final TextView stickers;

    @NonNull
    public final TextView title;

    /**
     * Private, so instances come only from bind. It stores its arguments without checks because
     * bind has already rejected every null lookup.
     */
    private ContentItemBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull FrameLayout addWa,
        @NonNull TextView author,
        @NonNull ConstraintLayout contentArea,
        @NonNull LinearLayout countLayout,
        @NonNull ITextView downloadCount,
        @NonNull SimpleDraweeView img1,
        @NonNull SimpleDraweeView img2,
        @NonNull SimpleDraweeView img3,
        @NonNull SimpleDraweeView img4,
        @NonNull SimpleDraweeView img5,
        @NonNull ConstraintLayout imgLayout,
        @NonNull ImageView point,
        @NonNull ITextView shareCount,
        @NonNull TextView stickers,
        @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.addWa = addWa;
        this.author = author;
        this.contentArea = contentArea;
        this.countLayout = countLayout;
        this.downloadCount = downloadCount;
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.img4 = img4;
        this.img5 = img5;
        this.imgLayout = imgLayout;
        this.point = point;
        this.shareCount = shareCount;
        this.stickers = stickers;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing child can be reported by name.
        int id;
        // Any failed lookup breaks out of this block. That skips the return and lands on the throw
        // below, with id still holding the id that failed. For example, if add_wa and author
        // resolve but content_area does not, id equals R.id.content_area when the message is
        // built.
        missingId: {
            id = R.id.add_wa;
            FrameLayout addWa = ViewBindings.findChildViewById(rootView, id);
            if (addWa == null) {
                break missingId;
            }

            id = R.id.author;
            TextView author = ViewBindings.findChildViewById(rootView, id);
            if (author == null) {
                break missingId;
            }

            id = R.id.content_area;
            ConstraintLayout contentArea = ViewBindings.findChildViewById(rootView, id);
            if (contentArea == null) {
                break missingId;
            }

            id = R.id.count_layout;
            LinearLayout countLayout = ViewBindings.findChildViewById(rootView, id);
            if (countLayout == null) {
                break missingId;
            }

            id = R.id.download_count;
            ITextView downloadCount = ViewBindings.findChildViewById(rootView, id);
            if (downloadCount == null) {
                break missingId;
            }

            id = R.id.img1;
            SimpleDraweeView img1 = ViewBindings.findChildViewById(rootView, id);
            if (img1 == null) {
                break missingId;
            }

            id = R.id.img2;
            SimpleDraweeView img2 = ViewBindings.findChildViewById(rootView, id);
            if (img2 == null) {
                break missingId;
            }

            id = R.id.img3;
            SimpleDraweeView img3 = ViewBindings.findChildViewById(rootView, id);
            if (img3 == null) {
                break missingId;
            }

            id = R.id.img4;
            SimpleDraweeView img4 = ViewBindings.findChildViewById(rootView, id);
            if (img4 == null) {
                break missingId;
            }

            id = R.id.img5;
            SimpleDraweeView img5 = ViewBindings.findChildViewById(rootView, id);
            if (img5 == null) {
                break missingId;
            }

            id = R.id.img_layout;
            ConstraintLayout imgLayout = ViewBindings.findChildViewById(rootView, id);
            if (imgLayout == null) {
                break missingId;
            }

            id = R.id.point;
            ImageView point = ViewBindings.findChildViewById(rootView, id);
            if (point == null) {
                break missingId;
            }

            id = R.id.share_count;
            ITextView shareCount = ViewBindings.findChildViewById(rootView, id);
            if (shareCount == null) {
                break missingId;
            }

            id = R.id.stickers;
            TextView stickers = ViewBindings.findChildViewById(rootView, id);
            if (stickers == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups returned non-null. The argument order must
            // match the constructor exactly, because several parameters share a type and a swap
            // would still compile.
            return new ContentItemBinding((ConstraintLayout) rootView, addWa, author, contentArea,
                countLayout, downloadCount, img1, img2, img3, img4, img5, imgLayout, point,
                shareCount, stickers, title);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message. It is called only on the failure path, so a successful bind never queries
        // Resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Lookups stop at the first missing view, so only one name is reported even when several
        // are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
