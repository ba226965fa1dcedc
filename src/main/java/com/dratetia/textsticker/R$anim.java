/*
 * Constant IDs for two anim resources, referenced instead of raw numbers.
 */
package com.dratetia.textsticker;

public final class R$anim {
  public static final int mbridge_reward_activity_open = 0x7f010028;

  public static final int mbridge_reward_activity_stay = 0x7f010029;

  private R$anim() {}
}
