/*
 * Marker annotation, kept in class files but not readable through reflection at runtime.
 */
package com.almero.humiditrak.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS) public @interface PerActivity {
}
