/*
 * Gives each drawable resource a named integer ID, which Java code passes wherever a drawable is
 * expected instead of a raw number. The 156 fields hold consecutive IDs from 0x7f08047f to
 * 0x7f08051a. Each is a static final int with a constant initializer, so javac inlines it into
 * every class that refers to it. Changing a value here without recompiling those callers leaves
 * them holding the old number. The class holds no state and needs no particular order of calls,
 * and its private constructor blocks instantiation.
 */
package com.dratetia.textsticker;

public final class R$drawable {
  /**
   * Read as an Android resource ID, 0x7f marks the app package, 0x08 is the type byte every field
   * in this class shares, and 0x047f is the entry. The last field, at 0x051a, is 0x051a - 0x047f =
   * 155 steps later, which matches 156 fields.
   */
  public static final int mbridge_arrow_down_white = 0x7f08047f;

  public static final int mbridge_arrow_down_white_blackbg = 0x7f080480;

  public static final int mbridge_arrow_up_black = 0x7f080481;

  public static final int mbridge_arrow_up_white = 0x7f080482;

  public static final int mbridge_banner_close = 0x7f080483;

  public static final int mbridge_bottom_media_control = 0x7f080484;

  public static final int mbridge_cm_alertview_bg = 0x7f080485;

  /**
   * These three entries share a base name, with _nor and _pressed variants, and each has its own
   * ID: 0x7f080486, 0x7f080487 and 0x7f080488. The plain name is a resource of its own with its
   * own ID.
   */
  public static final int mbridge_cm_alertview_cancel_bg = 0x7f080486;

  public static final int mbridge_cm_alertview_cancel_bg_nor = 0x7f080487;

  public static final int mbridge_cm_alertview_cancel_bg_pressed = 0x7f080488;

  public static final int mbridge_cm_alertview_confirm_bg = 0x7f080489;

  public static final int mbridge_cm_alertview_confirm_bg_nor = 0x7f08048a;

  public static final int mbridge_cm_alertview_confirm_bg_pressed = 0x7f08048b;

  /**
   * The backward, exits, forward and refresh groups below repeat this layout of a base name plus
   * suffixed variants. Backward and forward each have four IDs (base, disabled, nor, selected),
   * while exits and refresh each have three. Code that picks a variant must name the exact field.
   */
  public static final int mbridge_cm_backward = 0x7f08048c;

  public static final int mbridge_cm_backward_disabled = 0x7f08048d;

  public static final int mbridge_cm_backward_nor = 0x7f08048e;

  public static final int mbridge_cm_backward_selected = 0x7f08048f;

  public static final int mbridge_cm_browser = 0x7f080490;

  public static final int mbridge_cm_btn_shake = 0x7f080491;

  public static final int mbridge_cm_circle_50black = 0x7f080492;

  public static final int mbridge_cm_end_animation = 0x7f080493;

  public static final int mbridge_cm_exits = 0x7f080494;

  public static final int mbridge_cm_exits_nor = 0x7f080495;

  public static final int mbridge_cm_exits_selected = 0x7f080496;

  public static final int mbridge_cm_feedback_btn_bg = 0x7f080497;

  public static final int mbridge_cm_feedback_choice_btn_bg = 0x7f080498;

  public static final int mbridge_cm_feedback_choice_btn_bg_nor = 0x7f080499;

  public static final int mbridge_cm_feedback_choice_btn_bg_pressed = 0x7f08049a;

  public static final int mbridge_cm_feedback_dialog_view_bg = 0x7f08049b;

  public static final int mbridge_cm_feedback_dialog_view_btn_bg = 0x7f08049c;

  public static final int mbridge_cm_forward = 0x7f08049d;

  public static final int mbridge_cm_forward_disabled = 0x7f08049e;

  public static final int mbridge_cm_forward_nor = 0x7f08049f;

  public static final int mbridge_cm_forward_selected = 0x7f0804a0;

  public static final int mbridge_cm_head = 0x7f0804a1;

  public static final int mbridge_cm_highlight = 0x7f0804a2;

  public static final int mbridge_cm_progress = 0x7f0804a3;

  public static final int mbridge_cm_progress_drawable = 0x7f0804a4;

  public static final int mbridge_cm_progress_icon = 0x7f0804a5;

  public static final int mbridge_cm_refresh = 0x7f0804a6;

  public static final int mbridge_cm_refresh_nor = 0x7f0804a7;

  public static final int mbridge_cm_refresh_selected = 0x7f0804a8;

  public static final int mbridge_cm_tail = 0x7f0804a9;

  public static final int mbridge_demo_star_nor = 0x7f0804aa;

  public static final int mbridge_demo_star_sel = 0x7f0804ab;

  /**
   * This field and the next spell the word differently ("dialog" versus "dilaog"), and both are
   * used as they stand. A reference written with the other spelling fails to compile rather than
   * falling back to a similar name.
   */
  public static final int mbridge_download_message_dialog_star_sel = 0x7f0804ac;

