/*
 * Hosts a Cocos2d-x game in an Android activity and serves as the JNI event listener for its
 * native code. In onCreate, config values go to the native library through native setters before
 * onCreateGame and super.onCreate run. init() finds installed share apps and lays a full-screen
 * FrameLayout over the game, where banners are added and removed. Callbacks from native code are
 * moved onto the UI thread with runOnUiThread. Their results, such as event outcomes, dialog
 * answers and exit decisions, go back through JniInterface on the GL thread via runOnGLThread.
 * Subclasses supply the game-specific hooks: onCreateGame, onExecuteEvent, onLoadData and
 * onGameLayerReady.
 */
package jp.co.ixranix.aframework.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import jp.maru.scorecenter.ScoreCenter;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public abstract class BaseCocos2dxActivity extends Cocos2dxActivity implements IJniEventListener {

	static {
		// Runs when the class is initialized, so the library is loaded before any native method
		// declared below can be called.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * Stays null until init() creates it; the show and hide ad callbacks read it on their calling
	 * thread before posting work to the UI thread, hence volatile.
	 */
	private volatile FrameLayout contentLayout = null;
	private AdConfig appConfig = null;
	/**
	 * Each banner is created, replaced and removed on the UI thread, then paused, resumed and
	 * destroyed from the lifecycle methods; null means no banner is shown in that slot.
	 */
	private volatile AdView topAdView = null;
	private volatile AdView bottomAdView = null;
	/**
	 * Optional; while null, handleExit and the onPause/onResume forwarding do nothing.
	 */
	private ActivityAdBase lifecycleHandler = null;

	/**
	 * Share targets found by queryShareApps; each stays null when no matching app is installed,
	 * which makes the post methods fall back to a chooser.
	 */
	private ResolveInfo twitterInfo = null;
	private ResolveInfo facebookInfo = null;
	private ResolveInfo lineInfo = null;

	/**
	 * Queries PackageManager for activities that accept a text/plain ACTION_SEND and keeps the
	 * first match for each of three package prefixes. It stops as soon as all three are found, and
	 * any exception leaves the fields as they were.
	 */
	private void queryShareApps() {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			PackageManager pm = getPackageManager();
			List<ResolveInfo> resInfos = pm.queryIntentActivities(i,
					PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo rInfo : resInfos) {
				if (rInfo != null) {
					// Each branch fires only while its slot is empty, so a second activity from an
					// app already matched falls through to continue and the first one is kept.
					if (twitterInfo == null
							&& rInfo.activityInfo.packageName
									.startsWith("com.twitter.android")) {
						twitterInfo = rInfo;
					} else if (facebookInfo == null
							&& rInfo.activityInfo.packageName
									.startsWith("com.facebook.katana")) {
						facebookInfo = rInfo;
					} else if (lineInfo == null
							&& rInfo.activityInfo.packageName
									.startsWith("jp.naver.line")) {
						lineInfo = rInfo;
					} else {
						// Entries that fill nothing skip the all-found check below.
						continue;
					}
					if (twitterInfo != null && facebookInfo != null
							&& lineInfo != null) {
						return;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * These setters push values into the native game; onCreate calls most of them before
	 * super.onCreate, and init calls the two installed-app setters after queryShareApps has run.
	 */
	private native void setAdBannerHeight(float height);

	private native void setEnableGameCenter(boolean flag);

	private native void setFirstSceneIndex(int index);

	private native void setFramesPerSecond(int fps);

	private native void setInstalledFacebook(boolean flag);

	private native void setInstalledLine(boolean flag);

	private native void setOsVersion(int version);

	/**
	 * Called only from onCreate, and only when ConfigStore holds no config yet; a null return is
	 * replaced by a default AdConfig.
	 */
	protected AdConfig createAppConfig() {
		return new AdConfig();
	}

	/**
	 * Called from onCreate after the native setters and before super.onCreate.
	 */
	protected abstract void onCreateGame(Bundle savedInstanceState);

	protected void setLifecycleHandler(ActivityAdBase lifecycleHandler) {
		this.lifecycleHandler = lifecycleHandler;
	}

	/**
	 * Runs on the UI thread for request ids of zero or more; true becomes result code 1 and false
	 * becomes 0, and a thrown exception is reported as 0.
	 */
	protected abstract boolean onExecuteEvent(int requesting,
			int intParameter1, int intParameter2, int intParameter3);

	/**
	 * Returns null until init() has run.
	 */
	protected final FrameLayout getContentLayout() {
		return this.contentLayout;
	}

	/**
	 * Does nothing before init() has created the layout.
	 */
	protected final void refreshContentLayout() {
		if (this.contentLayout != null) {
			this.contentLayout.requestLayout();
			this.contentLayout.invalidate();
		}
	}

	/**
	 * Runs on the UI thread once native code reports the game layer is initialized; exceptions are
	 * caught, and completeInitialize is sent either way.
	 */
	protected abstract void onGameLayerReady();

	/**
	 * Called on the UI thread from onRequestExit with exceptions swallowed; without a lifecycle
	 * handler nothing happens, so native code gets no exitProcessed answer from here.
	 */
	protected void handleExit() {
		if (this.lifecycleHandler != null) {
			this.lifecycleHandler.showFinishScreen();
		}
	}

	/**
	 * Reports acceptance to native code on the GL thread and then finishes the activity; the
	 * posted runnable may still be waiting when finish() is called.
	 */
	final void exitGame() {
		this.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JniInterface.exitProcessed(true);
			}
		});
		finish();
	}

	/**
	 * Reports a refused exit to native code on the GL thread and keeps the activity running.
	 */
	final void cancelExit() {
		this.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JniInterface.exitProcessed(false);
			}
		});
	}

	/**
	 * Null until onCreate has run.
	 */
	public AdConfig getAppConfig() {
		return this.appConfig;
	}

	public final native int getCurrentSceneIndex();

	public final native float getScaleOnGameLayerX();

	public final native float getScaleOnGameLayerY();

	/**
	 * Runs on the UI thread when a request id is negative; its return value is turned into the
	 * result code the same way as onExecuteEvent's.
	 */
	protected abstract boolean onLoadData();

	@Override
	public final void init() {
		this.queryShareApps();
		this.setInstalledFacebook(this.isInstalledFacebook());
		this.setInstalledLine(this.isInstalledLine());
		super.init();
		this.contentLayout = new FrameLayout(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		this.addContentView(this.contentLayout, params);
	}

	public final boolean isInstalledFacebook() {
		return this.facebookInfo != null;
	}

	public final boolean isInstalledLine() {
		return this.lineInfo != null;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		ActivityHolder.set(this);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// A config already held in ConfigStore is reused, so createAppConfig runs only while no
		// config is stored.
		if (!ConfigStore.hasConfig()) {
			AdConfig config = this.createAppConfig();
			if (config == null) {
				config = new AdConfig();
			}
			ConfigStore.setConfig(config);
			this.appConfig = config;
		} else {
			this.appConfig = ConfigStore.getConfig();
		}
		// Analytics are used only when isDebug() is true; every tracker call in this class is
		// guarded by the same check.
		if (this.appConfig.isDebug()) {
			EasyTracker tracker = EasyTracker.getInstance();
			tracker.setContext(this);
		}
		if (this.appConfig.isScoreCenterEnabled()) {
			ScoreCenter sc = ScoreCenter.getInstance();
			sc.initialize(this.getApplicationContext());
			sc.setKeepViewCacheEnable(false);
			sc.hello();
		}
		JniInterface.setJniEventListener(this);
		// The native side is given a fixed 60 frames per second.
		this.setFramesPerSecond(60);
		this.setAdBannerHeight(this.appConfig.getAdBannerHeight());
		this.setOsVersion(Build.VERSION.SDK_INT);
		this.setFirstSceneIndex(this.appConfig.getFirstSceneIndex());
		this.setEnableGameCenter(this.appConfig.isScoreCenterEnabled());
		this.onCreateGame(savedInstanceState);
		// If super.onCreate throws, the error is optionally reported and a toast is shown; the
		// exception is not rethrown, so the activity stays open.
		try {
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
			if (this.appConfig.isDebug()) {
				Tracker tracker = EasyTracker.getTracker();
				if (tracker != null) {
					tracker.sendException("Failed init on Cocos2dxActivity.init().", e, true);
				}
			}
			Toast.makeText(this, "this device is not supported.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		BaseGLSurfaceView glSurfaceView = new BaseGLSurfaceView(this);
		glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 1);
		return glSurfaceView;
	}

	@Override
	protected void onDestroy() {
		if (this.topAdView != null) {
			this.topAdView.destroy();
			this.topAdView = null;
		}
		if (this.bottomAdView != null) {
			this.bottomAdView.destroy();
			this.bottomAdView = null;
		}
		super.onDestroy();
		JniInterface.setJniEventListener(null);
		ActivityHolder.set(null);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onHideAdBottom() {
		if (this.contentLayout != null) {
			final FrameLayout layout = this.contentLayout;
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (BaseCocos2dxActivity.this.bottomAdView != null) {
						layout.removeView(BaseCocos2dxActivity.this.bottomAdView);
						BaseCocos2dxActivity.this.bottomAdView.destroy();
						BaseCocos2dxActivity.this.bottomAdView = null;
					}
				}
			});
		}
	}

	@Override
	public void onHideAdTop() {
		if (this.contentLayout != null) {
			final FrameLayout layout = this.contentLayout;
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (BaseCocos2dxActivity.this.topAdView != null) {
						layout.removeView(BaseCocos2dxActivity.this.topAdView);
						BaseCocos2dxActivity.this.topAdView.destroy();
						BaseCocos2dxActivity.this.topAdView = null;
					}
				}
			});
		}
	}

	@Override
	public final void onInitializedOnGameLayer(final JniInterface jniInterface) {
		System.gc();
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					BaseCocos2dxActivity.this.onGameLayerReady();
				} catch (Exception e) {
					if (BaseCocos2dxActivity.this.appConfig.isDebug()) {
						Tracker tracker = EasyTracker.getTracker();
						if (tracker != null) {
							tracker.sendException(
									"onInitializedGameLayer()", e, false);
						}
					}
				} finally {
					if (jniInterface != null) {
						jniInterface.completeInitialize();
					}
				}
			}
		});
	}

	@Override
	public void onOpenGooglePlay(final String url) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Uri uri = Uri.parse(url);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				BaseCocos2dxActivity.this.startActivity(i);
			}
		});
	}

	@Override
	public void onOpenUrl(final String url) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Uri uri = Uri.parse(url);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				BaseCocos2dxActivity.this.startActivity(i);
			}
		});
	}

	@Override
	protected void onPause() {
		if (this.topAdView != null) {
			this.topAdView.pause();
		}
		if (this.bottomAdView != null) {
			this.bottomAdView.pause();
		}
		if (this.lifecycleHandler != null) {
			this.lifecycleHandler.onStop();
		}
		super.onPause();
		if (this.appConfig.isKeepScreenOn()) {
			this.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public void onPostFacebook(final String message, final String imagePath,
			final String url, final String applink) {
		if (message.length() == 0) {
			return;
		}
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				StringBuilder data = new StringBuilder().append(message)
						.append(" ").append(url);
				Intent i = new Intent(Intent.ACTION_SEND);
				boolean imageExists = imagePath != null
						&& imagePath.length() > 0;
				if (BaseCocos2dxActivity.this.facebookInfo != null) {
					i.setClassName(
							BaseCocos2dxActivity.this.facebookInfo.activityInfo.packageName,
							BaseCocos2dxActivity.this.facebookInfo.activityInfo.name);
				}
				if (imageExists) {
					i.setType("image/png");
				} else {
					i.setType("text/plain");
				}
				i.putExtra(Intent.EXTRA_TEXT, data.toString());
				if (imageExists) {
					File file = new File(imagePath);
					String fileName = file.getName();
					i.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("content://"
									+ BaseCocos2dxActivity.this
											.getPackageName()
									+ ".ImageContentProvider/" + fileName));
				}
				if (BaseCocos2dxActivity.this.facebookInfo != null) {
					try {
						BaseCocos2dxActivity.this.startActivity(i);
					} catch (Exception e) {
						try {
							BaseCocos2dxActivity.this
									.startActivity(Intent.createChooser(i,
											"Post Message"));
						} catch (Exception fallback) {
						}
					}
				} else {
					try {
						BaseCocos2dxActivity.this.startActivity(Intent
								.createChooser(i, "Post Message"));
					} catch (Exception e) {
					}
				}
			}
		});
	}

	@Override
	public void onPostLine(final String message, final String imagePath,
			final String url, final String applink) {
		if (message.length() == 0) {
			return;
		}
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				StringBuilder data = new StringBuilder().append(message)
						.append(" ").append(url);
				boolean imageExists = imagePath != null
						&& imagePath.length() > 0;
				if (imageExists) {
					String encodedText;
					// If encoding fails the runnable returns and nothing is shared.
					try {
						encodedText = URLEncoder.encode(data.toString(),
								"UTF-8");
					} catch (Exception e) {
						return;
					}
					Intent i = new Intent(Intent.ACTION_SEND);
					if (BaseCocos2dxActivity.this.lineInfo != null) {
						i.setClassName(
								BaseCocos2dxActivity.this.lineInfo.activityInfo.packageName,
								BaseCocos2dxActivity.this.lineInfo.activityInfo.name);
					}
					i.setType("image/png");
					i.putExtra(Intent.EXTRA_TEXT, encodedText);
					File file = new File(imagePath);
					String fileName = file.getName();
					i.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("content://"
									+ BaseCocos2dxActivity.this
											.getPackageName()
									+ ".ImageContentProvider/" + fileName));
					if (BaseCocos2dxActivity.this.lineInfo != null) {
						try {
							BaseCocos2dxActivity.this.startActivity(i);
						} catch (Exception e) {
							try {
								BaseCocos2dxActivity.this
										.startActivity(Intent.createChooser(i,
												"Post Message"));
							} catch (Exception ee) {
							}
						}
					} else {
						try {
							BaseCocos2dxActivity.this.startActivity(Intent
									.createChooser(i, "Post Message"));
						} catch (Exception e) {
						}
					}
				} else {
					// Without an image, the choice of path depends only on whether LINE was found.
					if (BaseCocos2dxActivity.this.lineInfo == null) {
						String encodedText;
						try {
							encodedText = URLEncoder.encode(
									data.toString(), "UTF-8");
						} catch (Exception e) {
							return;
						}
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_TEXT, encodedText);
						if (BaseCocos2dxActivity.this.lineInfo != null) {
							try {
								BaseCocos2dxActivity.this.startActivity(i);
							} catch (Exception e) {
								try {
									BaseCocos2dxActivity.this
											.startActivity(Intent
													.createChooser(i,
															"Post Message"));
								} catch (Exception fallback) {
								}
							}
						} else {
							try {
								BaseCocos2dxActivity.this
										.startActivity(Intent.createChooser(i,
												"Post Message"));
							} catch (Exception fallback) {
							}
						}
					} else {
						String lineUri;
						try {
							lineUri = URLEncoder.encode(
									data.toString(), "UTF-8");
						} catch (Exception e) {
							return;
						}
						// Text-only posts go straight to the LINE app via its URI scheme
						lineUri = "line://msg/text/" + lineUri;
						Uri uri = Uri.parse(lineUri);
						Intent i = new Intent();
						i.setAction(Intent.ACTION_VIEW);
						i.setData(uri);
						if (BaseCocos2dxActivity.this.lineInfo != null) {
							try {
								BaseCocos2dxActivity.this.startActivity(i);
							} catch (Exception e) {
								try {
									BaseCocos2dxActivity.this
											.startActivity(Intent
													.createChooser(i,
															"Post Message"));
								} catch (Exception fallback) {
								}
							}
						} else {
							try {
								BaseCocos2dxActivity.this
										.startActivity(Intent.createChooser(i,
												"Post Message"));
							} catch (Exception fallback) {
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onPostTweet(final String message, final String imagePath,
			final String url, final String applink) {
		if (message.length() == 0) {
			return;
		}
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				StringBuilder data = new StringBuilder().append(message)
						.append(" ").append(url);
				Intent i = new Intent(Intent.ACTION_SEND);
				boolean imageExists = imagePath != null
						&& imagePath.length() > 0;
				if (BaseCocos2dxActivity.this.twitterInfo != null) {
					i.setClassName(
							BaseCocos2dxActivity.this.twitterInfo.activityInfo.packageName,
							BaseCocos2dxActivity.this.twitterInfo.activityInfo.name);
				}
				if (imageExists) {
					i.setType("image/png");
				} else {
					i.setType("text/plain");
				}
				i.putExtra(Intent.EXTRA_TEXT, data.toString());
				if (imageExists) {
					File file = new File(imagePath);
					String fileName = file.getName();
					i.putExtra(Intent.EXTRA_STREAM,
							Uri.parse("content://"
									+ BaseCocos2dxActivity.this
											.getPackageName()
									+ ".ImageContentProvider/" + fileName));
				}
				if (BaseCocos2dxActivity.this.twitterInfo != null) {
					try {
						BaseCocos2dxActivity.this.startActivity(i);
					} catch (Exception e) {
						try {
							BaseCocos2dxActivity.this
									.startActivity(Intent.createChooser(i,
											"Tweet"));
						} catch (Exception ee) {
						}
					}
				} else {
					try {
						BaseCocos2dxActivity.this.startActivity(Intent
								.createChooser(i, "Tweet"));
					} catch (Exception e) {
					}
				}
			}
		});
	}

	@Override
	public final void onRequestEvent(final JniInterface jniInterface,
			final int requesting, final int intParameter1,
			final int intParameter2, final int intParameter3) {
		if (jniInterface == null) {
			return;
		}
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean result = true;
				// A negative request id asks for a data load instead of an event
				if (requesting < 0) {
					try {
						result = BaseCocos2dxActivity.this.onLoadData();
					} catch (Exception e) {
						if (BaseCocos2dxActivity.this.appConfig.isDebug()) {
							Tracker tracker = EasyTracker.getTracker();
							if (tracker != null) {
								tracker.sendException(
										"BaseCocos2dxActivity.onLoadData()", e,
										false);
							}
						}
						result = false;
					}
				} else {
					try {
						result = BaseCocos2dxActivity.this.onExecuteEvent(
								requesting, intParameter1, intParameter2,
								intParameter3);
					} catch (Exception e) {
						if (BaseCocos2dxActivity.this.appConfig.isDebug()) {
							Tracker tracker = EasyTracker.getTracker();
							if (tracker != null) {
								tracker.sendException(
										"BaseCocos2dxActivity.onExecuteEvent()",
										e, false);
							}
						}
						result = false;
					}
				}
				// For example, a request of 3 whose onExecuteEvent returns true leads to
				// response(3, p1, p2, p3, 1); a request of -1 whose onLoadData throws leads to
				// response(-1, p1, p2, p3, 0).
				final int resultCode = result ? 1 : 0;
				Runnable r = new Runnable() {
					@Override
					public void run() {
						jniInterface.response(requesting, intParameter1,
								intParameter2, intParameter3, resultCode);
					}
				};
				BaseCocos2dxActivity.this.runOnGLThread(r);
			}
		});
	}

	@Override
	public final void onRequestExit() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					BaseCocos2dxActivity.this.handleExit();
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.appConfig.isKeepScreenOn()) {
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		if (this.lifecycleHandler != null) {
			this.lifecycleHandler.onStart();
		}
		if (this.topAdView != null) {
			this.topAdView.resume();
		}
		if (this.bottomAdView != null) {
			this.bottomAdView.resume();
		}
	}

	@Override
	public void onSendGAEvent(final String category, final String action,
			final String label, final int value) {
		if (this.appConfig.isDebug()) {
			Tracker tracker = EasyTracker.getTracker();
			tracker.sendEvent(category, action, label, Long.valueOf(value));
		}
	}

	@Override
	public void onShowAdBottom() {
		if (this.contentLayout != null) {
			final FrameLayout layout = this.contentLayout;
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (BaseCocos2dxActivity.this.bottomAdView != null) {
						layout.removeView(BaseCocos2dxActivity.this.bottomAdView);
						BaseCocos2dxActivity.this.bottomAdView.destroy();
					}
					BaseCocos2dxActivity.this.bottomAdView = new AdView(BaseCocos2dxActivity.this);
					BaseCocos2dxActivity.this.bottomAdView.setAdSize(
							BaseCocos2dxActivity.this.appConfig.getAdSize());
					BaseCocos2dxActivity.this.bottomAdView.setAdUnitId(
							BaseCocos2dxActivity.this.appConfig.getAdUnitId());
					AdRequest.Builder requestBuilder = new AdRequest.Builder();
					BaseCocos2dxActivity.this.appConfig.applyAdTargeting(requestBuilder);
					BaseCocos2dxActivity.this.bottomAdView.loadAd(requestBuilder.build());
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							BaseCocos2dxActivity.this.appConfig.getAdWidth(),
							FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
					BaseCocos2dxActivity.this.bottomAdView.setLayoutParams(params);
					layout.addView(BaseCocos2dxActivity.this.bottomAdView);
				}
			});
		}
	}

	@Override
	public void onShowAdTop() {
		if (this.contentLayout != null) {
			final FrameLayout layout = this.contentLayout;
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (BaseCocos2dxActivity.this.topAdView != null) {
						layout.removeView(BaseCocos2dxActivity.this.topAdView);
						BaseCocos2dxActivity.this.topAdView.destroy();
					}
					BaseCocos2dxActivity.this.topAdView = new AdView(BaseCocos2dxActivity.this);
					BaseCocos2dxActivity.this.topAdView.setAdSize(
							BaseCocos2dxActivity.this.appConfig.getAdSize());
					BaseCocos2dxActivity.this.topAdView.setAdUnitId(
							BaseCocos2dxActivity.this.appConfig.getAdUnitId());
					AdRequest.Builder requestBuilder = new AdRequest.Builder();
					BaseCocos2dxActivity.this.appConfig.applyAdTargeting(requestBuilder);
					BaseCocos2dxActivity.this.topAdView.loadAd(requestBuilder.build());
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							BaseCocos2dxActivity.this.appConfig.getAdWidth(),
							FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
					BaseCocos2dxActivity.this.topAdView.setLayoutParams(params);
					layout.addView(BaseCocos2dxActivity.this.topAdView);
				}
			});
		}
	}

	@Override
	public void onShowAlertDialog(final JniInterface jniInterface,
			final int requestId, final int dialogId, final String title,
			final String message, final String negativeAnswer,
			final String positiveAnswer) {
		if (jniInterface == null) {
			return;
		}
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BaseCocos2dxActivity.this);
				builder.setTitle(title);
				builder.setMessage(message);
				DialogInterface.OnClickListener buttonNo = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Runnable r = new Runnable() {
							@Override
							public void run() {
								jniInterface.responseDialog(requestId, dialogId, 0);
							}
						};
						BaseCocos2dxActivity.this.runOnGLThread(r);
					}
				};
				DialogInterface.OnClickListener buttonYes = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Runnable r = new Runnable() {
							@Override
							public void run() {
								jniInterface.responseDialog(requestId, dialogId, 1);
							}
						};
						BaseCocos2dxActivity.this.runOnGLThread(r);
					}
				};
				if (negativeAnswer != null && negativeAnswer.length() > 0) {
					builder.setNegativeButton(negativeAnswer, buttonNo);
				} else {
					builder.setNegativeButton(android.R.string.cancel, buttonNo);
				}
				if (positiveAnswer != null && positiveAnswer.length() > 0) {
					builder.setPositiveButton(positiveAnswer, buttonYes);
				} else {
					builder.setPositiveButton(android.R.string.ok, buttonYes);
				}
				builder.setCancelable(false);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		});
	}

	@Override
	public void onShowLeaderboard(String categoryId) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ScoreCenter sc = ScoreCenter.getInstance();
				sc.show();
			}
		});
	}

	@Override
	public void onShowReviewDialog(final JniInterface jniInterface,
			final int requestId, final int dialogId, final String title,
			final String message, final String negativeAnswer,
			final String positiveAnswer, final String neutralAnswer) {
		if (jniInterface == null) {
			return;
		}
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BaseCocos2dxActivity.this);
				builder.setTitle(title);
				builder.setMessage(message);
				DialogInterface.OnClickListener buttonNo = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Runnable r = new Runnable() {
							@Override
							public void run() {
								jniInterface.responseDialog(requestId, dialogId, 0);
							}
						};
						BaseCocos2dxActivity.this.runOnGLThread(r);
					}
				};
				DialogInterface.OnClickListener buttonYes = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Runnable r = new Runnable() {
							@Override
							public void run() {
								jniInterface.responseDialog(requestId, dialogId, 1);
							}
						};
						BaseCocos2dxActivity.this.runOnGLThread(r);
					}
				};
				DialogInterface.OnClickListener buttonNeutral = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Runnable r = new Runnable() {
							@Override
							public void run() {
								jniInterface.responseDialog(requestId, dialogId, 2);
							}
						};
						BaseCocos2dxActivity.this.runOnGLThread(r);
					}
				};
				if (negativeAnswer != null && negativeAnswer.length() > 0) {
					builder.setNegativeButton(negativeAnswer, buttonNo);
				} else {
					builder.setNegativeButton(android.R.string.cancel, buttonNo);
				}
				if (positiveAnswer != null && positiveAnswer.length() > 0) {
					builder.setPositiveButton(positiveAnswer, buttonYes);
				} else {
					builder.setPositiveButton(android.R.string.ok, buttonYes);
				}
				if (neutralAnswer != null && neutralAnswer.length() > 0) {
					builder.setNeutralButton(neutralAnswer, buttonNeutral);
				} else {
					builder.setNeutralButton("No Thanks!", buttonNeutral);
				}
				builder.setCancelable(false);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (this.appConfig.isDebug()) {
			EasyTracker.getInstance().activityStart(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (this.appConfig.isDebug()) {
			EasyTracker.getInstance().activityStop(this);
		}
	}

	public final native boolean useCurrentSceneAdBannerBottom();

	public final native boolean useCurrentSceneAdBannerTop();

}
