/*
 * Stand-in for com.redmadrobot:input-mask-android, which no registry here serves: a small working
 * replacement written from the app's calls. It formats an EditText's text by a mask as the user
 * types and when the field gains focus.
 *
 * Mask syntax (as the key fields use it): inside [ ] each character is one slot: 0 a digit,
 * 9 an optional digit, A a letter, a an optional letter, _ a letter or digit, - an optional letter
 * or digit. Inside { } and outside brackets, characters are fixed and are put in by the mask
 * (e.g. "[00]{/}[00]" turns "1226" into "12/26"; "[0000] [0000]" groups digits). A fixed
 * character is only written when more input follows it; input past the mask's end is dropped.
 */
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {

    private final String format;
    private final EditText field;
    private boolean formatting;

    public MaskedTextChangedListener(String format, EditText field) {
        this.format = format;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        String masked = apply(format, text);
        if (!masked.equals(text)) {
            formatting = true;
            s.replace(0, s.length(), masked);
            formatting = false;
            if (field.hasFocus()) {
                field.setSelection(s.length());
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            afterTextChanged(field.getText());
        }
    }

    /**
     * Formats text by the mask: characters that fit no slot are skipped.
     */
    static String apply(String format, String text) {
        StringBuilder out = new StringBuilder();
        int in = 0;
        boolean inSlots = false;
        for (int i = 0; i < format.length() && in < text.length(); i++) {
            char m = format.charAt(i);
            if (m == '[' || m == ']') {
                inSlots = m == '[';
                continue;
            }
            if (m == '{' || m == '}') {
                continue;
            }
            if (!inSlots) {
                // a fixed character: taken from the input when typed there, else put in
                out.append(m);
                if (text.charAt(in) == m) {
                    in++;
                }
                continue;
            }
            boolean optional = m == '9' || m == 'a' || m == '-';
            while (in < text.length() && !fits(m, text.charAt(in))) {
                if (optional) {
                    break;
                }
                in++;
            }
            if (in < text.length() && fits(m, text.charAt(in))) {
                out.append(text.charAt(in++));
            }
        }
        return out.toString();
    }

    private static boolean fits(char slot, char c) {
        switch (slot) {
            case '0':
            case '9':
                return Character.isDigit(c);
            case 'A':
            case 'a':
                return Character.isLetter(c);
            default:
                return Character.isLetterOrDigit(c);
        }
    }
}
