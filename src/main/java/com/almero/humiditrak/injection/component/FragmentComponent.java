/*
 * Declares a @PerActivity component that adds nothing beyond BaseFragmentComponent.
 */
package com.almero.humiditrak.injection.component;

import com.almero.humiditrak.injection.PerActivity;

@PerActivity
public interface FragmentComponent extends BaseFragmentComponent {

}
