/*
 * Binds an already inflated sticker pack item: a ConstraintLayout root with two plain Views, a
 * Group, a download icon, three SimpleDraweeView images, two count texts and a title. bind looks
 * up the ten children by id in a fixed order and throws on the first one that is missing. Only a
 * full set reaches the private constructor, so every public field of a returned instance is
 * non-null. The layout must be inflated elsewhere, since no inflate method is offered.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

public final class ItemStickerPackBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View background;
    @NonNull
    public final View backgroundCount;
    /**
     * A ConstraintLayout Group is a helper that sets the visibility of the views it references; it
     * is found by id like any other child.
     */
    @NonNull
    public final Group stickerCountGroup;
    @NonNull
    public final AppCompatImageView downloadIcon;
    /**
     * image1 to image3 come from img1, img2 and img3, in that order.
     */
    @NonNull
    public final SimpleDraweeView image1;
    @NonNull
    public final SimpleDraweeView image2;
    @NonNull
    public final SimpleDraweeView image3;
    @NonNull
    public final AppCompatTextView downloadCount;
    @NonNull
    public final AppCompatTextView stickerCount;
    @NonNull
    public final TextView title;

    /**
     * The argument order must match the call in bind; image1 to image3 share a type, as do
     * downloadCount and stickerCount, so a swap would still compile and bind the wrong views.
     */
    private ItemStickerPackBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View background,
            @NonNull View backgroundCount,
            @NonNull Group stickerCountGroup,
            @NonNull AppCompatImageView downloadIcon,
            @NonNull SimpleDraweeView image1,
            @NonNull SimpleDraweeView image2,
            @NonNull SimpleDraweeView image3,
            @NonNull AppCompatTextView downloadCount,
            @NonNull AppCompatTextView stickerCount,
            @NonNull TextView title
    ) {
        this.rootView = rootView;
        this.background = background;
        this.backgroundCount = backgroundCount;
        this.stickerCountGroup = stickerCountGroup;
        this.downloadIcon = downloadIcon;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.downloadCount = downloadCount;
        this.stickerCount = stickerCount;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static ItemStickerPackBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order runs bg, bg_count, group_sticker_count, ic_download, img1 to img3,
        // num_download, sticker_count, title; for example, a layout missing both img2 and title
        // reports img2.
        missingId:
        {
            id = R.id.bg;
            View background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.bg_count;
            View backgroundCount = ViewBindings.findChildViewById(rootView, id);
            if (backgroundCount == null) {
                break missingId;
            }

            id = R.id.group_sticker_count;
            // The generic lookup casts to Group here; a different class under this id throws
            // ClassCastException instead of reaching the null check.
            Group stickerCountGroup = ViewBindings.findChildViewById(rootView, id);
            if (stickerCountGroup == null) {
                break missingId;
            }

            id = R.id.ic_download;
            AppCompatImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
            if (downloadIcon == null) {
                break missingId;
            }

            id = R.id.img1;
            SimpleDraweeView image1 = ViewBindings.findChildViewById(rootView, id);
            if (image1 == null) {
                break missingId;
            }

            id = R.id.img2;
            SimpleDraweeView image2 = ViewBindings.findChildViewById(rootView, id);
            if (image2 == null) {
                break missingId;
            }

            id = R.id.img3;
            SimpleDraweeView image3 = ViewBindings.findChildViewById(rootView, id);
            if (image3 == null) {
                break missingId;
            }

            id = R.id.num_download;
            AppCompatTextView downloadCount = ViewBindings.findChildViewById(rootView, id);
            if (downloadCount == null) {
                break missingId;
            }

            id = R.id.sticker_count;
            AppCompatTextView stickerCount = ViewBindings.findChildViewById(rootView, id);
            if (stickerCount == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws.
            return new ItemStickerPackBinding((ConstraintLayout) rootView, background, backgroundCount, stickerCountGroup, downloadIcon, image1, image2, image3, downloadCount, stickerCount, title);
        }
        // getResourceName turns the first missing id into the resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
