package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x engine's activity: it holds the GL view, and there is no GL thread,
 * so GL tasks run at once on the caller's thread.
 */
public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * The engine's init also adds an edit box and sets the renderer; this one does neither.
     */
    public void init() {
        final FrameLayout frame = new FrameLayout(this);
        frame.addView(onCreateView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(frame);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
