/*
 * A FrameLayout that holds one WebView showing an ad page and sizes itself to that page. The
 * constructor reads a page id and an auto-load flag from XML attributes, turns the id into mUrl
 * through setPageId, and may call load(); load() does nothing until mUrl is non-empty.
 * resizeWebView shows the ad and startHidingWebView hides it. When setType has chosen the
 * countdown type, both slide the view vertically by the offset that resizeWebView stores in
 * mAnimationStartPosition, and hiding ends in hideWebView through mAnimationListener. Links tapped
 * in the page go to AdUtil first, then either stay in the WebView or are handed to an ACTION_VIEW
 * intent.
 */
package com.melvodor.lobi.libnakamap.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.melvodor.lobi.libnakamap.net.APIUtil;
import com.melvodor.lobi.libnakamap.net.CoreAPI;
import com.melvodor.lobi.libnakamap.utils.AdUtil;
import com.melvodor.lobi.libnakamap.utils.DeviceUUID;
import com.melvodor.lobi.libnakamap.utils.Log;
import com.melvodor.lobi.sdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Adビューを表示させる為のコンポーネント
 */
public final class AdComponent extends FrameLayout {
    /**
     * Created once in the constructor from a layout resource; every load, resize and link decision
     * goes through this view.
     */
    private final WebView mWebView;

    /**
     * アニメーションの開始位置のデフォルト値
     */
    private int mAnimationStartPosition = 0;

    /**
     * 展開アニメーションを行うか
     */
    private boolean needAnimation;

    /**
     * Holds the most recent show or hide animation; each run replaces it with a new
     * TranslateAnimation.
     */
    private Animation mAnimation; 

    /**
     * WebViewのリサイズ通知を受け取るリスナー
     */
    private ResizeListener mResizeListener;

    /**
     * 広告URL
     */
    private String mUrl;

    // 定数群
    private static final float ANIMATION_START_POSITION_RATE = 1.5f;
    /**
     * The show slide lasts 800 ms with an overshoot, and the hide slide lasts 400 ms with
     * deceleration.
     */
    private static final int ANIMATION_SHOW_DURATION = 800;
    private static final int ANIMATION_HIDE_DURATION = 400;
    /**
     * Only this exact type value turns the slide animations on in setType; any other value, or
     * null, turns them off.
     */
    private static final String TYPE_COUNTDOWN = "countdown";
    /**
     * Shared by all instances and read only when setPageId builds a URL, so setClientId must run
     * before that for the client_id parameter to appear.
     */
    private static String sClientId = null;

    private static final boolean sEnabled = true;

    /**
     * コンストラクタ
     */
    @SuppressLint("SetJavaScriptEnabled")
    public AdComponent(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The container stays transparent, and the WebView background is also cleared each time a
        // page finishes loading.
        super.setBackgroundColor(Color.TRANSPARENT);
        Log.i("adutill", "ok");

        // A height of 0 keeps the WebView collapsed until resizeWebView gives it the real ad size.
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams.gravity = Gravity.CENTER;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so it is attached explicitly by addView at the end of the
        // constructor.
        mWebView = (WebView)inflater.inflate(R.layout.lobi_ad_component_webview, null);
        mWebView.setLayoutParams(layoutParams);
        // Passing true also drops cached disk files, so the ad page is fetched again rather than
        // served from cache.
        mWebView.clearCache(true);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollbarOverlay(true);

        // The page id comes from index 0 of the styleable and is turned into mUrl by setPageId.
        String pageId = getPageId(context, attrs);
        setPageId(pageId);

        // Auto-loading stays on unless the attribute at index 1 is set to false.
        boolean shouldAutoLoad = shouldAutoLoad(context, attrs);
        if (shouldAutoLoad) {
            load();
        }

        addView(mWebView);
    }

    /**
     * TypedArray.getString returns null when the attribute is not set in XML.
     */
    private String getPageId(final Context context, final AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.lobi_AdComponent);
        String pageId = typedArray.getString(0);
        // The TypedArray is recycled only after its value has been read, since a recycled array
        // must not be used again.
        typedArray.recycle();

