/*
 * Holds typed references to thirty child views of the dialog_simulate_download layout and to its
 * FrameLayout root. inflate builds the tree and hands it to bind, which resolves each child by id
 * in a fixed order and throws a NullPointerException naming the first absent id. The private
 * constructor is called only when every lookup succeeds. The children fall into groups that share
 * name prefixes (active, ad, cancel, oops, fail, prepare, success, tips), and bind requires every
 * group to be present in the layout at once. Fields are final, so the binding stays tied to the
 * tree it was created from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CardBtn;

public final class SimulateDownloadBinding implements ViewBinding {
  /**
   * The FrameLayout that getRoot returns. It is a different field from rootContent, which holds
   * the LinearLayout whose id is root_view.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * activeBtn, cancelActiveBtn, oopsActiveBtn and retryBtn share the CardBtn type, so they are
   * told apart only by the id each is bound to in bind.
   */
  @NonNull
  public final CardBtn activeBtn;

  @NonNull
  public final CardView activeMakeMore;

  @NonNull
  public final FrameLayout activeTg;

  @NonNull
  public final ImageView adBadge;

  @NonNull
  public final FrameLayout adLayout;

  /**
   * Bound to id add_fail_tv, so the field name does not follow the id.
   */
  @NonNull
  public final TextView addFailText;

  /**
   * Bound to id adroot, written without an underscore, unlike ad_layout and ad_badge.
   */
  @NonNull
  public final FrameLayout adRoot;

  /**
   * A LoadingView bound to id animation_view. Its name follows the id, not the view's type.
   */
  @NonNull
  public final LoadingView animationView;

  @NonNull
  public final CardBtn cancelActiveBtn;

  @NonNull
  public final LinearLayout cancelArea;

  @NonNull
  public final TextView cancelTitle;

  @NonNull
  public final TextView cancelWarningText;

  /**
   * closeBtn is typed as FrameLayout, so only FrameLayout and View methods are available on it
   * without a cast.
   */
  @NonNull
  public final FrameLayout closeBtn;

  @NonNull
  public final LinearLayout failArea;

  /**
   * icHow and icSuccess are typed as AppCompatImageView and tipsHow as AppCompatTextView. The view
   * found at ic_how must therefore be an AppCompatImageView or a subclass, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView icHow;

  @NonNull
  public final AppCompatImageView icSuccess;

  @NonNull
  public final CardBtn oopsActiveBtn;

  @NonNull
  public final LinearLayout oopsArea;

  @NonNull
  public final TextView oopsTitle;

  @NonNull
  public final TextView oopsWarningText;

  @NonNull
  public final TextView prepareSubtitle;

  @NonNull
  public final TextView prepareTitle;

  @NonNull
  public final FrameLayout preparingArea;

  @NonNull
  public final CardBtn retryBtn;

  /**
   * Bound to the id root_view. This LinearLayout is found among the root's descendants and is not
   * the FrameLayout root itself.
   */
  @NonNull
  public final LinearLayout rootContent;

  @NonNull
  public final LinearLayout successArea;

  @NonNull
  public final TextView successTitle;

  @NonNull
  public final AppCompatTextView tipsHow;

  @NonNull
  public final ConstraintLayout topArea;

  @NonNull
  public final TextView warningText;

  /**
   * Nine parameters are TextView and four are CardBtn, so swapping two of them in the call from
   * bind would still compile. The argument order there must follow this parameter list exactly.
   */
  private SimulateDownloadBinding(@NonNull FrameLayout rootView, @NonNull CardBtn activeBtn,
      @NonNull CardView activeMakeMore, @NonNull FrameLayout activeTg, @NonNull ImageView adBadge,
      @NonNull FrameLayout adLayout, @NonNull TextView addFailText, @NonNull FrameLayout adRoot,
      @NonNull LoadingView animationView, @NonNull CardBtn cancelActiveBtn,
      @NonNull LinearLayout cancelArea, @NonNull TextView cancelTitle,
      @NonNull TextView cancelWarningText, @NonNull FrameLayout closeBtn,
      @NonNull LinearLayout failArea, @NonNull AppCompatImageView icHow,
      @NonNull AppCompatImageView icSuccess, @NonNull CardBtn oopsActiveBtn,
      @NonNull LinearLayout oopsArea, @NonNull TextView oopsTitle,
      @NonNull TextView oopsWarningText, @NonNull TextView prepareSubtitle,
      @NonNull TextView prepareTitle, @NonNull FrameLayout preparingArea,
      @NonNull CardBtn retryBtn, @NonNull LinearLayout rootContent,
      @NonNull LinearLayout successArea, @NonNull TextView successTitle,
      @NonNull AppCompatTextView tipsHow, @NonNull ConstraintLayout topArea,
      @NonNull TextView warningText) {
    this.rootView = rootView;
    this.activeBtn = activeBtn;
    this.activeMakeMore = activeMakeMore;
    this.activeTg = activeTg;
    this.adBadge = adBadge;
    this.adLayout = adLayout;
    this.addFailText = addFailText;
    this.adRoot = adRoot;
    this.animationView = animationView;
    this.cancelActiveBtn = cancelActiveBtn;
    this.cancelArea = cancelArea;
    this.cancelTitle = cancelTitle;
    this.cancelWarningText = cancelWarningText;
    this.closeBtn = closeBtn;
    this.failArea = failArea;
    this.icHow = icHow;
    this.icSuccess = icSuccess;
    this.oopsActiveBtn = oopsActiveBtn;
    this.oopsArea = oopsArea;
    this.oopsTitle = oopsTitle;
    this.oopsWarningText = oopsWarningText;
    this.prepareSubtitle = prepareSubtitle;
    this.prepareTitle = prepareTitle;
    this.preparingArea = preparingArea;
    this.retryBtn = retryBtn;
    this.rootContent = rootContent;
    this.successArea = successArea;
    this.successTitle = successTitle;
    this.tipsHow = tipsHow;
    this.topArea = topArea;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns FrameLayout rather than View, so callers can use FrameLayout methods on the root
    // without casting.
    return rootView;
  }

  /**
   * The only factory taking a LayoutInflater, so callers always choose the parent and whether to
   * attach.
   */
  @NonNull
  public static SimulateDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only supplies layout params. Passing attachToParent true
    // with a null parent fails at the addView call below.
    View root = inflater.inflate(R.layout.dialog_simulate_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimulateDownloadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With thirty lookups, the first null decides the reported id. If active_btn is present and
    // active_make_more is missing, the message names active_make_more and no later id is checked.
    missingId: {
      id = R.id.active_btn;
      CardBtn activeBtn = ViewBindings.findChildViewById(rootView, id);
      if (activeBtn == null) {
        break missingId;
      }

      id = R.id.active_make_more;
      CardView activeMakeMore = ViewBindings.findChildViewById(rootView, id);
      if (activeMakeMore == null) {
        break missingId;
      }

      id = R.id.active_tg;
      FrameLayout activeTg = ViewBindings.findChildViewById(rootView, id);
      if (activeTg == null) {
        break missingId;
      }

      id = R.id.ad_badge;
      ImageView adBadge = ViewBindings.findChildViewById(rootView, id);
      if (adBadge == null) {
        break missingId;
      }

      id = R.id.ad_layout;
      FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.add_fail_tv;
      TextView addFailText = ViewBindings.findChildViewById(rootView, id);
      if (addFailText == null) {
        break missingId;
      }

      id = R.id.adroot;
      FrameLayout adRoot = ViewBindings.findChildViewById(rootView, id);
      if (adRoot == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LoadingView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.cancel_active_btn;
      CardBtn cancelActiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelActiveBtn == null) {
        break missingId;
      }

      id = R.id.cancel_area;
      LinearLayout cancelArea = ViewBindings.findChildViewById(rootView, id);
      if (cancelArea == null) {
        break missingId;
      }

      id = R.id.cancel_title;
      TextView cancelTitle = ViewBindings.findChildViewById(rootView, id);
      if (cancelTitle == null) {
        break missingId;
      }

      id = R.id.cancel_warning_text;
      TextView cancelWarningText = ViewBindings.findChildViewById(rootView, id);
      if (cancelWarningText == null) {
        break missingId;
      }

      id = R.id.close_btn;
      FrameLayout closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.fail_area;
      LinearLayout failArea = ViewBindings.findChildViewById(rootView, id);
      if (failArea == null) {
        break missingId;
      }

      id = R.id.ic_how;
      AppCompatImageView icHow = ViewBindings.findChildViewById(rootView, id);
      if (icHow == null) {
        break missingId;
      }

      id = R.id.ic_success;
      AppCompatImageView icSuccess = ViewBindings.findChildViewById(rootView, id);
      if (icSuccess == null) {
        break missingId;
      }

      id = R.id.oops_active_btn;
      CardBtn oopsActiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (oopsActiveBtn == null) {
        break missingId;
      }

      id = R.id.oops_area;
      LinearLayout oopsArea = ViewBindings.findChildViewById(rootView, id);
      if (oopsArea == null) {
        break missingId;
      }

      id = R.id.oops_title;
      TextView oopsTitle = ViewBindings.findChildViewById(rootView, id);
      if (oopsTitle == null) {
        break missingId;
      }

      id = R.id.oops_warning_text;
      TextView oopsWarningText = ViewBindings.findChildViewById(rootView, id);
      if (oopsWarningText == null) {
        break missingId;
      }

      id = R.id.prepare_subtitle;
      TextView prepareSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (prepareSubtitle == null) {
        break missingId;
      }

      id = R.id.prepare_title;
      TextView prepareTitle = ViewBindings.findChildViewById(rootView, id);
      if (prepareTitle == null) {
        break missingId;
      }

      id = R.id.preparing_area;
      FrameLayout preparingArea = ViewBindings.findChildViewById(rootView, id);
      if (preparingArea == null) {
        break missingId;
      }

      id = R.id.retry_btn;
      CardBtn retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      // The id root_view feeds the rootContent field, so the layout must contain a descendant with
      // that id in addition to the FrameLayout root.
      id = R.id.root_view;
      LinearLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      id = R.id.success_area;
      LinearLayout successArea = ViewBindings.findChildViewById(rootView, id);
      if (successArea == null) {
        break missingId;
      }

      id = R.id.success_title;
      TextView successTitle = ViewBindings.findChildViewById(rootView, id);
      if (successTitle == null) {
        break missingId;
      }

      id = R.id.tips_how;
      AppCompatTextView tipsHow = ViewBindings.findChildViewById(rootView, id);
      if (tipsHow == null) {
        break missingId;
      }

      id = R.id.top_area;
      ConstraintLayout topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      id = R.id.warning_text;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      // Reached only when all thirty children were found. The layout root must be a FrameLayout or
      // this cast throws ClassCastException.
      return new SimulateDownloadBinding((FrameLayout) rootView, activeBtn, activeMakeMore,
          activeTg, adBadge, adLayout, addFailText, adRoot, animationView, cancelActiveBtn,
          cancelArea, cancelTitle, cancelWarningText, closeBtn, failArea, icHow, icSuccess,
          oopsActiveBtn, oopsArea, oopsTitle, oopsWarningText, prepareSubtitle, prepareTitle,
          preparingArea, retryBtn, rootContent, successArea, successTitle, tipsHow, topArea,
          warningText);
    }
    // The id left from the failed lookup is turned into its full resource name, such as
    // package:id/warning_text when warning_text was the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
