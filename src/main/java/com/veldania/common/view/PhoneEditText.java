/*
 * Keeps a phone-number field grouped as 3, 4, 4… digits while the user types. After every edit a
 * TextWatcher strips all spaces, regroups the text with group and writes the result back when it
 * differs. The formatting flag stops that write-back from starting another pass.
 */
package com.veldania.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Phone number field that groups the digits as they are typed, "138 0000 0000" (3-4-4). Callers
 * read the number back with the spaces removed.
 */
public class PhoneEditText extends EditText {

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_PHONE);
        addTextChangedListener(new TextWatcher() {
            // True while the watcher rewrites the text itself, because s.replace calls
            // afterTextChanged again from inside this call.
            boolean formatting;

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
                String grouped = group(s.toString().replace(" ", ""));
                // The Editable is replaced only when the grouping actually changes, so edits that
                // already fit are left alone.
                if (!grouped.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
            }
        });
    }

    /**
     * "13800000000" becomes "138 0000 0000": a space after the 3rd and then every 4th character.
     */
    public static String group(String number) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            // For "13800000000" spaces go before indices 3 and 7. Index 11 would get one too, so
            // longer input keeps grouping by four.
            if (i == 3 || (i > 3 && (i - 3) % 4 == 0)) {
                sb.append(' ');
            }
            sb.append(number.charAt(i));
        }
        return sb.toString();
    }
}
