/*
 * Binds the sticker list menu dialog layout. inflate creates it and calls bind, which requires
 * four FrameLayout buttons under a LinearLayout root. Lookups run block, delete, report, then
 * share. The first one absent ends the search and its id name goes into a NullPointerException, so
 * a partly built binding is never returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StickerListMenuDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout blockBtn;

  @NonNull
  public final FrameLayout deleteBtn;

  @NonNull
  public final FrameLayout reportBtn;

  @NonNull
  public final FrameLayout shareBtn;

  private StickerListMenuDialogBinding(@NonNull LinearLayout root, @NonNull FrameLayout blockBtn,
      @NonNull FrameLayout deleteBtn, @NonNull FrameLayout reportBtn,
      @NonNull FrameLayout shareBtn) {
    this.root = root;
    this.blockBtn = blockBtn;
    this.deleteBtn = deleteBtn;
    this.reportBtn = reportBtn;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static StickerListMenuDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the dialog root. Attaching, when asked
    // for, is done with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_sticker_list_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StickerListMenuDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: a layout holding block_btn and delete_btn but not report_btn leaves id at
      // R.id.report_btn. The message then names report_btn, and share_btn is never looked up.
      id = R.id.block_btn;
      FrameLayout blockBtn = ViewBindings.findChildViewById(rootView, id);
      if (blockBtn == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      FrameLayout deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.report_btn;
      FrameLayout reportBtn = ViewBindings.findChildViewById(rootView, id);
      if (reportBtn == null) {
        break missingId;
      }

      id = R.id.share_btn;
      FrameLayout shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      // The cast happens only after all four lookups succeed; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new StickerListMenuDialogBinding((LinearLayout) rootView, blockBtn, deleteBtn,
          reportBtn, shareBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
