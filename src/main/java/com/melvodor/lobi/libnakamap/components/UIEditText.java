/*
 * Adds one TextWatcher at construction that forwards each onTextChanged to a single listener along
 * with this view, so one listener can serve several fields.
 */
package com.melvodor.lobi.libnakamap.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that tells one listener of each change of its text.
 */
public class UIEditText extends EditText {

    public interface OnTextChangedListener {
        void onTextChanged(UIEditText view, CharSequence s, int start, int before, int count);
    }

    /**
     * Only one listener is kept; setting another replaces it, and null stops forwarding.
     */
    private OnTextChangedListener mListener;

    public UIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Changes made while no listener is set are not reported later.
                if (mListener != null) {
                    mListener.onTextChanged(UIEditText.this, s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mListener = listener;
    }
}
