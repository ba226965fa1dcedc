/*
 * Holds typed references to sixteen views of the activity_multi_tag_sticker1 layout, plus its
 * ConstraintLayout root. Both inflate overloads end in bind, which resolves the children in a
 * fixed order and stops at the first one that is absent, throwing a NullPointerException that
 * names its resource. Every field is final and assigned once in the private constructor, so the
 * binding stays tied to the tree it was built from. The layout holds two parallel sets of title
 * views, title1 and title2, each with a back image, follow card, follow text and title text, and
 * bind requires both sets to exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.calrolin.uikit.widget.loading.LoadingView;
import com.lokiai.facetoon.R;

public final class MultiTagStickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView contentList;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LoadingView defaultLoading;

  /**
   * title1 is a nested ConstraintLayout found by id, separate from the root ConstraintLayout that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout title1;

  /**
   * title1Area and title1Back are bound to the ids title1_area1 and title1_back1, so renaming
   * those ids in the layout needs matching changes in bind, not just here.
   */
  @NonNull
  public final LinearLayout title1Area;

  @NonNull
  public final ImageView title1Back;

  @NonNull
  public final MaterialCardView title1FollowCard;

  @NonNull
  public final TextView title1FollowText;

  @NonNull
  public final TextView title1Text;

  /**
   * title2 is an appcompat Toolbar while title1 is a ConstraintLayout, so the two title sets
   * differ in container type even though their children match.
   */
  @NonNull
  public final Toolbar title2;

  @NonNull
  public final ImageView title2Back;

  @NonNull
  public final MaterialCardView title2FollowCard;

  @NonNull
  public final TextView title2FollowText;

  @NonNull
  public final TextView title2Text;

  @NonNull
  public final ImageView topPic;

  private MultiTagStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView contentList,
      @NonNull CoordinatorLayout coordinator, @NonNull LoadingView defaultLoading,
      @NonNull ConstraintLayout title1, @NonNull LinearLayout title1Area,
      @NonNull ImageView title1Back, @NonNull MaterialCardView title1FollowCard,
      @NonNull TextView title1FollowText, @NonNull TextView title1Text, @NonNull Toolbar title2,
      @NonNull ImageView title2Back, @NonNull MaterialCardView title2FollowCard,
      @NonNull TextView title2FollowText, @NonNull TextView title2Text, @NonNull ImageView topPic) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentList = contentList;
    this.coordinator = coordinator;
    this.defaultLoading = defaultLoading;
    this.title1 = title1;
    this.title1Area = title1Area;
    this.title1Back = title1Back;
    this.title1FollowCard = title1FollowCard;
    this.title1FollowText = title1FollowText;
    this.title1Text = title1Text;
    this.title2 = title2;
    this.title2Back = title2Back;
    this.title2FollowCard = title2FollowCard;
    this.title2FollowText = title2FollowText;
    this.title2Text = title2Text;
    this.topPic = topPic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiTagStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiTagStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only shapes the root's layout params. When
    // attachToParent is true, the explicit addView below needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_multi_tag_sticker1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiTagStickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and the first null ends the block, so only the earliest
    // missing id is reported even when several are absent. For example, with coordinator and
    // top_pic both gone, the message names coordinator.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.content_list;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.default_loading;
      LoadingView defaultLoading = ViewBindings.findChildViewById(rootView, id);
      if (defaultLoading == null) {
        break missingId;
      }

      id = R.id.title1;
      ConstraintLayout title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title1_area1;
      LinearLayout title1Area = ViewBindings.findChildViewById(rootView, id);
      if (title1Area == null) {
        break missingId;
      }

      id = R.id.title1_back1;
      ImageView title1Back = ViewBindings.findChildViewById(rootView, id);
      if (title1Back == null) {
        break missingId;
      }

      id = R.id.title1_follow_card;
      MaterialCardView title1FollowCard = ViewBindings.findChildViewById(rootView, id);
      if (title1FollowCard == null) {
        break missingId;
      }

      id = R.id.title1_follow_text;
      TextView title1FollowText = ViewBindings.findChildViewById(rootView, id);
      if (title1FollowText == null) {
        break missingId;
      }

      id = R.id.title1_text;
      TextView title1Text = ViewBindings.findChildViewById(rootView, id);
      if (title1Text == null) {
        break missingId;
      }

      id = R.id.title2;
      Toolbar title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title2_back;
      ImageView title2Back = ViewBindings.findChildViewById(rootView, id);
      if (title2Back == null) {
        break missingId;
      }

      id = R.id.title2_follow_card;
      MaterialCardView title2FollowCard = ViewBindings.findChildViewById(rootView, id);
      if (title2FollowCard == null) {
        break missingId;
      }

      id = R.id.title2_follow_text;
      TextView title2FollowText = ViewBindings.findChildViewById(rootView, id);
      if (title2FollowText == null) {
        break missingId;
      }

      id = R.id.title2_text;
      TextView title2Text = ViewBindings.findChildViewById(rootView, id);
      if (title2Text == null) {
        break missingId;
      }

      id = R.id.top_pic;
      ImageView topPic = ViewBindings.findChildViewById(rootView, id);
      if (topPic == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout.
      return new MultiTagStickerBinding((ConstraintLayout) rootView, appBarLayout, contentList,
          coordinator, defaultLoading, title1, title1Area, title1Back, title1FollowCard,
          title1FollowText, title1Text, title2, title2Back, title2FollowCard, title2FollowText,
          title2Text, topPic);
    }
    // getResourceName yields the full package:id/name form, so the message identifies the exact id
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
