/*
 * Wraps a view whose FrameLayout root contains five required children: a RectFrameLayout, a
 * TextView, a SimpleDraweeView and two ImageViews. There is no inflate method, so the caller must
 * supply the view to bind. bind checks each id in turn and builds the binding, or throws naming
 * the first missing one. The fields are final, so a binding keeps referring to the views found at
 * bind time.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.ads.widget.RectFrameLayout;

public final class EditorContainerBinding implements ViewBinding {
  /**
   * The same object as the view given to bind, cast to FrameLayout, and returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RectFrameLayout editorContainer;

  @NonNull
  public final TextView memeInput;

  @NonNull
  public final SimpleDraweeView preview;

  @NonNull
  public final ImageView text;

  @NonNull
  public final ImageView textRect;

  private EditorContainerBinding(@NonNull FrameLayout rootView,
      @NonNull RectFrameLayout editorContainer, @NonNull TextView memeInput,
      @NonNull SimpleDraweeView preview, @NonNull ImageView text, @NonNull ImageView textRect) {
    this.rootView = rootView;
    this.editorContainer = editorContainer;
    this.memeInput = memeInput;
    this.preview = preview;
    this.text = text;
    this.textRect = textRect;
  }

  /**
   * Binds a new instance of this class to {@code view}.
   *
   * @param view A view that needs to be bound.
   * @return Bound instance of the corresponding resource.
   */
  @NonNull
  public static EditorContainerBinding bind(@NonNull View view) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    missingId:
    {
      id = R.id.editor_container;
      RectFrameLayout editorContainer = ViewBindings.findChildViewById(view, id);
      if (editorContainer == null) {
        break missingId;
      }

      id = R.id.meme_input;
      TextView memeInput = ViewBindings.findChildViewById(view, id);
      if (memeInput == null) {
        break missingId;
      }

      id = R.id.preview;
      SimpleDraweeView preview = ViewBindings.findChildViewById(view, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.text;
      ImageView text = ViewBindings.findChildViewById(view, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text_rect;
      ImageView textRect = ViewBindings.findChildViewById(view, id);
      if (textRect == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; a RectFrameLayout or any other FrameLayout
      // subclass also passes.
      return new EditorContainerBinding((FrameLayout) view, editorContainer, memeInput, preview,
          text, textRect);
    }
    // Reached only by break. For instance, if preview is absent the message ends with :id/preview,
    // and the text and text_rect lookups are never attempted.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * @return The root view of this instance.
   */
  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
