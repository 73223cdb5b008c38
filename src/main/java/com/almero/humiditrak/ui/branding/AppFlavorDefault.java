package com.almero.humiditrak.ui.branding;

import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;

/**
 * A flavour's default for one mapper. The mapper's Builder hands itself to override, and the
 * flavour casts it to that Builder and sets its values.
 */
public interface AppFlavorDefault {

    void override(BaseBuilder builder);
}
