/*
 * Holds typed references to the views of a screen layout whose root is a
 * NestedCoordinatorLayoutForMineFragment: an app bar, a toolbar, an avatar, several text labels,
 * tabs, a ViewPager2 and more. inflate inflates the layout and passes its root to bind. bind looks
 * up all twenty-five children by id in declaration order and passes them to the private
 * constructor, which only stores them. Every field is final and set once construction succeeds, so
 * callers can use the fields without null checks. A layout that lacks any of these ids fails
 * inside bind, not later when a field is used.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.main.mine.v3.StatusBarSizeView;
import com.bratelio.sticker.widgets.CircleAvatarView;
import com.bratelio.sticker.widgets.NestedCoordinatorLayoutForMineFragment;
import com.bratelio.sticker.widgets.waterripple.WaterRippleImageView;

public final class FragmentMineV3Binding implements ViewBinding {
  @NonNull
  private final NestedCoordinatorLayoutForMineFragment root;

  /**
   * First in the lookup order, so when the root holds none of these ids, app_bar_layout is the id
   * the error names.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CircleAvatarView avatar;

  @NonNull
  public final SimpleDraweeView bg;

  @NonNull
  public final CardView cardAvatar;

  @NonNull
  public final StatusBarSizeView clTopStatus;

  @NonNull
  public final LinearLayout llFollows;

  @NonNull
  public final CardView loginBtn;

  @NonNull
  public final AppCompatTextView numFollowing;

  @NonNull
  public final AppCompatTextView numFollows;

  @NonNull
  public final AppCompatTextView numSticker;

  @NonNull
  public final TextView pinNameTv;

  @NonNull
  public final TextView profile;

  @NonNull
  public final WaterRippleImageView settings;

  @NonNull
  public final ImageView settingsIv;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView tipsFollowing;

  @NonNull
  public final AppCompatTextView tipsFollows;

  @NonNull
  public final AppCompatTextView tipsSticker;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView userBio;

  @NonNull
  public final AppCompatTextView userLink;

  @NonNull
  public final AppCompatTextView userLoginTips;

  @NonNull
  public final AppCompatTextView userNickname;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Last in the lookup order, so its absence is reported only after the other twenty-four lookups
   * have all succeeded.
   */
  @NonNull
  public final FrameLayout waGroup;

  /**
   * Parameters follow the lookup order in bind. Adding a view means changing the fields, this
   * list, the assignments and the lookup chain together. Many parameters share the
   * AppCompatTextView type, so a swapped argument would still compile and silently bind the wrong
   * views.
   */
  private FragmentMineV3Binding(@NonNull NestedCoordinatorLayoutForMineFragment root,
      @NonNull AppBarLayout appBarLayout, @NonNull CircleAvatarView avatar,
      @NonNull SimpleDraweeView bg, @NonNull CardView cardAvatar,
      @NonNull StatusBarSizeView clTopStatus, @NonNull LinearLayout llFollows,
      @NonNull CardView loginBtn, @NonNull AppCompatTextView numFollowing,
      @NonNull AppCompatTextView numFollows, @NonNull AppCompatTextView numSticker,
      @NonNull TextView pinNameTv, @NonNull TextView profile, @NonNull WaterRippleImageView settings,
      @NonNull ImageView settingsIv, @NonNull TabLayout tabLayout,
      @NonNull AppCompatTextView tipsFollowing, @NonNull AppCompatTextView tipsFollows,
      @NonNull AppCompatTextView tipsSticker, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView userBio, @NonNull AppCompatTextView userLink,
      @NonNull AppCompatTextView userLoginTips, @NonNull AppCompatTextView userNickname,
      @NonNull ViewPager2 viewPager, @NonNull FrameLayout waGroup) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.avatar = avatar;
    this.bg = bg;
    this.cardAvatar = cardAvatar;
    this.clTopStatus = clTopStatus;
    this.llFollows = llFollows;
    this.loginBtn = loginBtn;
    this.numFollowing = numFollowing;
    this.numFollows = numFollows;
    this.numSticker = numSticker;
    this.pinNameTv = pinNameTv;
    this.profile = profile;
    this.settings = settings;
    this.settingsIv = settingsIv;
    this.tabLayout = tabLayout;
    this.tipsFollowing = tipsFollowing;
    this.tipsFollows = tipsFollows;
    this.tipsSticker = tipsSticker;
    this.toolbar = toolbar;
    this.userBio = userBio;
    this.userLink = userLink;
    this.userLoginTips = userLoginTips;
    this.userNickname = userNickname;
    this.viewPager = viewPager;
    this.waGroup = waGroup;
  }

  @Override
  @NonNull
  public NestedCoordinatorLayoutForMineFragment getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMineV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the layout root, which
    // bind casts. With attachToParent true the inflater would return parent instead. Attaching by
    // hand afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached, so a missing child throws after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMineV3Binding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    // If, say, app_bar_layout and avatar are found but bg is not, id still holds R.id.bg when
    // break leaves this block. The message then names bg, and the remaining twenty-two lookups are
    // skipped.
    missingId: {
      // The order of these lookups decides which id the error names when several are missing: it
      // is the first missing one in this sequence, not in the layout file.
      id = R.id.app_bar_layout;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and returns null when nothing matches. The cast fails only if the view with that id has an
      // incompatible type.
      AppBarLayout appBarLayout = ((AppBarLayout) ViewBindings.findChildViewById(rootView, id));
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.avatar;
      CircleAvatarView avatar = ((CircleAvatarView) ViewBindings.findChildViewById(rootView, id));
      if (avatar == null) {
        break missingId;
      }

      // R.id.bg is also used by another binding, but the search covers only views below this
      // rootView, so the match comes from this layout.
      id = R.id.bg;
      SimpleDraweeView bg = ((SimpleDraweeView) ViewBindings.findChildViewById(rootView, id));
      if (bg == null) {
        break missingId;
      }

      id = R.id.card_avatar;
      CardView cardAvatar = ((CardView) ViewBindings.findChildViewById(rootView, id));
      if (cardAvatar == null) {
        break missingId;
      }

      id = R.id.cl_top_status;
      StatusBarSizeView clTopStatus = ((StatusBarSizeView) ViewBindings.findChildViewById(rootView, id));
      if (clTopStatus == null) {
        break missingId;
      }

      id = R.id.ll_follows;
      LinearLayout llFollows = ((LinearLayout) ViewBindings.findChildViewById(rootView, id));
      if (llFollows == null) {
        break missingId;
      }

      id = R.id.login_btn;
      CardView loginBtn = ((CardView) ViewBindings.findChildViewById(rootView, id));
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.num_following;
      AppCompatTextView numFollowing = ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id));
      if (numFollowing == null) {
        break missingId;
      }

      id = R.id.num_follows;
      AppCompatTextView numFollows = ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id));
      if (numFollows == null) {
        break missingId;
      }

      id = R.id.num_sticker;
      AppCompatTextView numSticker = ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id));
      if (numSticker == null) {
        break missingId;
      }

      id = R.id.pin_name_tv;
      TextView pinNameTv = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (pinNameTv == null) {
        break missingId;
      }

      id = R.id.profile;
      TextView profile = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (profile == null) {
        break missingId;
      }

      id = R.id.settings;
      WaterRippleImageView settings = ((WaterRippleImageView) ViewBindings.findChildViewById(rootView, id));
      if (settings == null) {
        break missingId;
      }

      id = R.id.settings_iv;
      ImageView settingsIv = ((ImageView) ViewBindings.findChildViewById(rootView, id));
      if (settingsIv == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ((TabLayout) ViewBindings.findChildViewById(rootView, id));
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tips_following;
      AppCompatTextView tipsFollowing = ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id));
      if (tipsFollowing == null) {
        break missingId;
      }

      id = R.id.tips_follows;
      AppCompatTextView tipsFollows = ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id));
      if (tipsFollows == null) {
        break missingId;
      }

      id = R.id.tips_sticker;
      AppCompatTextView tipsSticker = ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id));
      if (tipsSticker == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ((Toolbar) ViewBindings.findChildViewById(rootView, id));
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_bio;
      AppCompatTextView userBio = ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id));
      if (userBio == null) {
        break missingId;
      }

      id = R.id.user_link;
      AppCompatTextView userLink = ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id));
      if (userLink == null) {
        break missingId;
      }

      id = R.id.user_login_tips;
      AppCompatTextView userLoginTips = ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id));
      if (userLoginTips == null) {
        break missingId;
      }

      id = R.id.user_nickname;
      AppCompatTextView userNickname = ((AppCompatTextView) ViewBindings.findChildViewById(rootView, id));
      if (userNickname == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ((ViewPager2) ViewBindings.findChildViewById(rootView, id));
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.wa_grouop;
      FrameLayout waGroup = ((FrameLayout) ViewBindings.findChildViewById(rootView, id));
      if (waGroup == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeed. The root cast happens here, after them.
      return new FragmentMineV3Binding((NestedCoordinatorLayoutForMineFragment) rootView,
          appBarLayout, avatar, bg, cardAvatar, clTopStatus, llFollows, loginBtn, numFollowing,
          numFollows, numSticker, pinNameTv, profile, settings, settingsIv, tabLayout, tipsFollowing,
          tipsFollows, tipsSticker, toolbar, userBio, userLink, userLoginTips, userNickname,
          viewPager, waGroup);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, which keeps the non-null contract of bind and of
    // every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
