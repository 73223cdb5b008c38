package com.almero.humiditrak.ui.learn_more;

import com.almero.humiditrak.ui.base.IBaseActivity;

/**
 * The activity hosting LearnMoreFragment; the fragment passes its branding on to it.
 */
public interface ILearnMoreActivity extends IBaseActivity {
    void applyBranding(LearnMoreBrandingConfiguration learnMoreBrandingConfiguration);
}
