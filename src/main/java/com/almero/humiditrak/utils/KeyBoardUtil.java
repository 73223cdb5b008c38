/*
 * Shows and hides the soft keyboard for fields, fragments and dialogs, and decides whether a touch
 * fell outside the focused field. Some helpers go through InputMethodManager using a window token.
 * Others set soft-input mode flags on an Activity or dialog window, so they need a Context that is
 * an Activity.
 */
package com.almero.humiditrak.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class KeyBoardUtil {
    
    /**
     * Asks the keyboard to show for the field, then toggles the soft input with implicit-only hide
     * flags.
     */
    public static void openKeybord(EditText mEditText, Context mContext) {  
        InputMethodManager imm = (InputMethodManager) mContext  
                .getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN);  
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,  
                InputMethodManager.HIDE_NOT_ALWAYS);  
  
    }

    /**
     * Casts the context to Activity, so a non-Activity context throws ClassCastException; the
     * window mode also makes the layout resize around the keyboard.
     */
    public static void showFragmentKeyboard(EditText editText, Context mContext) {
        InputMethodManager immHide = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        ((Activity)mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
    /**
     * The mode is set on the dialog's own window rather than an Activity's, so this works for
     * dialog fields.
     */
    public static void showDialogKeyboard(View editText, Dialog dialog) {
        // The listener is in place only while requestFocus runs, so the mode is applied when
        // that call gives focus; a view that already holds focus gets it directly. The previous
        // listener is restored right after so that later focus changes do not reapply it.
        final View.OnFocusChangeListener previous = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (previous != null) {
                    previous.onFocusChange(view, hasFocus);
                }
                if (hasFocus) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                }
            }
        });
        editText.requestFocus();
        if (editText.hasFocus()) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        editText.setOnFocusChangeListener(previous);
    }

    /**
     * Both overloads only switch the Activity window to always-hidden and do not use the passed
     * field.
     */
    public static void hideFragmentKeyboard(EditText editText, Context mContext) {
        InputMethodManager immHide = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        ((Activity)mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void hideFragmentKeyboard(TextView editText, Context mContext) {
        InputMethodManager immHide = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        ((Activity)mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
  
    /** 
     * 关闭软键盘 
     * @param mActivity 当前Activity 
     */  
    public static void closeKeybord(Activity mActivity) {  
        // Uses whichever view holds focus in the activity; nothing happens when no view is
        // focused.
        View localView = mActivity.getCurrentFocus();  
        if (localView != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
    }
    public static void closeKeybord(TextView mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the field must be attached to a window.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Returns true only for an EditText touched outside its on-window bounds, so a caller can hide
     * the keyboard. The edge checks are strict: with left 10 and width 100, right is 110, and x =
     * 110 counts as outside.
     */
    public static  boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText) ) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null view or a non-EditText never asks for hiding.
        return false;
    }


    /**
     * A null token is ignored, and HIDE_NOT_ALWAYS limits the hide to a keyboard that was not
     * forced open.
     */
    public static void hideSoftInput(Context context, IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
