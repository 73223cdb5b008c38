/*
 * Carries two booleans and an int scalar from a Builder into an IHistoryDataTypeSelectorView.
 * builder() and setters fill the Builder, and build() wraps it. applyBranding pushes the
 * slanted-button and dashed-separator flags, then invalidates the view.
 */
package com.almero.humiditrak.ui.history.mappers;

import com.almero.humiditrak.ui.branding.AppFlavorDefault;
import com.almero.humiditrak.ui.branding.mappers.BaseBuilder;
import com.almero.humiditrak.ui.branding.mappers.BaseMapper;
import com.almero.humiditrak.ui.history.IHistoryDataTypeSelectorView;

public class HistoryDataTypeSelectorViewMapper extends BaseMapper {
    /**
     * Same Builder instance that build() passed in. Changes made to it after build() are seen by
     * later applyBranding calls.
     */
    Builder mBuilder = null;

    public static Builder builder() {
        return new Builder();
    }

    public HistoryDataTypeSelectorViewMapper(Builder builder) {
        mBuilder = builder;
    }


    public static final class Builder extends BaseBuilder {
        /**
         * Both flags have no unset state and default to false, so an untouched builder still
         * pushes false for each.
         */
        private boolean slantedButtons;
        private boolean separatorDashed;
        private int separatorHeightScalar = -1;

        /**
         * Skips afd when it is null. Otherwise afd.override receives this builder.
         */
        public HistoryDataTypeSelectorViewMapper.Builder setAppFlavorDefaults(AppFlavorDefault afd) {
            if (afd != null) {
                afd.override(this);
            }

            return this;
        }

        public HistoryDataTypeSelectorViewMapper build() {
            return new HistoryDataTypeSelectorViewMapper(this);
        }

        public Builder setSlantedButtons(boolean slantedButtons) {
            this.slantedButtons = slantedButtons;
            return this;
        }

        public Builder setSeparatorDashed(boolean dashed) {
            this.separatorDashed = dashed;
            return this;
        }

        public Builder setSeparatorHeightScalar(int scalar) {
            this.separatorHeightScalar = scalar;
            return this;
        }

    }

    // BRANDING
    public void applyBranding(IHistoryDataTypeSelectorView target) {
        // Requires both target and builder. Both flags are forwarded unconditionally before the
        // view is invalidated.
        if (target != null && mBuilder != null) {
            target.setSlantedButtons(mBuilder.slantedButtons);
            target.setSeparatorDashed(mBuilder.separatorDashed);
            target.invalidateView();
        }
    }
}
