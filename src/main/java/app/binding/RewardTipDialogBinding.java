/*
 * Binds the reward_tip_dialog layout, rooted in a RelativeLayout, to a holder of seven children:
 * two CardViews, two CardBtn buttons, two ImageViews and an ITextView. inflate builds the tree and
 * passes the root to bind. bind looks each child up by id in a fixed order and builds the holder
 * only if all seven exist; otherwise it throws with the first missing id's resource name. There is
 * no parent-free inflate overload, so callers pass null and false themselves.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrolin.uikit.widget.ITextView;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.widgets.CardBtn;

public final class RewardTipDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ITextView dialogTitle;

  @NonNull
  public final CardBtn loginBtn;

  @NonNull
  public final CardBtn rewardBtn;

  @NonNull
  public final CardView rewardDlg;

  @NonNull
  public final CardView rewardTip;

  @NonNull
  public final ImageView tipBtn;

  /**
   * Three pairs of parameters share a type: loginBtn and rewardBtn, rewardDlg and rewardTip,
   * closeBtn and tipBtn. A swapped argument in bind would still compile and bind the wrong views,
   * so keep the call matched to this signature.
   */
  private RewardTipDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeBtn,
      @NonNull ITextView dialogTitle, @NonNull CardBtn loginBtn, @NonNull CardBtn rewardBtn,
      @NonNull CardView rewardDlg, @NonNull CardView rewardTip, @NonNull ImageView tipBtn) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.dialogTitle = dialogTitle;
    this.loginBtn = loginBtn;
    this.rewardBtn = rewardBtn;
    this.rewardDlg = rewardDlg;
    this.rewardTip = rewardTip;
    this.tipBtn = tipBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardTipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root even when a parent is given. addView below does the
    // attaching, and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.reward_tip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardTipDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.close_btn;
      // Lookups search beneath rootView in order of id name, so the first missing id in that order
      // is the one reported.
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      ITextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.login_btn;
      CardBtn loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.reward_btn;
      CardBtn rewardBtn = ViewBindings.findChildViewById(rootView, id);
      if (rewardBtn == null) {
        break missingId;
      }

      id = R.id.reward_dlg;
      CardView rewardDlg = ViewBindings.findChildViewById(rootView, id);
      if (rewardDlg == null) {
        break missingId;
      }

      id = R.id.reward_tip;
      CardView rewardTip = ViewBindings.findChildViewById(rootView, id);
      if (rewardTip == null) {
        break missingId;
      }

      id = R.id.tip_btn;
      ImageView tipBtn = ViewBindings.findChildViewById(rootView, id);
      if (tipBtn == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after all lookups, so a root of another type fails with
      // ClassCastException only once every child was found.
      return new RewardTipDialogBinding((RelativeLayout) rootView, closeBtn, dialogTitle, loginBtn,
          rewardBtn, rewardDlg, rewardTip, tipBtn);
    }
    // For example, if only tip_btn is missing, the six earlier lookups pass and the message ends
    // in package:id/tip_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
