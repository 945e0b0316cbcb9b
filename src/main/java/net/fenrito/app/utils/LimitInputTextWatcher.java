package net.fenrito.app.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps only Chinese characters, letters and digits in the watched field, dropping anything else
 * as it is typed or pasted.
 */
public class LimitInputTextWatcher implements TextWatcher {

    private static final String DEFAULT_REGEX = "[^a-zA-Z0-9\u4E00-\u9FA5]";
    private final EditText editText;
    private final String regex;

    public LimitInputTextWatcher(EditText editText) {
        this.editText = editText;
        this.regex = DEFAULT_REGEX;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        String cleaned = text.replaceAll(regex, "");
        if (!text.equals(cleaned)) {
            // setText calls back here once more with clean text, which changes nothing.
            editText.setText(cleaned);
            editText.setSelection(cleaned.length());
        }
    }
}
