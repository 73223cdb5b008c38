package com.almero.humiditrak.ui.history;

/**
 * The activity hosting HistoryFragment; the fragment passes its branding on to it.
 */
public interface IHistoryActivity {
    void applyBranding(HistoryBrandingConfiguration historyBrandingConfiguration);
}
