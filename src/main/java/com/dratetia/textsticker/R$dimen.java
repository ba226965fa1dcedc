/*
 * Constant IDs for eleven dimen resources that share one name prefix, running consecutively from
 * 0x7f07021d to 0x7f070227. As compile-time constants they are inlined into each caller, so a
 * changed value takes effect only after callers are rebuilt.
 */
package com.dratetia.textsticker;

public final class R$dimen {
  public static final int mbridge_video_common_alertview_bg_padding = 0x7f07021d;

  public static final int mbridge_video_common_alertview_button_height = 0x7f07021e;

  public static final int mbridge_video_common_alertview_button_margintop = 0x7f07021f;

  public static final int mbridge_video_common_alertview_button_radius = 0x7f070220;

  public static final int mbridge_video_common_alertview_button_textsize = 0x7f070221;

  public static final int mbridge_video_common_alertview_button_width = 0x7f070222;

  public static final int mbridge_video_common_alertview_content_margintop = 0x7f070223;

  public static final int mbridge_video_common_alertview_content_size = 0x7f070224;

  public static final int mbridge_video_common_alertview_contentview_maxwidth = 0x7f070225;

  public static final int mbridge_video_common_alertview_contentview_minwidth = 0x7f070226;

  public static final int mbridge_video_common_alertview_title_size = 0x7f070227;

  /**
   * Private so that no outside code can create an instance.
   */
  private R$dimen() {}
}
