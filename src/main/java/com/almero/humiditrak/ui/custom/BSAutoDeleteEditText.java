/*
 * An EditText that can wipe its whole text on the next key press and can block paste, suggestions
 * and the selection toolbar. clearsOnInsert or clearIfContains arms the wipe. Key events from the
 * input method go through BSInputConnection, which calls clearCurrentValue before passing the
 * event on. The wipe disarms itself once it runs. init, called by every constructor, installs
 * ActionModeCallbackInterceptor. Touch-downs check mHideCopyPasteBar and turn off the insertion
 * handle when it is set.
 */
package com.almero.humiditrak.ui.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import java.lang.reflect.Field;

public class BSAutoDeleteEditText extends AppCompatEditText {
    private boolean mAutoDelete     = false;
    /**
     * While true, only a delete key-down triggers the wipe; otherwise any key-down does.
     */
    private boolean mClearOnDeleteOnly = true;
    private boolean mCanPaste       = true;
    private boolean mCanSuggest     = true;
    private boolean mHideCopyPasteBar = false;
    String searchString             = "";

    /**
     * Arms the wipe without touching searchString, so a substring set earlier by clearIfContains
     * still decides whether the wipe happens.
     */
    public void clearsOnInsert(boolean autoDelete) {
        this.mAutoDelete = autoDelete;
    }

    public boolean isCanPaste() {
        return mCanPaste;
    }

    public void setCanPaste(boolean mCanPaste) {
        this.mCanPaste = mCanPaste;
    }

    public boolean isCanSuggest() {
        return mCanSuggest;
    }

    public void setCanSuggest(boolean mCanSuggest) {
        this.mCanSuggest = mCanSuggest;
    }

    public boolean isHideCopyPasteBar() {
        return mHideCopyPasteBar;
    }

    public void setHideCopyPasteBar(boolean mHideCopyPasteBar) {
        this.mHideCopyPasteBar = mHideCopyPasteBar;
    }

    /**
     * A null or empty searchString makes the wipe unconditional; otherwise the text must contain
     * it.
     */
    public void clearIfContains(String searchString) {
        this.searchString   = searchString;
        this.mAutoDelete    = true;
    }

    /**
     * Does nothing unless armed. For example, with searchString "%" and text "45%", the text is
     * cleared and the wipe disarms; with text "45" it stays armed and is checked again on the next
     * qualifying key.
     */
    public void clearCurrentValue() {
        if (mAutoDelete) {
            if(searchString == null || searchString.isEmpty()) {
                getText().clear();
                mAutoDelete = false;
            } else if (getText().toString().contains(searchString)) {
                getText().clear();
                mAutoDelete = false;
            }
        }
    }

    public BSAutoDeleteEditText(Context context) {
        super(context);
        init();
    }

    public BSAutoDeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BSAutoDeleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public InputConnection onCreateInputConnection (EditorInfo outAttrs) {
        // Only sendKeyEvent is intercepted, so text the input method commits through other
        // InputConnection calls reaches the field without triggering the wipe.
        return new BSInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    boolean canPaste() {
        return mCanPaste;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning false reports the paste item as not handled, so nothing is inserted.
        if (id == android.R.id.paste && !mCanPaste) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public boolean isSuggestionsEnabled() {
        // False stops the view from offering spelling suggestions even if the input type would
        // allow them.
        if (!mCanSuggest) {
            return false;
        } else {
            return super.isSuggestionsEnabled();
        }
    }

    private void init() {
        this.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This runs on touch-down before super handles the touch, so the handle is off before the
        // editor can show it. Clearing the flag later does not turn the handle back on, because
        // nothing here resets the field.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mHideCopyPasteBar) {
                setInsertionDisabled();
            }
        }
        return super.onTouchEvent(event);
    }

    // Turns off the editor's insertion handle via reflection so the paste bubble never shows.
    private void setInsertionDisabled() {
        // Any failure to find or write these fields is swallowed, leaving the editor unchanged.
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(this);

            Class editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            mInsertionControllerEnabledField.set(editorObject, false);
        }
        catch (Exception ignored) {
        }
    }

    private class BSInputConnection extends InputConnectionWrapper {

        public BSInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (mClearOnDeleteOnly) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_DEL)) {
                    clearCurrentValue();
                }
            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                clearCurrentValue();
            }

            // The key is forwarded after the wipe, so it acts on the emptied field; a typed
            // character becomes the only content.
            return super.sendKeyEvent(event);

        }
    }

    private class ActionModeCallbackInterceptor implements ActionMode.Callback {
        private final String TAG = BSAutoDeleteEditText.class.getSimpleName() ;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning false cancels the action mode, so no selection toolbar appears while the
            // flag is set.
            return !mHideCopyPasteBar;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return !mHideCopyPasteBar;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // False leaves each item to the text view's own handling, which includes the paste
            // check in onTextContextMenuItem.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }
}
