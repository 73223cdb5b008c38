package com.almero.humiditrak.utils;

import b.a.b_2;

/**
 * Each get() builds a new Common, while create() always hands back the same shared factory.
 */
public final class Common_Factory implements b_2<Common> {
  private static final Common_Factory INSTANCE = new Common_Factory();

  @Override
  public Common get() {
    return new Common();
  }

  public static b_2<Common> create() {
    return INSTANCE;
  }
}
