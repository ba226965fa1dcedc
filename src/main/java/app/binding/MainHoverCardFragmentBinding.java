/*
 * Gives typed access to the views of the hover-card fragment layout. inflate creates the layout
 * and hands its root to bind. bind finds nine required children in a fixed order, one id at a
 * time, and builds an immutable holder. A failed lookup stops at the first missing id and throws,
 * so a partly filled binding is never returned. The views come in two numbered sets, each with a
 * button, an info text, a second text and a constraint group.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lokiai.facetoon.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainHoverCardFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView btnJoinNow1;

  @NonNull
  public final TextView btnJoinNow2;

  /**
   * The field name differs from the layout id: this view is bound from R.id.honer_actions.
   */
  @NonNull
  public final LinearLayout honorActions;

  @NonNull
  public final ConstraintLayout hoverWagroupStyle1;

  @NonNull
  public final ConstraintLayout hoverWagroupStyle2;

  @NonNull
  public final TextView info1;

  @NonNull
  public final TextView info2;

  @NonNull
  public final TextView onWhatsapp1;

  @NonNull
  public final TextView onWhatsapp2;

  private MainHoverCardFragmentBinding(@NonNull FrameLayout root, @NonNull TextView btnJoinNow1,
      @NonNull TextView btnJoinNow2, @NonNull LinearLayout honorActions,
      @NonNull ConstraintLayout hoverWagroupStyle1,
      @NonNull ConstraintLayout hoverWagroupStyle2, @NonNull TextView info1, @NonNull TextView info2,
      @NonNull TextView onWhatsapp1, @NonNull TextView onWhatsapp2) {
    this.root = root;
    this.btnJoinNow1 = btnJoinNow1;
    this.btnJoinNow2 = btnJoinNow2;
    this.honorActions = honorActions;
    this.hoverWagroupStyle1 = hoverWagroupStyle1;
    this.hoverWagroupStyle2 = hoverWagroupStyle2;
    this.info1 = info1;
    this.info2 = info2;
    this.onWhatsapp1 = onWhatsapp1;
    this.onWhatsapp2 = onWhatsapp2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * The layout is always inflated with attachToRoot false, so the returned view is the layout root
   * and not parent; a given parent still supplies layout params. When attachToParent is true the
   * root is added with addView, so parent must be non-null in that case.
   */
  @NonNull
  public static MainHoverCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_hover_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainHoverCardFragmentBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last assigned value survives the break and
    // names the missing view.
    int id;
    missingId: {
      // Example: if both join buttons are found but honer_actions is not, id still holds
      // R.id.honer_actions, so the message names that entry and the later ids are never searched.
      id = R.id.btn_join_now_1;
      TextView btnJoinNow1 = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinNow1 == null) {
        break missingId;
      }

      id = R.id.btn_join_now_2;
      TextView btnJoinNow2 = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinNow2 == null) {
        break missingId;
      }

      id = R.id.honer_actions;
      LinearLayout honorActions = ViewBindings.findChildViewById(rootView, id);
      if (honorActions == null) {
        break missingId;
      }

      id = R.id.hover_wagroup_style_1;
      ConstraintLayout hoverWagroupStyle1 = ViewBindings.findChildViewById(rootView, id);
      if (hoverWagroupStyle1 == null) {
        break missingId;
      }

      id = R.id.hover_wagroup_style_2;
      ConstraintLayout hoverWagroupStyle2 = ViewBindings.findChildViewById(rootView, id);
      if (hoverWagroupStyle2 == null) {
        break missingId;
      }

      id = R.id.info_1;
      TextView info1 = ViewBindings.findChildViewById(rootView, id);
      if (info1 == null) {
        break missingId;
      }

      id = R.id.info_2;
      TextView info2 = ViewBindings.findChildViewById(rootView, id);
      if (info2 == null) {
        break missingId;
      }

      id = R.id.on_whatsapp_1;
      TextView onWhatsapp1 = ViewBindings.findChildViewById(rootView, id);
      if (onWhatsapp1 == null) {
        break missingId;
      }

      id = R.id.on_whatsapp_2;
      TextView onWhatsapp2 = ViewBindings.findChildViewById(rootView, id);
      if (onWhatsapp2 == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout only once all nine children exist; a root of another type
      // throws ClassCastException here.
      return new MainHoverCardFragmentBinding((FrameLayout) rootView, btnJoinNow1, btnJoinNow2,
          honorActions, hoverWagroupStyle1, hoverWagroupStyle2, info1, info2, onWhatsapp1,
          onWhatsapp2);
    }
    // getResourceName gives the id in its fully qualified package:type/entry form, which the
    // message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
