/*
 * Dagger factory for Common: a single shared instance whose get() builds a new Common on every
 * call.
 */
package com.almero.humiditrak.utils;

import dagger.internal.Factory;

public final class Common_Factory implements Factory<Common> {
  private static final Common_Factory INSTANCE = new Common_Factory();

  @Override
  public Common get() {
    return new Common();
  }

  public static Factory<Common> create() {
    return INSTANCE;
  }
}
