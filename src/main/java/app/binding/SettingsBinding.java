/*
 * Gives typed access to the thirty views of the activity_settings layout, whose root is a
 * LinearLayout. The inflate overloads create the tree and delegate to bind. bind looks up each
 * child by id in the order the fields are declared and fills the private constructor's thirty-one
 * arguments. The first child that cannot be found ends binding with a NullPointerException naming
 * its resource, so no partly filled instance is returned. The fields are public and final, so
 * callers read the views directly and cannot reassign them.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.lokiai.facetoon.R;
import com.bratelio.sticker.moudle.main.mine.view.MineSettingsItemView;
import com.bratelio.sticker.widgets.CircleAvatarView;
import com.bratelio.sticker.widgets.CommonTitleView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound through a cast to CircleAvatarView. If the layout put another widget type under
   * R.id.avatar, bind fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final CircleAvatarView avatar;

  @NonNull
  public final ImageView avatarNew;

  /**
   * Typed as plain View, so bind accepts whatever widget carries this id without a cast; the same
   * holds for itemNoti and placeholder.
   */
  @NonNull
  public final View bgNotiLeft;

  /**
   * Cast to TextView, so any TextView subclass placed under this id in the layout is accepted.
   */
  @NonNull
  public final TextView btEraseUserData;

  /**
   * A nested ConstraintLayout found by id inside the root; the views beneath it are still reached
   * by the same root lookup, which searches the whole tree.
   */
  @NonNull
  public final ConstraintLayout clUserInfo;

  /**
   * One of nine fields typed as MineSettingsItemView. Each is cast from the lookup result, so the
   * layout must use that class, or a subclass, for every such id.
   */
  @NonNull
  public final MineSettingsItemView clear;

  @NonNull
  public final MineSettingsItemView cmp;

  /**
   * A CommonTitleView bound like any other child; bind only finds and casts it and sets nothing on
   * it.
   */
  @NonNull
  public final CommonTitleView commonTitle;

  @NonNull
  public final AppCompatTextView edit;

  @NonNull
  public final MineSettingsItemView feedback;

  /**
   * A ConstraintLayout Group is itself a View with an id, so it is found by the same lookup as
   * ordinary widgets; the same applies to groupNotLoginTips and notiArea.
   */
  @NonNull
  public final Group groupLoginTips;

  @NonNull
  public final Group groupNotLoginTips;

  /**
   * Cast to AppCompatImageView, which is stricter than avatarNew: that field needs only ImageView.
   */
  @NonNull
  public final AppCompatImageView icNoti;

  @NonNull
  public final View itemNoti;

  @NonNull
  public final AppCompatTextView nickname;

  @NonNull
  public final Group notiArea;

  @NonNull
  public final View placeholder;

  @NonNull
  public final MineSettingsItemView privacy;

  @NonNull
  public final MineSettingsItemView rate;

  /**
   * Looked up by id like the rest, so the scrolling container is a descendant of the LinearLayout
   * root rather than the root itself.
   */
  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final MineSettingsItemView settingsDiscord;

  @NonNull
  public final MineSettingsItemView settingsShareApp;

  /**
   * Cast to SwitchCompat, so a platform Switch under R.id.switch_noti would fail the cast.
   */
  @NonNull
  public final SwitchCompat switchNoti;

  @NonNull
  public final AppCompatTextView tipsLogin1;

  @NonNull
  public final AppCompatTextView tipsLogin2;

  @NonNull
  public final AppCompatTextView tipsNoti;

  @NonNull
  public final AppCompatTextView tipsNoti2;

  /**
   * Unlike the other tips fields, which are text views, this one is cast to AppCompatButton.
   */
  @NonNull
  public final AppCompatButton tipsSignOut;

  @NonNull
  public final MineSettingsItemView tos;

  @NonNull
  public final MineSettingsItemView version;

  /**
   * Private and reached only through bind, so each argument has passed its null check before it is
   * stored.
   */
  private SettingsBinding(@NonNull LinearLayout rootView, @NonNull CircleAvatarView avatar,
      @NonNull ImageView avatarNew, @NonNull View bgNotiLeft, @NonNull TextView btEraseUserData,
      @NonNull ConstraintLayout clUserInfo, @NonNull MineSettingsItemView clear,
      @NonNull MineSettingsItemView cmp, @NonNull CommonTitleView commonTitle,
      @NonNull AppCompatTextView edit, @NonNull MineSettingsItemView feedback,
      @NonNull Group groupLoginTips, @NonNull Group groupNotLoginTips,
      @NonNull AppCompatImageView icNoti, @NonNull View itemNoti, @NonNull AppCompatTextView nickname,
      @NonNull Group notiArea, @NonNull View placeholder, @NonNull MineSettingsItemView privacy,
      @NonNull MineSettingsItemView rate, @NonNull NestedScrollView scrollContainer,
      @NonNull MineSettingsItemView settingsDiscord,
      @NonNull MineSettingsItemView settingsShareApp, @NonNull SwitchCompat switchNoti,
      @NonNull AppCompatTextView tipsLogin1, @NonNull AppCompatTextView tipsLogin2,
      @NonNull AppCompatTextView tipsNoti, @NonNull AppCompatTextView tipsNoti2,
      @NonNull AppCompatButton tipsSignOut, @NonNull MineSettingsItemView tos,
      @NonNull MineSettingsItemView version) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarNew = avatarNew;
    this.bgNotiLeft = bgNotiLeft;
    this.btEraseUserData = btEraseUserData;
    this.clUserInfo = clUserInfo;
    this.clear = clear;
    this.cmp = cmp;
    this.commonTitle = commonTitle;
    this.edit = edit;
    this.feedback = feedback;
    this.groupLoginTips = groupLoginTips;
    this.groupNotLoginTips = groupNotLoginTips;
    this.icNoti = icNoti;
    this.itemNoti = itemNoti;
    this.nickname = nickname;
    this.notiArea = notiArea;
    this.placeholder = placeholder;
    this.privacy = privacy;
    this.rate = rate;
    this.scrollContainer = scrollContainer;
    this.settingsDiscord = settingsDiscord;
    this.settingsShareApp = settingsShareApp;
    this.switchNoti = switchNoti;
    this.tipsLogin1 = tipsLogin1;
    this.tipsLogin2 = tipsLogin2;
    this.tipsNoti = tipsNoti;
    this.tipsNoti2 = tipsNoti2;
    this.tipsSignOut = tipsSignOut;
    this.tos = tos;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout the binding was made from, which is the view to attach or to set as
    // content.
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from its own layout attributes until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that inflate returns the LinearLayout root rather than the
    // parent. Attaching, when requested, is done afterwards by addView.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Each step stores the id it is about to check before checking it, so a break leaves id naming
    // exactly the view that failed. A layout lacking switch_noti reports that id even if tos and
    // version are also missing, because checks after the first miss never run.
    missingId: {
      id = R.id.avatar;
      CircleAvatarView avatar = (CircleAvatarView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_new;
      ImageView avatarNew = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarNew == null) {
        break missingId;
      }

      id = R.id.bg_noti_left;
      View bgNotiLeft = ViewBindings.findChildViewById(rootView, id);
      if (bgNotiLeft == null) {
        break missingId;
      }

      id = R.id.btEraseUserData;
      TextView btEraseUserData = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btEraseUserData == null) {
        break missingId;
      }

      id = R.id.cl_user_info;
      ConstraintLayout clUserInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = R.id.clear;
      MineSettingsItemView clear = (MineSettingsItemView) ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.cmp;
      MineSettingsItemView cmp = (MineSettingsItemView) ViewBindings.findChildViewById(rootView, id);
      if (cmp == null) {
        break missingId;
      }

      id = R.id.common_title;
      CommonTitleView commonTitle = (CommonTitleView) ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      id = R.id.edit;
      AppCompatTextView edit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.feedback;
      MineSettingsItemView feedback = (MineSettingsItemView) ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.group_login_tips;
      Group groupLoginTips = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupLoginTips == null) {
        break missingId;
      }

      id = R.id.group_not_login_tips;
      Group groupNotLoginTips = (Group) ViewBindings.findChildViewById(rootView, id);
      if (groupNotLoginTips == null) {
        break missingId;
      }

      id = R.id.ic_noti;
      AppCompatImageView icNoti = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icNoti == null) {
        break missingId;
      }

      id = R.id.item_noti;
      View itemNoti = ViewBindings.findChildViewById(rootView, id);
      if (itemNoti == null) {
        break missingId;
      }

      id = R.id.nickname;
      AppCompatTextView nickname = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.noti_area;
      Group notiArea = (Group) ViewBindings.findChildViewById(rootView, id);
      if (notiArea == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.privacy;
      MineSettingsItemView privacy = (MineSettingsItemView) ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.rate;
      MineSettingsItemView rate = (MineSettingsItemView) ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.settings_discord;
      MineSettingsItemView settingsDiscord = (MineSettingsItemView) ViewBindings.findChildViewById(rootView, id);
      if (settingsDiscord == null) {
        break missingId;
      }

      id = R.id.settings_share_app;
      MineSettingsItemView settingsShareApp = (MineSettingsItemView) ViewBindings.findChildViewById(rootView, id);
      if (settingsShareApp == null) {
        break missingId;
      }

      id = R.id.switch_noti;
      SwitchCompat switchNoti = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchNoti == null) {
        break missingId;
      }

      id = R.id.tips_login1;
      AppCompatTextView tipsLogin1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tipsLogin1 == null) {
        break missingId;
      }

      id = R.id.tips_login2;
      AppCompatTextView tipsLogin2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tipsLogin2 == null) {
        break missingId;
      }

      id = R.id.tips_noti;
      AppCompatTextView tipsNoti = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tipsNoti == null) {
        break missingId;
      }

      id = R.id.tips_noti2;
      AppCompatTextView tipsNoti2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tipsNoti2 == null) {
        break missingId;
      }

      id = R.id.tips_sign_out;
      AppCompatButton tipsSignOut = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (tipsSignOut == null) {
        break missingId;
      }

      id = R.id.tos;
      MineSettingsItemView tos = (MineSettingsItemView) ViewBindings.findChildViewById(rootView, id);
      if (tos == null) {
        break missingId;
      }

      id = R.id.version;
      MineSettingsItemView version = (MineSettingsItemView) ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Many arguments share a
      // type, so swapping two MineSettingsItemView arguments would compile and silently bind the
      // wrong views.
      return new SettingsBinding((LinearLayout) rootView, avatar, avatarNew, bgNotiLeft,
          btEraseUserData, clUserInfo, clear, cmp, commonTitle, edit, feedback, groupLoginTips,
          groupNotLoginTips, icNoti, itemNoti, nickname, notiArea, placeholder, privacy, rate,
          scrollContainer, settingsDiscord, settingsShareApp, switchNoti, tipsLogin1, tipsLogin2,
          tipsNoti, tipsNoti2, tipsSignOut, tos, version);
    }
    // Reached only by a break. getResourceName turns the stored id into a package:type/entry name,
    // so the message ends in, say, id/tips_noti2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
