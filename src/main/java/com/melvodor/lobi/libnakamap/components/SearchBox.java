/*
 * Wraps a single-line UIEditText that fills the box's width; callers attach listeners through
 * getEditText.
 */
package com.melvodor.lobi.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A search field.
 */
public class SearchBox extends LinearLayout {

    private final UIEditText mEditText;

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Null attributes because the field is built in code, not inflated from XML.
        mEditText = new UIEditText(context, null);
        mEditText.setSingleLine(true);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public UIEditText getEditText() {
        return mEditText;
    }
}
