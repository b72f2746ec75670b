/*
 * Holds the one static listener for native callbacks and declares the native answers, which need
 * the game's native library loaded or fail with UnsatisfiedLinkError.
 */
package jp.co.ixranix.aframework.activity;

/**
 * The native game's side of the bridge: it calls the registered listener, and the answers
 * below go back to the engine.
 */
public class JniInterface {

	private static IJniEventListener listener = null;

	public static void setJniEventListener(IJniEventListener jniEventListener) {
		// Replaces any earlier listener.
		listener = jniEventListener;
	}

	public static native void exitProcessed(boolean processed);

	public native void completeInitialize();

	public native void response(int requesting, int intParameter1, int intParameter2,
			int intParameter3, int result);

	public native void responseDialog(int requestId, int dialogId, int answer);
}
