/*
 * Replaces the GL surface view created in BaseCocos2dxActivity.onCreateView, changing only how the
 * menu key is handled.
 */
package jp.co.ixranix.aframework.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class BaseGLSurfaceView extends Cocos2dxGLSurfaceView {

	public BaseGLSurfaceView(Context context) {
		super(context);
	}

	public BaseGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// Swallow the menu key when the app config asks for it
			if (ConfigStore.getConfig().isBackKeyDisabled()) {
				break;
			}
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
