package com.almero.humiditrak.injection.component;

import com.almero.humiditrak.injection.PerFragmentHost;

/**
 * A component scoped to the lifetime of the fragment host.
 */

@PerFragmentHost
public interface FragmentSingletonsComponent  {
}
