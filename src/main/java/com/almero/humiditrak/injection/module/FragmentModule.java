package com.almero.humiditrak.injection.module;

import android.support.v4.app.Fragment;

/**
 * Fragment module that uses the presenter providers of {@link BaseFragmentModule} unchanged.
 */
public class FragmentModule extends BaseFragmentModule {

    /**
     * The fragment is passed straight up, so the field, providers and cast rules are exactly those
     * of BaseFragmentModule.
     */
    public FragmentModule(Fragment fragment)
    {
        super(fragment);
    }
}