  public static final int mbridge_download_message_dilaog_star_nor = 0x7f0804ad;

  public static final int mbridge_finger_media_control = 0x7f0804ae;

  public static final int mbridge_icon_click_circle = 0x7f0804af;

  public static final int mbridge_icon_click_hand = 0x7f0804b0;

  public static final int mbridge_icon_play_bg = 0x7f0804b1;

  public static final int mbridge_interstitial_close = 0x7f0804b2;

  public static final int mbridge_interstitial_over = 0x7f0804b3;

  public static final int mbridge_native_advanced_close_icon = 0x7f0804b4;

  public static final int mbridge_native_bg_loading_camera = 0x7f0804b5;

  public static final int mbridge_nativex_close = 0x7f0804b6;

  public static final int mbridge_nativex_cta_land_nor = 0x7f0804b7;

  public static final int mbridge_nativex_cta_land_pre = 0x7f0804b8;

  public static final int mbridge_nativex_cta_por_nor = 0x7f0804b9;

  public static final int mbridge_nativex_cta_por_pre = 0x7f0804ba;

  public static final int mbridge_nativex_full_land_close = 0x7f0804bb;

  public static final int mbridge_nativex_full_protial_close = 0x7f0804bc;

  public static final int mbridge_nativex_fullview_background = 0x7f0804bd;

  public static final int mbridge_nativex_pause = 0x7f0804be;

  public static final int mbridge_nativex_play = 0x7f0804bf;

  public static final int mbridge_nativex_play_bg = 0x7f0804c0;

  public static final int mbridge_nativex_play_progress = 0x7f0804c1;

  /**
   * The eight numbered entries run from 0x7f0804c2 to 0x7f0804c9, in step with their suffixes 1 to
   * 8. That order comes only from the values shown here, so code that computes an ID by adding an
   * offset to the first one ties itself to this exact numbering.
   */
  public static final int mbridge_nativex_sound1 = 0x7f0804c2;

  public static final int mbridge_nativex_sound2 = 0x7f0804c3;

  public static final int mbridge_nativex_sound3 = 0x7f0804c4;

  public static final int mbridge_nativex_sound4 = 0x7f0804c5;

  public static final int mbridge_nativex_sound5 = 0x7f0804c6;

  public static final int mbridge_nativex_sound6 = 0x7f0804c7;

  public static final int mbridge_nativex_sound7 = 0x7f0804c8;

  public static final int mbridge_nativex_sound8 = 0x7f0804c9;

  public static final int mbridge_nativex_sound_animation = 0x7f0804ca;

  public static final int mbridge_nativex_sound_bg = 0x7f0804cb;

  public static final int mbridge_nativex_sound_close = 0x7f0804cc;

  public static final int mbridge_nativex_sound_open = 0x7f0804cd;

  public static final int mbridge_order_layout_list_bg = 0x7f0804ce;

  public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 0x7f0804cf;

  public static final int mbridge_reward_close = 0x7f0804d0;

  public static final int mbridge_reward_close_ec = 0x7f0804d1;

  public static final int mbridge_reward_end_card_shape_bg = 0x7f0804d2;

  public static final int mbridge_reward_end_close_shape_oval = 0x7f0804d3;

  public static final int mbridge_reward_end_land_shape = 0x7f0804d4;

  public static final int mbridge_reward_end_pager_logo = 0x7f0804d5;

  public static final int mbridge_reward_end_shape_oval = 0x7f0804d6;

  public static final int mbridge_reward_flag_cn = 0x7f0804d7;

  public static final int mbridge_reward_flag_en = 0x7f0804d8;

  public static final int mbridge_reward_more_offer_default_bg = 0x7f0804d9;

  public static final int mbridge_reward_notice = 0x7f0804da;

  public static final int mbridge_reward_popview_close = 0x7f0804db;

  public static final int mbridge_reward_shape_choice = 0x7f0804dc;

  public static final int mbridge_reward_shape_choice_rl = 0x7f0804dd;

  public static final int mbridge_reward_shape_end_pager = 0x7f0804de;

  public static final int mbridge_reward_shape_mf_selector = 0x7f0804df;

  public static final int mbridge_reward_shape_mof_like_normal = 0x7f0804e0;

  public static final int mbridge_reward_shape_mof_like_pressed = 0x7f0804e1;

  public static final int mbridge_reward_shape_order = 0x7f0804e2;

  public static final int mbridge_reward_shape_order_history = 0x7f0804e3;

  public static final int mbridge_reward_shape_progress = 0x7f0804e4;

  public static final int mbridge_reward_shape_videoend_buttonbg = 0x7f0804e5;

  public static final int mbridge_reward_sound_close = 0x7f0804e6;

  public static final int mbridge_reward_sound_open = 0x7f0804e7;

