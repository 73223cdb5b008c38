/*
 * Editor-action listener that hides the soft keyboard when the Done action fires and reports the
 * event as handled. Other actions return false, so the view's default handling still runs.
 */
package com.almero.humiditrak.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class DoneOnEditorActionListener implements TextView.OnEditorActionListener
{
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            // Hides the keyboard using the token of the window that holds the edited view.
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            handled = true;
        }
        return handled;
    }
}
