/*
 * Builds a dialog without the platform title bar whose body is a padded vertical column: a title
 * hidden until setTitle is called, the content view given to the constructor, then a row of
 * buttons. The factories wrap a plain message or a single-choice list as that content. Each button
 * call adds another equal-width button to the row in call order, so the first call's button is
 * leftmost.
 */
package com.melvodor.lobi.libnakamap.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.lobi.libnakamap.collection.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's dialog: a title, its content and up to two buttons.
 */
public class CustomDialog extends Dialog {

    private final TextView mTitle;
    private final LinearLayout mButtons;

    public CustomDialog(Context context, View content) {
        super(context);
        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp as pixels, e.g. 32 at density 2.0.
        final int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        // GONE rather than INVISIBLE, so a dialog without a title takes no space for it.
        mTitle.setVisibility(View.GONE);
        layout.addView(mTitle);
        layout.addView(content);
        mButtons = new LinearLayout(context);
        layout.addView(mButtons);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static CustomDialog createTextDialog(Context context, String message) {
        final TextView text = new TextView(context);
        text.setText(message);
        return new CustomDialog(context, text);
    }

    /** Lists the options, the current one marked; a tap tells the listener its position. */
    public static CustomDialog createMultiLineWithSingleSelectDialog(Context context,
            List<Pair<String, Boolean>> items, AdapterView.OnItemClickListener listener) {
        final List<String> labels = new ArrayList<String>();
        final ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (Pair<String, Boolean> item : items) {
            labels.add(item.first);
        }
        list.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_single_choice, labels));
        // Rows are checked only after the adapter is set; each true second value checks its row,
        // and in single choice mode a later true row replaces an earlier one.
        for (int i = 0; i < items.size(); i++) {
            list.setItemChecked(i, items.get(i).second);
        }
        // The listener receives the tapped position, which matches the index in items because
        // labels were added in the same order.
        list.setOnItemClickListener(listener);
        return new CustomDialog(context, list);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Making the view visible here is what shows the title, since the platform title bar is
        // off.
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String label, View.OnClickListener listener) {
        addButton(label, listener);
    }

    public void setPositiveButton(String label, View.OnClickListener listener) {
        addButton(label, listener);
    }

    private void addButton(String label, View.OnClickListener listener) {
        final Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 splits the row evenly, so two buttons get half each.
        mButtons.addView(button, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