        return pageId;
    }

    /**
     * 設定されたクライアントIDをセット
     */
    public static void setClientId(final String clientId) {
        sClientId = clientId;
    }

    /**
     * Reads the boolean at index 1, defaulting to true when the attribute is absent.
     */
    private boolean shouldAutoLoad(final Context context, final AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.lobi_AdComponent);
        final boolean shouldAutoLoad = typedArray.getBoolean(1, true);
        typedArray.recycle();

        return shouldAutoLoad;
    }

    /**
     * WebViewを非表示にする
     */
    public void hideWebView() {
        // Hides the whole container, not only the WebView, and GONE makes it take no layout space.
        super.setVisibility(View.GONE);
    }

    /**
     * 広告表示実行
     */
    public void load() {
        // On the public-chat path of setPageId, mUrl stays empty until the device UUID callback
        // fills it in, so a call before then returns here.
        if (mWebView == null || TextUtils.isEmpty(mUrl)) {
            return;
        }

        Log.i("adut", "load!!");
        mWebView.loadUrl(mUrl);
    }
 
    /**
     * WebViewの幅と高さを設定する。
     * アニメーションが必要な場合は表示アニメーションを行う。
     * @param width
     *            WebViewの幅
     * @param height
     *            WebViewの高さ
     */
    public void resizeWebView(final int width, final int height) {
    	// Makes the container visible again after an earlier hideWebView.
    	super.setVisibility(View.VISIBLE);
        if (needAnimation) {
            // The start offset is 1.5 times the ad height, so a 100 px tall ad slides up from 150
            // px below its place; startHidingWebView reuses this value to slide it back down.
            mAnimationStartPosition = (int)(height * ANIMATION_START_POSITION_RATE);
            mAnimation = new TranslateAnimation(0, 
                    0,
                    mAnimationStartPosition,
                    0);
            mAnimation.setDuration(ANIMATION_SHOW_DURATION);
            mAnimation.setInterpolator(new OvershootInterpolator());
            // The listener is cleared explicitly so the end of the show animation never triggers
            // hideWebView.
            mAnimation.setAnimationListener(null);
            startAnimation(mAnimation);
        }
        LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height); 
        layoutParams.gravity = Gravity.CENTER;
        mWebView.setLayoutParams(layoutParams);

        final WindowManager wm = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        // The display width in pixels decides whether the ad counts as spanning the screen.
        final int screenWidth = wm.getDefaultDisplay().getWidth();
        // getLayoutParams() must be non-null here, so the view has to be in a parent already. A
        // full-width ad gets a container exactly its height, while a narrower one gets the
        // lobi_margin_middle size added: a 300x50 ad on a 720 px screen with a 16 px margin makes
        // the container 66 px tall.
        if (width >= screenWidth) {
            this.getLayoutParams().height = height;
        } else {
            final Resources resource = getResources();
            final int margin = resource.getDimensionPixelSize(R.dimen.lobi_margin_middle);
            this.getLayoutParams().height = height + margin;
        }

        // Needed so the new WebView and container heights take effect.
        requestLayout();
        if (mResizeListener != null) {
            // The listener receives the WebView size, not the container height, which may include
            // the margin.
            mResizeListener.onResize(width, height);
        }
    }
 
    /**
     * リサイズリスナーを設定する
     * @param listener
     *            リサイズリスナー.
     */
    public void setResizeListener(final ResizeListener listener) {
        mResizeListener = listener;
    }

    /**
     * WebViewを隠した時に発動するアニメーションのリスナー
     */
    Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(final Animation animation) {
        }

        @Override
        public void onAnimationEnd(final Animation animation) {
            // Runs only for the hide animation, the only one that is given this listener.
            hideWebView();
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {
        }
    };

    /**
     * アニメーションの種別更新 
     * @param type
     *            アニメーションの種別
     */
    public void setType(final String type) {
        // Reset first so that a later call with another type switches the animation off again.
        needAnimation = false;
        if (type != null) {
            if (type.equals(TYPE_COUNTDOWN)) {
                needAnimation = true;
            }
        }
    }

    /**
     * WebViewを隠す際のアニメーション実行 
     * type = countdown ならアニメーションする
     */
    public void startHidingWebView() {
        // If no resize has happened yet, mAnimationStartPosition is still 0, so the slide moves 0
        // px and the view simply hides after 400 ms.
        if (needAnimation) {
            mAnimation = new TranslateAnimation(0,
             0,
             0,
             mAnimationStartPosition);
            mAnimation.setDuration(ANIMATION_HIDE_DURATION);
            mAnimation.setInterpolator(new DecelerateInterpolator());
            mAnimation.setAnimationListener(mAnimationListener);
            startAnimation(mAnimation);
        } else {
        	hideWebView();
        }
    }


    /**
     * UrlLoadingイベント.
     */
    private final WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        	Log.v("adut", "[ad] sh: " + url);
        	// AdUtil's banner handling gets the first chance and its general handling the second;
        	// a true result from either means the URL has been consumed.
        	if(AdUtil.shouldOverrideUrlLoadingByAdBanner(url, AdComponent.this)){
        		return true;
        	}else if(AdUtil.shouldOverrideUrlLoading(null, view, url)) {
				return true;
			}
        
            Log.v("nakamap-sdk", "[ad] shouldOverrideUrlLoading: " + url);
            // URLs that contain the ad page path load inside the WebView. Every other URL opens
            // outside through ACTION_VIEW and is not loaded here.
            if (url.indexOf("lobi.co/ad/other/sdk") != -1) {
                return false;
            }
            final Uri uri = Uri.parse(url);
            // The WebView's context must be an Activity for the cast on the next line.
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ((Activity) view.getContext()).startActivity(intent);
            return true;
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.v("nakamap-sdk", "[ad] onPageStarted: " + url);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            // Clears the page background after each load so the transparent container shows
            // through.
            view.setBackgroundColor(0x00000000);
            Log.v("nakamap-sdk", "[ad] onPageFinished: " + url);
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description,
                final String failingUrl) {
            // Only the WebView is hidden here; the container keeps its visibility and height.
            super.onReceivedError(view, errorCode, description, failingUrl);
            // エラー時はViewを非表示にする
            view.setVisibility(View.GONE);
        }

    };

    /**
     * 広告URLを設定する
     * @param pageId
     *            ページID
     */
    public void setPageId(final String pageId) {
    	Log.i("adutill", pageId.toString());
    	// The public chat page builds its URL asynchronously. mUrl is emptied now and later set to
    	// the banner endpoint with page, platform, user token, install id and an optional
    	// client_id once DeviceUUID delivers the UUID.
    	if(pageId.equals("android_public_chat")){
    		mUrl = "";
    		DeviceUUID.getUUID(getContext(), new DeviceUUID.OnGetUUID(){
				@Override
				public void onGetUUID(String uuid) {
					Map<String, String> query = new HashMap<String, String>();
					query.put("page", pageId);
		            query.put("platform", "android-sdk");
					query.put("token", AdUtil.getUserToken() );
					query.put("install_id", uuid);
					if (!TextUtils.isEmpty(sClientId)) {
						query.put("client_id", sClientId);
					}
					Uri.Builder uriBuilder = APIUtil.uriBuilderFactory(CoreAPI.getEndpoint(), "/1/ad/banner", query);
					// Nothing in this callback calls load(), so the banner page appears only if
					// load() is called after this assignment.
					mUrl = uriBuilder.build().toString();
		            Log.i("adutill", mUrl.toString());

				}
    			
    		});
    	}else {
    		// Any other page id gets its URL at once, with page and platform parameters, plus
    		// client_id when one has been set.
    		mUrl = String.format("https://lobi.co/ad/other/sdk?page=%s&platform=%s", pageId, "android-sdk");
    		if (!TextUtils.isEmpty(sClientId)) {
    			mUrl += "&client_id=" + sClientId;
    		}
    	}
    }

    /**
     * リサイズリスナー.
     */
    public static interface ResizeListener {

        /**
         * リサイズ.
         * 
         * @param width
         *            WebViewの幅
         * @param height
         *           WebViewの高さ
         */
        void onResize(int width, int height);
    }
}
