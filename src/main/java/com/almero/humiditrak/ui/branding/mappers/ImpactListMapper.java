/*
 * Carries optional time and value fonts in a chained builder and hands them to an
 * ImpactIncidentListAdapter when applyBranding runs. A null adapter or builder makes the call do
 * nothing, and a font left null is not passed, so the adapter keeps its own.
 */
package com.almero.humiditrak.ui.branding.mappers;

import com.almero.humiditrak.ui.adapter.ImpactIncidentListAdapter;
import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.BrandingFont;

public class ImpactListMapper {

    Builder mBuilder;

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder extends BaseBuilder {
        private BrandingFont timeFont = null;
        private BrandingFont valueFont = null;

        public Builder setAppFlavorDefaults(AppFlavorDefault afd) {
            if (afd != null) {
                afd.override(this);
            }
            return this;
        }

        public Builder setTimeFont(BrandingFont timeFont) {
            this.timeFont = timeFont;
            return this;
        }

        public Builder setValueFont(BrandingFont valueFont) {
            this.valueFont = valueFont;
            return this;
        }

        public ImpactListMapper build() {
            return new ImpactListMapper(this);
        }
    }

    public ImpactListMapper(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Only the adapter's font setters are called here; this method itself does not refresh the
     * list.
     */
    public void applyBranding(ImpactIncidentListAdapter adapter) {
        if (adapter != null && mBuilder != null) {
            if (mBuilder.timeFont != null) {
                adapter.setTimeFont(mBuilder.timeFont);
            }

            if (mBuilder.valueFont != null) {
                adapter.setValueFont(mBuilder.valueFont);
            }
        }
    }
}
