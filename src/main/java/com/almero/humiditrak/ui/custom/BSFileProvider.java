/*
 * A FileProvider subclass that adds no behaviour and gives the app its own provider class.
 */
package com.almero.humiditrak.ui.custom;

import android.support.v4.content.FileProvider;

public class BSFileProvider extends FileProvider {
}
