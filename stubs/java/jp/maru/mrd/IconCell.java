package jp.maru.mrd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the icon ad SDK's cell: a plain solid square where an ad icon would be. */
public class IconCell extends View {

    public IconCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0, 150, 136));
    }

    public void addToIconLoader(IconLoader<?> loader) {
    }

    public void setShouldDrawTitle(boolean shouldDrawTitle) {
    }
}