  /**
   * These title drawables come in land and por pairs for seven suffixes, arabia through russian,
   * giving fourteen IDs from 0x7f0804e8 to 0x7f0804f5. The two zh entries that follow, 0x7f0804f6
   * and 0x7f0804f7, each stand alone with no such pair.
   */
  public static final int mbridge_reward_two_title_arabia_land = 0x7f0804e8;

  public static final int mbridge_reward_two_title_arabia_por = 0x7f0804e9;

  public static final int mbridge_reward_two_title_en_land = 0x7f0804ea;

  public static final int mbridge_reward_two_title_en_por = 0x7f0804eb;

  public static final int mbridge_reward_two_title_france_land = 0x7f0804ec;

  public static final int mbridge_reward_two_title_france_por = 0x7f0804ed;

  public static final int mbridge_reward_two_title_germany_land = 0x7f0804ee;

  public static final int mbridge_reward_two_title_germany_por = 0x7f0804ef;

  public static final int mbridge_reward_two_title_japan_land = 0x7f0804f0;

  public static final int mbridge_reward_two_title_japan_por = 0x7f0804f1;

  public static final int mbridge_reward_two_title_korea_land = 0x7f0804f2;

  public static final int mbridge_reward_two_title_korea_por = 0x7f0804f3;

  public static final int mbridge_reward_two_title_russian_land = 0x7f0804f4;

  public static final int mbridge_reward_two_title_russian_por = 0x7f0804f5;

  public static final int mbridge_reward_two_title_zh = 0x7f0804f6;

  public static final int mbridge_reward_two_title_zh_trad = 0x7f0804f7;

  public static final int mbridge_reward_user = 0x7f0804f8;

  public static final int mbridge_reward_vast_end_close = 0x7f0804f9;

  public static final int mbridge_reward_vast_end_ok = 0x7f0804fa;

  public static final int mbridge_reward_video_icon = 0x7f0804fb;

  public static final int mbridge_reward_video_progress_bg = 0x7f0804fc;

  public static final int mbridge_reward_video_progressbar_bg = 0x7f0804fd;

  public static final int mbridge_reward_video_time_count_num_bg = 0x7f0804fe;

  public static final int mbridge_shape_btn = 0x7f0804ff;

  public static final int mbridge_shape_corners_bg = 0x7f080500;

  public static final int mbridge_shape_line = 0x7f080501;

  /**
   * A number inside a name, such as _14 here or _10 two lines down, is part of the name only and
   * has no link to the value. For example, mbridge_shape_splash_circle_14 is simply 0x7f080502.
   */
  public static final int mbridge_shape_splash_circle_14 = 0x7f080502;

  public static final int mbridge_shape_splash_corners_14 = 0x7f080503;

  public static final int mbridge_shape_splash_rightbottom_corners_10 = 0x7f080504;

  public static final int mbridge_slide_hand = 0x7f080505;

  public static final int mbridge_slide_rightarrow = 0x7f080506;

  /**
   * The en and zh pairs in this block, here and for the pop ad further down, are separate entries
   * with adjacent IDs: 0x7f080507/0x7f080508 and 0x7f080514/0x7f080515. Each language variant is
   * therefore referenced through its own field.
   */
  public static final int mbridge_splash_ad_right_bottom_corner_en = 0x7f080507;

  public static final int mbridge_splash_ad_right_bottom_corner_zh = 0x7f080508;

  public static final int mbridge_splash_btn_arrow_right = 0x7f080509;

  public static final int mbridge_splash_btn_circle = 0x7f08050a;

  public static final int mbridge_splash_btn_finger = 0x7f08050b;

  public static final int mbridge_splash_btn_go = 0x7f08050c;

  public static final int mbridge_splash_btn_light = 0x7f08050d;

  public static final int mbridge_splash_button_bg_gray = 0x7f08050e;

  public static final int mbridge_splash_button_bg_gray_55 = 0x7f08050f;

  public static final int mbridge_splash_button_bg_green = 0x7f080510;

  public static final int mbridge_splash_close_bg = 0x7f080511;

  public static final int mbridge_splash_m_circle = 0x7f080512;

  public static final int mbridge_splash_notice = 0x7f080513;

  public static final int mbridge_splash_pop_ad = 0x7f080514;

  public static final int mbridge_splash_pop_ad_en = 0x7f080515;

  public static final int mbridge_splash_popview_close = 0x7f080516;

  public static final int mbridge_splash_popview_default = 0x7f080517;

  public static final int mbridge_video_common_full_star = 0x7f080518;

  public static final int mbridge_video_common_full_while_star = 0x7f080519;

  /**
   * The last field holds the highest ID, 0x7f08051a. Because callers inline these constants, any
   * change to the values in this class reaches them only when they are recompiled alongside it.
   */
  public static final int mbridge_video_common_half_star = 0x7f08051a;

  /**
   * The private constructor keeps the class a holder of constants only, so no outside code can
   * create an instance.
   */
  private R$drawable() {}
}
