/*
 * Holds the views of a text editing screen: a title bar, a preview image, a styled edit text, a
 * plain text input, a color list and a bottom bar. inflate builds the tree from the layout and
 * passes the new root to bind. bind resolves the six children in turn and throws on the first one
 * missing, so a built instance has every field set. Callers reach the children through the public
 * fields and the container through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.maker.photo.StyleEditText;
import com.bratelio.sticker.widgets.CustomTitleBar;

/**
 * This class holds a reference to the views of the {@link R.layout#fragment_emotion_text} layout
 * file
 */
public final class EmotionTextFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final StyleEditText editText;

  @NonNull
  public final SimpleDraweeView preview;

  @NonNull
  public final EditText stickerTextInput;

  @NonNull
  public final RecyclerView textColorList;

  @NonNull
  public final CustomTitleBar titleBar;

  private EmotionTextFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout bottomBar, @NonNull StyleEditText editText,
      @NonNull SimpleDraweeView preview, @NonNull EditText stickerTextInput,
      @NonNull RecyclerView textColorList, @NonNull CustomTitleBar titleBar) {
    this.root = root;
    this.bottomBar = bottomBar;
    this.editText = editText;
    this.preview = preview;
    this.stickerTextInput = stickerTextInput;
    this.textColorList = textColorList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EmotionTextFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the inflated root itself, which bind needs; with
    // attach true the inflater would return parent and the lookups would start from the wrong
    // view.
    View root = inflater.inflate(R.layout.fragment_emotion_text, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before bind runs, so if bind throws, the view stays attached.
    return bind(root);
  }

  @NonNull
  public static EmotionTextFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of checks decides which ID is reported: bottom is tested first and title_bar
      // last, so a layout missing both names bottom.
      id = R.id.bottom;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.edit_text;
      // The assignment casts the found view to StyleEditText; if the view under edit_text is
      // another class, this throws ClassCastException, not the missing-view error.
      StyleEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.preview;
      SimpleDraweeView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.sticker_text_edit_input;
      EditText stickerTextInput = ViewBindings.findChildViewById(rootView, id);
      if (stickerTextInput == null) {
        break missingId;
      }

      id = R.id.text_color_list;
      RecyclerView textColorList = ViewBindings.findChildViewById(rootView, id);
      if (textColorList == null) {
        break missingId;
      }

      id = R.id.title_bar;
      CustomTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all six lookups have succeeded.
      return new EmotionTextFragmentBinding((ConstraintLayout) rootView, bottomBar, editText,
          preview, stickerTextInput, textColorList, titleBar);
    }
    // id still holds the ID of the failed lookup, and its resource name is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
