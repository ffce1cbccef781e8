package com.app.contacts;

/**
 * Attribute id arrays. toggleAttrs and pressedAttrs hold the same id. ringAttrs and ringStateAttrs
 * each hold eight consecutive ids.
 */
public final class ViewAttrIds {
  private static int[] pressedAttrs = {
          2130771968
  };
  private static int[] selectedAttrs = {
          2130771969
  };
  public static final int[] switchAttrs = {
          2130771978
  };
  private static int[] ringAttrs = {
          2130771970,
          2130771971,
          2130771972,
          2130771973,
          2130771974,
          2130771975,
          2130771976,
          2130771977
  };
  public static final int[] toggleAttrs = {
          2130771968
  };
  private static int[] ringStateAttrs = {
          2130771979,
          2130771980,
          2130771981,
          2130771982,
          2130771983,
          2130771984,
          2130771985,
          2130771986
  };

}
