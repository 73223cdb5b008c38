/*
 * Keeps the Fragment passed at construction in a private field.
 */
package com.almero.humiditrak.injection.module;

import android.app.Fragment;

public class FragmentSingletonsModule {
    private Fragment mFragment;

    public FragmentSingletonsModule(Fragment fragment) {
        mFragment = fragment;
    }
}
