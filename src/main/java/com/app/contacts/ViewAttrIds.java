/*
 * Holds static arrays of custom attribute resource ids; switchAttrs and toggleAttrs are public and
 * the other four are private.
 */
package com.app.contacts;

public final class ViewAttrIds {
  private static int[] pressedAttrs = {
          R.attr.direction
  };
  private static int[] selectedAttrs = {
          R.attr.selected_state
  };
  public static final int[] switchAttrs = {
          R.attr.grid_background
  };
  /**
   * Lists eight ring attributes in order, so index 0 is ring_1 and index 7 is ring_8;
   * ringStateAttrs follows the same order.
   */
  private static int[] ringAttrs = {
          R.attr.ring_1,
          R.attr.ring_2,
          R.attr.ring_3,
          R.attr.ring_4,
          R.attr.ring_5,
          R.attr.ring_6,
          R.attr.ring_7,
          R.attr.ring_8
  };
  /**
   * Holds the same single attribute as pressedAttrs.
   */
  public static final int[] toggleAttrs = {
          R.attr.direction
  };
  private static int[] ringStateAttrs = {
          R.attr.ring_state_1,
          R.attr.ring_state_2,
          R.attr.ring_state_3,
          R.attr.ring_state_4,
          R.attr.ring_state_5,
          R.attr.ring_state_6,
          R.attr.ring_state_7,
          R.attr.ring_state_8
  };

}
