/*
 * Marker annotation retained at runtime, so reflection can read it.
 */
package com.almero.humiditrak.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME) public @interface PerFragmentHost {
}
