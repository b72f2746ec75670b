/*
 * Builds a horizontal bar whose first child is a swappable content view that takes all free width,
 * followed by fixed-size icon buttons. The constructor installs a BackableContent, so screens can
 * cast getContent to reach its title and back button, or replace it through setContent. Buttons
 * are appended in call order to the right of the content.
 */
package com.melvodor.lobi.libnakamap.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar at the top of the SDK's screens: its content (by default a back button and a title),
 * then its buttons.
 */
public class ActionBar extends LinearLayout {

    /**
     * The view kept at index 0; setContent needs it to remove the old one before adding the new
     * one.
     */
    private View mContent;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(33, 66, 99));
        setContent(new BackableContent(context));
    }

    public View getContent() {
        return mContent;
    }

    public void setContent(View content) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        // Index 0 keeps the content left of any buttons added earlier; width 0 with weight 1 lets
        // it fill whatever width the buttons leave.
        addView(content, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void addActionBarButton(Button button) {
        // 48 density-independent pixels converted to pixels, e.g. 96 on a density-2.0 screen; each
        // button is that size square.
        final int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(button, new LayoutParams(size, size));
    }

    /** A back button and a title. */
    public static class BackableContent extends LinearLayout {

        private final android.widget.Button mBackButton;
        private final TextView mTitle;

        public BackableContent(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            mBackButton = new android.widget.Button(context);
            mBackButton.setText("Back");
            addView(mBackButton);
            mTitle = new TextView(context);
            mTitle.setTextColor(Color.WHITE);
            mTitle.setTextSize(18);
            mTitle.setPadding(16, 0, 16, 0);
            addView(mTitle);
        }

        public void setText(String text) {
            mTitle.setText(text);
        }

        public void setText(int resId) {
            mTitle.setText(resId);
        }

        public void setOnBackButtonClickListener(OnClickListener listener) {
            mBackButton.setOnClickListener(listener);
        }
    }

    /** A button of the bar that shows an icon. */
    public static class Button extends ImageView {

        public Button(Context context) {
            super(context);
            setScaleType(ScaleType.CENTER_INSIDE);
        }

        public void setIconImage(int resId) {
            setImageResource(resId);
        }
    }
}
