package net.fenrito.app.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Money input: digits with at most one decimal point and at most digitsAfterDot digits after it,
 * e.g. with 1 "12.5" is accepted and "12.55" is not. A point typed first becomes "0.".
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final int digitsAfterDot;

    public DecimalDigitsInputFilter(int digitsAfterDot) {
        this.digitsAfterDot = digitsAfterDot;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String insert = source.subSequence(start, end).toString();
        String result = dest.subSequence(0, dstart) + insert + dest.subSequence(dend, dest.length());
        // A point typed first gets a zero in front of it, so the text always parses as a number.
        if (dstart == 0 && insert.startsWith(".")) {
            if (isValid("0" + result)) {
                return "0" + insert;
            }
        } else if (isValid(result) && !result.startsWith(".")) {
            return null;
        }
        // The change is dropped as a whole and the old text stays.
        return dest.subSequence(dstart, dend);
    }

    private boolean isValid(String text) {
        int dot = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '.') {
                if (dot >= 0) {
                    return false;
                }
                dot = i;
            } else if (c < '0' || c > '9') {
                return false;
            }
        }
        if (dot < 0) {
            return true;
        }
        if (digitsAfterDot <= 0) {
            return false;
        }
        return text.length() - dot - 1 <= digitsAfterDot;
    }
}
