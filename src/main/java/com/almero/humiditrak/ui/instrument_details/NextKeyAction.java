/*
 * Callback that takes no arguments and returns nothing, so a lambda can supply it.
 */
package com.almero.humiditrak.ui.instrument_details;

@FunctionalInterface
public interface NextKeyAction {
    void invoke();
}
