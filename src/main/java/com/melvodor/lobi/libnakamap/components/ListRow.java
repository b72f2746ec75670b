/*
 * Gives indexed access to a row's child views and builds index-letter lists.
 * appendIndexMapCheckable turns items into entries of (first letter, item) with a mutable checked
 * flag starting false; TwoLine writes text into one of two child TextViews found by id, so its
 * layout must contain both ids.
 */
package com.melvodor.lobi.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.lobi.libnakamap.collection.MutablePair;
import com.melvodor.lobi.libnakamap.collection.Pair;
import com.melvodor.lobi.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row whose children, left to right, are its contents.
 */
public class ListRow extends LinearLayout {

    public ListRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null when index is outside the range of children.
     */
    public View getContent(int index) {
        return getChildAt(index);
    }

    /** Picks the text whose first letter indexes an item. */
    public interface IndexTarget<T> {
        String pickup(T t);
    }

    /** Pairs each item with its index letter and an unchecked flag, in the list's order. */
    public static <T> List<MutablePair<Pair<String, T>, Boolean>> appendIndexMapCheckable(
            List<T> items, IndexTarget<T> target) {
        final List<MutablePair<Pair<String, T>, Boolean>> indexed =
                new ArrayList<MutablePair<Pair<String, T>, Boolean>>();
        for (T item : items) {
            // pickup must not return null, because isEmpty is called on its result.
            final String text = target.pickup(item);
            // The letter is kept as given: "alice" yields "a", "Bob" yields "B", and an empty
            // string yields "".
            final String index = text.isEmpty() ? "" : text.substring(0, 1);
            indexed.add(new MutablePair<Pair<String, T>, Boolean>(new Pair<String, T>(index, item),
                    Boolean.FALSE));
        }
        return indexed;
    }

    /** Two lines of text: line 0 is lobi_line_0, line 1 is lobi_line_1_text. */
    public static class TwoLine extends LinearLayout {

        public TwoLine(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setText(int line, CharSequence text) {
            // Any line other than 0 goes to the second view, e.g. 1 or 5.
            final TextView view = (TextView) findViewById(line == 0 ? R.id.lobi_line_0
                    : R.id.lobi_line_1_text);
            view.setText(text);
        }
    }
}
