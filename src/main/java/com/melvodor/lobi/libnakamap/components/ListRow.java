package com.melvodor.lobi.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.lobi.sdk.R;

/**
 * A list row whose children, left to right, are its contents.
 */
public class ListRow extends LinearLayout {

    public ListRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getContent(int index) {
        return getChildAt(index);
    }

    /** Two lines of text: line 0 is lobi_line_0, line 1 is lobi_line_1_text. */
    public static class TwoLine extends LinearLayout {

        public TwoLine(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setText(int line, CharSequence text) {
            final TextView view = (TextView) findViewById(line == 0 ? R.id.lobi_line_0
                    : R.id.lobi_line_1_text);
            view.setText(text);
        }
    }
}
