package com.almero.humiditrak.ui.intro;

import com.almero.humiditrak.ui.base.IBaseActivity;

/**
 * The intro pages shown before the instrument list.
 */
public interface IIntroViewActivity extends IBaseActivity {
    void openMyInstrumentActivity();

    void applyBranding(IntroViewBrandingConfiguration brandingConfiguration);
}
