/*
 * Presenter contract that BaseInstrumentTabsActivity calls from onStart, onResume, the back
 * button, tab selection and branding, to decide navigation and color the bottom bar.
 */
package com.almero.humiditrak.ui.instrument_tabs;

import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

public interface IInstrumentTabsPresenter {
    boolean isRoot();
    void onStart();
    void onResume();
    boolean onNavigationItemSelected(MenuItem item);
    void setBottomNavigationBackgroundColor(int color);
    void setBottomNavigationBackround(BottomNavigationView view, int color);
    void setBottomNavigationPipColor(int color);
}
