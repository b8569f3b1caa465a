/*
 * Keeps the Advise text within 200 as measured by Advise.countChars. After each edit it trims
 * characters just before the cursor until the count fits, then restores the cursor and refreshes
 * the limit display.
 */
package com.prinevik.driver.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LengthLimitWatcher implements TextWatcher {
    
    private int selStart;
    private int selEnd;
    
    LengthLimitWatcher(Advise advise) {
        this.advise = advise;
    }
    
    final Advise advise;
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        selStart = advise.adviseEdit.getSelectionStart();
        selEnd = advise.adviseEdit.getSelectionEnd();
        // advise.textWatcher is detached while s is being edited so the deletions do not trigger
        // the listener again, and it is re-attached once trimming ends.
        advise.adviseEdit.removeTextChangedListener(advise.textWatcher);
        long length = 0;
        length = advise.countChars(s.toString());
        // Trim characters before the cursor until the text fits the limit
        while (length > 200L) {
            // With a collapsed cursor at 201, this deletes the single character at index 200 and
            // moves the cursor to 200; each further pass removes the next character before it.
            s.delete(selStart - 1, selEnd);
            selStart--;
            selEnd--;
            length = advise.countChars(s.toString());
        }
        advise.adviseEdit.setSelection(selStart);
        advise.adviseEdit.addTextChangedListener(advise.textWatcher);
        advise.updateWordLimit();
    }
}
