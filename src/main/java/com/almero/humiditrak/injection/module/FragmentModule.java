package com.almero.humiditrak.injection.module;

import android.support.v4.b.q;

/**
 * Fragment module that uses the presenter providers of {@link BaseFragmentModule} unchanged.
 */
public class FragmentModule extends BaseFragmentModule {

    /**
     * The fragment is passed straight up, so the field, providers and cast rules are exactly those
     * of BaseFragmentModule.
     */
    public FragmentModule(q fragment)
    {
        super(fragment);
    }
}
