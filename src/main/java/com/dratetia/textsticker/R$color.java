/*
 * Maps each color resource name to an integer ID, so code looks colors up through a named constant
 * instead of a raw number. Every value is a static final int with a constant initializer, so javac
 * copies it into each class that reads it. A changed value therefore reaches callers only after
 * they are recompiled too. The IDs rise by one from 0x7f0601df to 0x7f06021a, which gives sixty
 * entries with no gaps.
 */
package com.dratetia.textsticker;

public final class R$color {
  /**
   * Under Android's resource-ID layout this value splits into three parts: 0x7f is the app's own
   * package, 0x06 is the type byte shared by every field here, and 0x01df is the entry index. The
   * field below is therefore entry 0x01e0.
   */
  public static final int mbridge_black = 0x7f0601df;

  public static final int mbridge_black_66 = 0x7f0601e0;

  public static final int mbridge_black_alpha_50 = 0x7f0601e1;

  public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 0x7f0601e2;

  public static final int mbridge_cm_feedback_rb_text_color_color_list = 0x7f0601e3;

  public static final int mbridge_color_999999 = 0x7f0601e4;

  /**
   * This field and the next differ in name only by a trailing digit, yet they are separate entries
   * with IDs 0x7f0601e5 and 0x7f0601e6. Using one in place of the other compiles without error and
   * quietly picks the other color.
   */
  public static final int mbridge_color_cc000000 = 0x7f0601e5;

  public static final int mbridge_color_cc0000001 = 0x7f0601e6;

  public static final int mbridge_common_white = 0x7f0601e7;

  public static final int mbridge_cpb_blue = 0x7f0601e8;

  public static final int mbridge_cpb_blue_dark = 0x7f0601e9;

  public static final int mbridge_cpb_green = 0x7f0601ea;

  public static final int mbridge_cpb_green_dark = 0x7f0601eb;

  public static final int mbridge_cpb_grey = 0x7f0601ec;

  public static final int mbridge_cpb_red = 0x7f0601ed;

  public static final int mbridge_cpb_red_dark = 0x7f0601ee;

  public static final int mbridge_cpb_white = 0x7f0601ef;

  public static final int mbridge_dd_grey = 0x7f0601f0;

  public static final int mbridge_ee_grey = 0x7f0601f1;

  public static final int mbridge_interstitial_black = 0x7f0601f2;

  public static final int mbridge_interstitial_white = 0x7f0601f3;

  public static final int mbridge_more_offer_list_bg = 0x7f0601f4;

  public static final int mbridge_nativex_cta_txt_nor = 0x7f0601f5;

  public static final int mbridge_nativex_cta_txt_pre = 0x7f0601f6;

  public static final int mbridge_nativex_land_cta_bg_nor = 0x7f0601f7;

  public static final int mbridge_nativex_por_cta_bg_nor = 0x7f0601f8;

  public static final int mbridge_nativex_por_cta_bg_pre = 0x7f0601f9;

  public static final int mbridge_nativex_sound_bg = 0x7f0601fa;

  public static final int mbridge_purple_200 = 0x7f0601fb;

  public static final int mbridge_purple_500 = 0x7f0601fc;

  public static final int mbridge_purple_700 = 0x7f0601fd;

  public static final int mbridge_reward_black = 0x7f0601fe;

  public static final int mbridge_reward_cta_bg = 0x7f0601ff;

  public static final int mbridge_reward_desc_textcolor = 0x7f060200;

  public static final int mbridge_reward_endcard_hor_bg = 0x7f060201;

  public static final int mbridge_reward_endcard_land_bg = 0x7f060202;

  public static final int mbridge_reward_endcard_line_bg = 0x7f060203;

  public static final int mbridge_reward_endcard_vast_bg = 0x7f060204;

  public static final int mbridge_reward_kiloo_background = 0x7f060205;

  public static final int mbridge_reward_layer_text_bg = 0x7f060206;

  public static final int mbridge_reward_minicard_bg = 0x7f060207;

  public static final int mbridge_reward_six_black_transparent = 0x7f060208;

  /**
   * This follows the same pattern as the entry above, with 1 and 2 appended, giving three distinct
   * IDs: 0x7f060208, 0x7f060209 and 0x7f06020a. Each one is looked up by its own field name.
   */
  public static final int mbridge_reward_six_black_transparent1 = 0x7f060209;

  public static final int mbridge_reward_six_black_transparent2 = 0x7f06020a;

  public static final int mbridge_reward_title_textcolor = 0x7f06020b;

  public static final int mbridge_reward_white = 0x7f06020c;

  public static final int mbridge_splash_count_time_skip_text_color = 0x7f06020d;

  public static final int mbridge_teal_200 = 0x7f06020e;

  public static final int mbridge_teal_700 = 0x7f06020f;

  public static final int mbridge_video_common_alertview_bg = 0x7f060210;

  public static final int mbridge_video_common_alertview_cancel_button_bg_default = 0x7f060211;

  public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 0x7f060212;

  public static final int mbridge_video_common_alertview_cancel_button_textcolor = 0x7f060213;

  public static final int mbridge_video_common_alertview_confirm_button_bg_default = 0x7f060214;

  public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 0x7f060215;

  public static final int mbridge_video_common_alertview_confirm_button_textcolor = 0x7f060216;

  public static final int mbridge_video_common_alertview_content_textcolor = 0x7f060217;

  public static final int mbridge_video_common_alertview_feedback_rb_bg = 0x7f060218;

  public static final int mbridge_video_common_alertview_title_textcolor = 0x7f060219;

  public static final int mbridge_white = 0x7f06021a;

  /**
   * The constructor is private, so the class only holds constants and cannot be instantiated from
   * outside.
   */
  private R$color() {}
}
