/*
 * Sets a light gray background behind 2-pixel padding, so the gray shows as a border around an
 * image fitted to the view.
 */
package com.melvodor.lobi.libnakamap.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * An image loader drawn inside a plain frame.
 */
public class FramedImageLoader extends ImageLoaderView {

    public FramedImageLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setPadding(2, 2, 2, 2);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
