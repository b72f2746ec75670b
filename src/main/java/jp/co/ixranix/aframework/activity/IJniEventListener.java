/*
 * Callbacks that the native game layer makes into Java for ads, sharing, links, analytics, dialogs
 * and exit. Several of them receive the JniInterface through which the answer goes back.
 */
package jp.co.ixranix.aframework.activity;

/**
 * Calls from the native game to the Android side. JniInterface hands them to the registered
 * listener.
 */
public interface IJniEventListener {

	void onHideAdBottom();

	void onHideAdTop();

	void onInitializedOnGameLayer(JniInterface jniInterface);

	void onOpenGooglePlay(String url);

	void onOpenUrl(String url);

	void onPostFacebook(String message, String imagePath, String url, String applink);

	void onPostLine(String message, String imagePath, String url, String applink);

	void onPostTweet(String message, String imagePath, String url, String applink);

	/**
	 * The request code and three integers have matching slots in JniInterface.response, which adds
	 * the result after them.
	 */
	void onRequestEvent(JniInterface jniInterface, int requesting, int intParameter1,
			int intParameter2, int intParameter3);

	void onRequestExit();

	void onSendGAEvent(String category, String action, String label, int value);

	void onShowAdBottom();

	void onShowAdTop();

	/**
	 * requestId and dialogId match the first two arguments of JniInterface.responseDialog; its
	 * third argument carries the chosen answer.
	 */
	void onShowAlertDialog(JniInterface jniInterface, int requestId, int dialogId, String title,
			String message, String negativeAnswer, String positiveAnswer);

	void onShowLeaderboard(String categoryId);

	void onShowReviewDialog(JniInterface jniInterface, int requestId, int dialogId,
			String title, String message, String negativeAnswer, String positiveAnswer,
			String neutralAnswer);
}
