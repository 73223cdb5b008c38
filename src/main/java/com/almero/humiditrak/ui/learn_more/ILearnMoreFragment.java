/*
 * The learn-more fragment; LearnMorePresenter brands it through applyBranding.
 */
package com.almero.humiditrak.ui.learn_more;

import com.almero.humiditrak.ui.view.IBaseView;

public interface ILearnMoreFragment extends IBaseView {
    void applyBranding(LearnMoreBrandingConfiguration learnMoreBrandingConfiguration);
}
