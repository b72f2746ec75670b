/*
 * Places rows of icon-ad cells over the game screen and turns the game's numeric scene events into
 * ad actions. onCreateGame builds the shared IconLoader, the GameFeat controller and, only for a
 * Japan locale, an AdController whose shown dialog is kept for later dismissal. onLoadData
 * inflates six LinearLayouts once each, sizes and places their IconCells from the game-layer scale
 * and the window size, registers every cell with the one IconLoader, and adds each layout hidden
 * to the content FrameLayout. onExecuteEvent then shows or hides those layouts, starting or
 * stopping the shared loader, and opens ad walls, chat or dialogs. The lifecycle callbacks pause
 * and resume loading.
 */
package jp.co.ixranix.cafe2;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amoad.amoadsdk.AMoAdSdk;
import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.melvodor.nakamap.sdk.Nakamap;
import com.metaps.Exchanger;

import java.util.Locale;
import java.util.Random;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.co.ixranix.aframework.activity.AdConfig;
import jp.co.ixranix.aframework.activity.BaseCocos2dxActivity;
import jp.co.ixranix.aframework.activity.ConfigStore;
import jp.co.ixranix.aframework.activity.ExchangerHandler;
import jp.live_aid.aid.AdController;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;
import jp.maru.mrd.astawall.MrdAstaWallActivity;

/**
 * Every layout field is filled by onLoadData, so onExecuteEvent's show and hide branches need
 * onLoadData to have run first.
 */
public class MainActivity extends BaseCocos2dxActivity {
	/**
	 * The single loader that feeds the cells of all six layouts, because each cell registers
	 * itself through addToIconLoader. Starting or stopping it affects every registered cell, not
	 * just one layout.
	 */
	private IconLoader<Integer> iconLoader;
	private GameFeatAppController gameFeatController;
	private AdController adController;
	/**
	 * Set only by the AdController subclass in onCreateGame, so it can be non-null only when the
	 * locale is Japan. It is cleared when the loading scene sends event 1.
	 */
	private Dialog displayedDialog;
	/**
	 * These six fields stay null until onLoadData builds them. The null checks there keep a second
	 * call from inflating and adding a layout again.
	 */
	private LinearLayout mainLayout;
	private LinearLayout menuCreateLayout;
	private LinearLayout menuCreateResultLayout;
	private LinearLayout settingLayout;
	private LinearLayout reportLayout;
	private LinearLayout shoppingLayout;
	/**
	 * True only when the default locale equals Locale.JAPAN, which is ja_JP. A bare "ja" locale or
	 * another country leaves it false.
	 */
	private boolean isJapanese = false;
	/**
	 * Seeded from the clock and used only to choose among the three walls in the main scene.
	 */
	private Random random = new Random(System.currentTimeMillis());

	@Override
	protected void onCreateGame(Bundle savedInstanceState) {
		try {
			// IconLoaderの生成
			iconLoader = new IconLoader<Integer>(getString(R.string.asterisk_media_code), this);
			// IconLoader is created first because onLoadData registers every IconCell with this
			// instance.
			iconLoader.setRefreshInterval(30);

			// GameFeatコントローラの生成
			gameFeatController = new GameFeatAppController();

			// 日本語環境の場合のみAIDの広告コントローラを生成
			isJapanese = Locale.JAPAN.equals(Locale.getDefault());
			// With isJapanese false, adController stays null. Every later use checks for null, and
			// the loading scene uses Exchanger.showFullScreen instead.
			if (isJapanese) {
				String adCode = isJapanese ? getString(R.string.aid_media_code) : getString(R.string.aid_media_code_en);
				// An anonymous subclass hooks dialogDidShow so the dialog can be dismissed later
				// from onExecuteEvent. The hook records the dialog before calling super.
				adController = new AdController(adCode, this) {
					@Override
					protected void dialogDidShow(final Dialog dialog) {
						// Overwrites any earlier reference, so only the most recently shown dialog
						// can be dismissed.
						displayedDialog = dialog;
						super.dialogDidShow(dialog);
					}
				};
				adController.setCreativeStyle(AdController.CreativeStyle.PLAIN_TEXT);
			}

			// set ExchangerHandler
			ExchangerHandler.setExchangeEnabled(false);
			// Exchange is turned off through the static setter before the handler is built and
			// installed as the lifecycle handler.
			setLifecycleHandler(new ExchangerHandler(this, getAppConfig(), getString(R.string.exchanger_appcode), 2));

		} catch (Exception e) {
			// do nothing
		}
	}

	@Override
	protected void onGameLayerReady() {
	}

	/**
	 * Picks the facebook_page_uri resource when isInstalledFacebook reports true, otherwise
	 * facebook_page_url, and opens it with ACTION_VIEW.
	 */
	private void showFacebookPage() {
		if (isInstalledFacebook()) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_page_uri))));
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_page_url))));
		}
	}

	/**
	 * Dispatches on scene first, then event. Each scene's show event starts the shared loader,
	 * makes its layout VISIBLE and calls refreshContentLayout. Its hide or dispose event does the
	 * reverse. Other numbered events open walls, chat or a page. Unmatched scene/event pairs do
	 * nothing, and the method always returns true.
	 */
	@Override
	protected boolean onExecuteEvent(int scene, int event, int arg1, int arg2) {
		// 広告シーン
		if (scene == MyConsts.SceneIndex.LOADING) {
			// Event 0 shows an ad. It uses the AdController ON_DEMAND dialog for Japan and the
			// Exchanger full-screen view otherwise. In both cases it then sends the broadcast
			// below.
			if (event == 0) {
				if (isJapanese) {
					if (null != adController) {
						adController.showDialog(AdController.DialogType.ON_DEMAND);
					}
				} else {
					Exchanger.showFullScreen(this, null, false);
				}

				// Sent as an ordered broadcast with no receiver permission. It carries the
				// promotion key, this package name and the current time in milliseconds.
				Intent intent = new Intent("jp.maru.mrd.ACTION_CV");
				intent.putExtra("ast-promotion", getString(R.string.asterisk_promotion_key));
				intent.putExtra("src-package", getPackageName());
				intent.putExtra("timestamp", System.currentTimeMillis());
				sendOrderedBroadcast(intent, null);

			} else if (event == 1) {
				// Event 1 dismisses the dialog captured by dialogDidShow and clears the field, so
				// a repeated event 1 finds null and does nothing.
				if (null != displayedDialog) {
					displayedDialog.dismiss();
					displayedDialog = null;
				}
			}
			// リザルトシーン
		} else if (scene == MyConsts.SceneIndex.MENU_CREATE_RESULT) {
			// 表示
			if (event == MyConsts.MenuCreateResult.REQUEST_SHOW_AD) {
				// Uses menuCreateResultLayout, so onLoadData must have built it. Otherwise
				// setVisibility would be called on null.
				iconLoader.startLoading();
				menuCreateResultLayout.setVisibility(View.VISIBLE);
				refreshContentLayout();
			// 非表示
			} else if (event == MyConsts.MenuCreateResult.REQUEST_HIDE_AD || event == MyConsts.MenuCreateResult.REQUEST_DISPOSE_AD) {
				iconLoader.stopLoading();
				menuCreateResultLayout.setVisibility(View.INVISIBLE);
				refreshContentLayout();
			} else if (event == 4) {
				// Events 4, 7 and 5 open GameFeat, the chat view and the AMoAd wall. The same
				// numbers mean different actions in the main and setting scenes.
				gameFeatController.show(MainActivity.this);
			} else if (event == 7) {
				Nakamap.showChatView();
			} else if (event == 5) {
				startActivity(new Intent(MainActivity.this, AMoAdSdkWallActivity.class));
			}

			// メニューシーン
		} else if (scene == MyConsts.SceneIndex.MAIN) {
			// 表示
			if (event == MyConsts.Main.REQUEST_SHOW_AD) {
				iconLoader.startLoading();
				mainLayout.setVisibility(View.VISIBLE);

				refreshContentLayout();
			// 非表示
			} else if (event == MyConsts.Main.REQUEST_HIDE_AD || event == MyConsts.Main.REQUEST_DISPOSE_AD) {
				iconLoader.stopLoading();
				mainLayout.setVisibility(View.INVISIBLE);
				refreshContentLayout();
			} else if (event == 4) {
				gameFeatController.show(MainActivity.this);
			} else if (event == 6) {
				Nakamap.showChatView();
			} else if (event == 7) {
				// nextFloat returns a value in [0, 1). Below 0.33 opens the AstaWall activity,
				// below 0.66 opens the AMoAd wall, and the rest opens GameFeat. For example, 0.5
				// fails the first test and passes the second, so the AMoAd wall opens.
				float value = random.nextFloat();
				if (value < 0.33f) {
					// AstaWall
					Intent intent = new Intent(MainActivity.this, MrdAstaWallActivity.class);
					intent.putExtra("id", getString(R.string.asterisk_media_code_wall));
					startActivity(intent);
				} else if (value < 0.66f) {
					// aMoAd
					startActivity(new Intent(MainActivity.this, AMoAdSdkWallActivity.class));
				} else {
					// GameFeat
					gameFeatController.show(MainActivity.this);
				}
			}
			// メニュークリエイトシーン
		} else if (scene == MyConsts.SceneIndex.MENU_CREATE) {
			// 表示
			if (event == MyConsts.MenuCreate.REQUEST_SHOW_AD) {
				iconLoader.startLoading();
				menuCreateLayout.setVisibility(View.VISIBLE);
				refreshContentLayout();
			// 非表示
			} else if (event == MyConsts.MenuCreate.REQUEST_HIDE_AD || event == MyConsts.MenuCreate.REQUEST_DISPOSE_AD) {
				iconLoader.stopLoading();
				menuCreateLayout.setVisibility(View.INVISIBLE);
				refreshContentLayout();
			}

			// 設定シーン
		} else if (scene == MyConsts.SceneIndex.SETTING) {
			// 表示
			if (event == MyConsts.Setting.REQUEST_SHOW_AD) {
				iconLoader.startLoading();
				settingLayout.setVisibility(View.VISIBLE);
				refreshContentLayout();
			// 非表示
			} else if (event == MyConsts.Setting.REQUEST_HIDE_AD || event == MyConsts.Setting.REQUEST_DISPOSE_AD) {
				iconLoader.stopLoading();
				settingLayout.setVisibility(View.INVISIBLE);
				refreshContentLayout();
			} else if (event == 6) {
				showFacebookPage();
			} else if (event == 5) {
				startActivity(new Intent(MainActivity.this, AMoAdSdkWallActivity.class));
			} else if (event == 4) {
				Intent intent = new Intent(MainActivity.this, MrdAstaWallActivity.class);
				intent.putExtra("id", getString(R.string.asterisk_media_code_wall));
				startActivity(intent);
			}

			// ショッピングシーン
		} else if (scene == MyConsts.SceneIndex.SHOPPING) {
			// 表示
			if (event == MyConsts.Shopping.REQUEST_SHOW_AD) {
				iconLoader.startLoading();
				shoppingLayout.setVisibility(View.VISIBLE);
				refreshContentLayout();
			// 非表示
			} else if (event == MyConsts.Shopping.REQUEST_HIDE_AD || event == MyConsts.Shopping.REQUEST_DISPOSE_AD) {
				iconLoader.stopLoading();
				shoppingLayout.setVisibility(View.INVISIBLE);
				refreshContentLayout();
			}

			// リポートシーン
		} else if (scene == MyConsts.SceneIndex.REPORT) {
			// 表示
			if (event == MyConsts.Report.REQUEST_SHOW_AD) {
				iconLoader.startLoading();
				reportLayout.setVisibility(View.VISIBLE);
				refreshContentLayout();
			// 非表示
			} else if (event == MyConsts.Report.REQUEST_HIDE_AD || event == MyConsts.Report.REQUEST_DISPOSE_AD) {
				iconLoader.stopLoading();
				reportLayout.setVisibility(View.INVISIBLE);
				refreshContentLayout();
			}
		}

		return true;
	}

	/**
	 * レイアウトを作成します。
	 */
	@Override
	protected boolean onLoadData() {

		// AMoAdSDKにUUIDを送信します。
		AMoAdSdk.sendUUID(this);

		// レイアウトを構築します。
		AdConfig adConfig = ConfigStore.getConfig();
		LayoutInflater inflater = getLayoutInflater();
		Rect windowRect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
		int windowHeight= windowRect.height();
		int windowWidth= windowRect.width();
		// The window frame above is read before this check. A false return here leaves every
		// layout unbuilt, so a later call can retry.
		if (null == inflater) {
			return false;
		}
		// The main scene gets a strip of four cells centred horizontally, sitting above the
		// footer. Sizes are design pixels divided by the game-layer scale.
		if (null == mainLayout) {
			// レイアウト取得
			View view = inflater.inflate(R.layout.ad_asterisk_layout_main, null);
			if (view instanceof LinearLayout) {
				mainLayout = (LinearLayout) view;
			} else {
				return false;
			}

			// パラメータを取得します。
			float scaleX = getScaleOnGameLayerX();
			float scaleY = getScaleOnGameLayerY();
			float footerHeight = adConfig.getFooterHeight();
			// The cell is square, so its width also comes from scaleY. With scaleY 0.5, 130 / 0.5
			// gives 260 px.
			float cellWidth = 130.0f / scaleY;
			// This is the top of the strip, counted up from the bottom. With windowHeight 1920,
			// footer 100, cell 260 and scaleY 0.5, it is 1920 − 100 − 260 − 72 = 1488.
			float layoutTop = windowHeight - footerHeight - cellWidth - 36.0f / scaleY;
			int horizontalPadding = (int) (4.0f / scaleX);
			int linearLayoutHeight = (int) (0.5f + cellWidth);
			float linearParentWidth = 540.0f / scaleX;
			int cellSize = (int) (0.5f + cellWidth);
			// This splits the padded width into four equal slots and centres a cell in each. With
			// scale 0.5, width 1080 and padding 8: (1080 − 16) / 4 rounds to 266, minus 260 leaves
			// 6, and half of that rounds to a margin of 3 on each side.
			int cellMargin = (int) (((int) ((linearParentWidth - horizontalPadding * 2) / 4.0f + 0.5f) - cellWidth) / 2.0f + 0.5f);
			int cellSpacing = cellMargin * 2;
			int linearMarginLeft = (int) (horizontalPadding + 0.5f);
			// This centres the strip in the window. With windowWidth 1200 and strip width 1080,
			// (1200 − 1080) / 2 gives 60.
			int linearPosLeft = (int) ((windowWidth - linearParentWidth) / 2.0f + 0.5f);

			// cell1
			{
				// The cast assumes the inflated XML contains an IconCell with this id whose params
				// are LinearLayout.LayoutParams. A different widget would throw
				// ClassCastException.
				IconCell iconCell = (IconCell) mainLayout.findViewById(R.id.ad_cell1);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				// layout() places the cell right away, before the first layout pass. The
				// LayoutParams above are what the parent uses on the pass requested below.
				iconCell.layout(linearMarginLeft, 0, linearMarginLeft + cellSize, cellSize);
				// Registration is what lets startLoading fill this cell. A cell that is not added
				// stays empty.
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
				// The compound assignment truncates the float sum. Starting at 8 with spacing 6
				// and cell 260, the next cell begins at 274.
				linearMarginLeft += cellSpacing + cellWidth;
			}
			// cell2
			{
				IconCell iconCell = (IconCell) mainLayout.findViewById(R.id.ad_cell2);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				iconCell.layout(linearMarginLeft, 0, linearMarginLeft + cellSize, cellSize);
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
				linearMarginLeft += cellSpacing + cellWidth;
			}
			// cell3
			{
				IconCell iconCell = (IconCell) mainLayout.findViewById(R.id.ad_cell3);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				iconCell.layout(linearMarginLeft, 0, linearMarginLeft + cellSize, cellSize);
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
				linearMarginLeft += cellSpacing + cellWidth;
			}
			// cell4
			{
				IconCell iconCell = (IconCell) mainLayout.findViewById(R.id.ad_cell4);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				iconCell.layout(linearMarginLeft, 0, linearMarginLeft + cellSize, cellSize);
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
			}

			// ContentLayoutに配置します
			FrameLayout contentLayout = getContentLayout();
			// The layout is added INVISIBLE, so it takes part in layout but is not drawn until a
			// show event.
			mainLayout.setVisibility(View.INVISIBLE);
			mainLayout.requestLayout();
			mainLayout.invalidate();
			// addView with no params gives the child default FrameLayout.LayoutParams. That is why
			// getLayoutParams below can be cast to FrameLayout.LayoutParams only after this call.
			contentLayout.addView(mainLayout);

			// 位置を調整します
			FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
			// Inflating with a null root drops the XML root's layout params, so position and size
			// are set here in code.
			contentLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			contentLayoutParams.leftMargin = linearPosLeft;
			contentLayoutParams.topMargin = (int) (layoutTop + 0.5f);
			contentLayoutParams.width = (int) (0.5f + linearParentWidth);
			contentLayoutParams.height = linearLayoutHeight;
			// Padding is applied after the params so the cells sit inside the 4-design-pixel
			// horizontal inset used in the margin maths.
			mainLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);
			contentLayout.requestLayout();
			contentLayout.invalidate();
		}

		// クリエイトメニュー
		if (null == menuCreateLayout) {
			// クリエイトメニュー表示用レイアウト取得
			View view = inflater.inflate(R.layout.ad_asterisk_layout_menu_create, null);
			if (view instanceof LinearLayout) {
				menuCreateLayout = (LinearLayout) view;
			} else {
				return false;
			}

			// パラメータを取得します。
			float scaleX = getScaleOnGameLayerX();
			float scaleY = getScaleOnGameLayerY();
			float footerHeight = adConfig.getFooterHeight();
			float cellWidth = 130.0f / scaleY;
			int verticalPadding = (int) (10.0f / scaleY);
			int horizontalPadding = (int) (4.0f / scaleX);
			int linearLayoutHeight = (int) (verticalPadding * 2 + cellWidth + 0.5f);
			float layoutTop = 100.0f / scaleY;
			float linearParentWidth = 720.0f / scaleX;
			int cellSize = (int) (0.5f + cellWidth);
			// Dividing by 1.0 treats the whole width as one slot for the single cell.
			int cellSpacing = (int) (((int) ((linearParentWidth - horizontalPadding * 2) / 1.0f + 0.5f) - cellWidth) / 2.0f + 0.5f) * 2;
			// The single cell takes a fixed 4-design-pixel margin, which is 8 px at scaleX 0.5.
			int cellMargin = (int) (4.0f / scaleX + 0.5f);

			// cell1
			{
				IconCell iconCell = (IconCell) menuCreateLayout.findViewById(R.id.ad_cell1);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				// The single cell starts at its margin, and the layout's left edge is 0.
				iconCell.layout(cellMargin, 0, cellMargin + cellSize, cellSize);
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
			}

			// ContentLayoutに配置します
			FrameLayout contentLayout = getContentLayout();
			menuCreateLayout.setVisibility(View.INVISIBLE);
			menuCreateLayout.requestLayout();
			menuCreateLayout.invalidate();
			contentLayout.addView(menuCreateLayout);

			// 位置を調整します
			FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) menuCreateLayout.getLayoutParams();
			contentLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			contentLayoutParams.leftMargin = 0;
			// The create-menu strip starts 100 design pixels from the top, which is 200 px at
			// scaleY 0.5. It spans 720 design pixels from the left edge.
			contentLayoutParams.topMargin = (int) (0.5f + layoutTop);
			contentLayoutParams.width = (int) (0.5f + linearParentWidth);
			contentLayoutParams.height = linearLayoutHeight;
			menuCreateLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			contentLayout.requestLayout();
			contentLayout.invalidate();
		}

		// クリエイトリザルト
		if (null == menuCreateResultLayout) {
			// リザルト用レイアウト取得
			View view = inflater.inflate(R.layout.ad_asterisk_layout_menu_create_result, null);
			if (view instanceof LinearLayout) {
				menuCreateResultLayout = (LinearLayout) view;
			} else {
				return false;
			}

			// パラメータを取得します。
			float scaleX = getScaleOnGameLayerX();
			float scaleY = getScaleOnGameLayerY();
			float footerHeight = adConfig.getFooterHeight();
			float cellWidth = 130.0f / scaleY;
			// The result strip sits just above the footer, with a 10-design-pixel gap instead of
			// the main scene's 36.
			float layoutTop = windowHeight - footerHeight - cellWidth - 10.0f / scaleY;
			int verticalPadding = (int) (10.0f / scaleY);
			int horizontalPadding = (int) (4.0f / scaleX);
			int linearLayoutHeight = (int) (verticalPadding * 2 + cellWidth + 0.5f);
			// The result, setting and report strips span the whole window width, so their four
			// slots scale with the device and not with the design width.
			float linearParentWidth = windowWidth;
			int cellSize = (int) (0.5f + cellWidth);
			// With windowWidth 1200, padding 8 and cell 260: (1200 − 16) / 4 gives 296, minus 260
			// leaves 36, and half of that gives a margin of 18.
			int cellMargin = (int) (((int) ((linearParentWidth - horizontalPadding * 2) / 4.0f + 0.5f) - cellWidth) / 2.0f + 0.5f);
			int cellSpacing = cellMargin * 2;
			int linearMarginLeft = (int) (horizontalPadding + 0.5f);

			// cell1
			{
				IconCell iconCell = (IconCell) menuCreateResultLayout.findViewById(R.id.ad_cell1);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				iconCell.layout(linearMarginLeft, 0, linearMarginLeft + cellSize, cellSize);
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
				linearMarginLeft += cellSpacing + cellWidth;
			}

			// cell2
			{
				IconCell iconCell = (IconCell) menuCreateResultLayout.findViewById(R.id.ad_cell2);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				iconCell.layout(linearMarginLeft, 0, linearMarginLeft + cellSize, cellSize);
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
				linearMarginLeft += cellSpacing + cellWidth;
			}

			// cell3
			{
				IconCell iconCell = (IconCell) menuCreateResultLayout.findViewById(R.id.ad_cell3);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				iconCell.layout(linearMarginLeft, 0, linearMarginLeft + cellSize, cellSize);
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
				linearMarginLeft += cellSpacing + cellWidth;
			}

			// cell4
			{
				IconCell iconCell = (IconCell) menuCreateResultLayout.findViewById(R.id.ad_cell4);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				iconCell.layout(linearMarginLeft, 0, linearMarginLeft + cellSize, cellSize);
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
			}

			// ContentLayoutに配置します
			FrameLayout contentLayout = getContentLayout();
			menuCreateResultLayout.setVisibility(View.INVISIBLE);
			menuCreateResultLayout.requestLayout();
			menuCreateResultLayout.invalidate();
			contentLayout.addView(menuCreateResultLayout);

			// 位置を調整します
			FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) menuCreateResultLayout.getLayoutParams();
			contentLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			contentLayoutParams.leftMargin = 0;
			contentLayoutParams.topMargin = (int) (layoutTop + 0.5f);
			contentLayoutParams.width = (int) (0.5f + linearParentWidth);
			contentLayoutParams.height = linearLayoutHeight;
			// Vertical padding is part of linearLayoutHeight. With scaleY 0.5 that is 20 + 20 +
			// 260 = 300 px, so the padding fits inside the height set above.
			menuCreateResultLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			contentLayout.requestLayout();
			contentLayout.invalidate();
		}

		// 設定
		if (null == settingLayout) {
			// 設定表示用レイアウト取得
			View view = inflater.inflate(R.layout.ad_asterisk_layout_setting, null);
			if (view instanceof LinearLayout) {
				settingLayout = (LinearLayout) view;
			} else {
				return false;
			}

			// パラメータを取得します。
			float scaleX = getScaleOnGameLayerX();
			float scaleY = getScaleOnGameLayerY();
			float footerHeight = adConfig.getFooterHeight();
			float cellWidth = 130.0f / scaleY;
			int verticalPadding = (int) (10.0f / scaleY);
			int horizontalPadding = (int) (4.0f / scaleX);
			int linearLayoutHeight = (int) (verticalPadding * 2 + cellWidth + 0.5f);
			// The setting strip uses a fixed top of 245 design pixels. The report strip further
			// down uses 110.
			float layoutTop = 245.0f / scaleY;
			float linearParentWidth = windowWidth;
			int cellSize = (int) (0.5f + cellWidth);
			// The same four-slot centring as the result strip, applied to the full window width.
			int cellMargin = (int) (((int) ((linearParentWidth - horizontalPadding * 2) / 4.0f + 0.5f) - cellWidth) / 2.0f + 0.5f);
			int cellSpacing = cellMargin * 2;
			int linearMarginLeft = (int) (horizontalPadding + 0.5f);

			// cell1
			{
				IconCell iconCell = (IconCell) settingLayout.findViewById(R.id.ad_cell1);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				iconCell.layout(linearMarginLeft, 0, linearMarginLeft + cellSize, cellSize);
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
				linearMarginLeft += cellSpacing + cellWidth;
			}

			// cell2
			{
				IconCell iconCell = (IconCell) settingLayout.findViewById(R.id.ad_cell2);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				iconCell.layout(linearMarginLeft, 0, linearMarginLeft + cellSize, cellSize);
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
				linearMarginLeft += cellSpacing + cellWidth;
			}

			// cell3
			{
				IconCell iconCell = (IconCell) settingLayout.findViewById(R.id.ad_cell3);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				iconCell.layout(linearMarginLeft, 0, linearMarginLeft + cellSize, cellSize);
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
				linearMarginLeft += cellSpacing + cellWidth;
			}

			// cell4
			{
				IconCell iconCell = (IconCell) settingLayout.findViewById(R.id.ad_cell4);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				iconCell.layout(linearMarginLeft, 0, linearMarginLeft + cellSize, cellSize);
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
			}

			// ContentLayoutに配置します
			FrameLayout contentLayout = getContentLayout();
			settingLayout.setVisibility(View.INVISIBLE);
			settingLayout.requestLayout();
			settingLayout.invalidate();
			contentLayout.addView(settingLayout);

			// 位置を調整します
			FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) settingLayout.getLayoutParams();
			contentLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			contentLayoutParams.leftMargin = 0;
			contentLayoutParams.topMargin = (int) (0.5f + layoutTop);
			contentLayoutParams.width = (int) (0.5f + linearParentWidth);
			contentLayoutParams.height = linearLayoutHeight;
			settingLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			contentLayout.requestLayout();
			contentLayout.invalidate();
		}

		// リポート
		if (null == reportLayout) {
			// リポート表示用レイアウト取得
			View view = inflater.inflate(R.layout.ad_asterisk_layout_report, null);
			if (view instanceof LinearLayout) {
				reportLayout = (LinearLayout) view;
			} else {
				return false;
			}

			// パラメータを取得します。
			float scaleX = getScaleOnGameLayerX();
			float scaleY = getScaleOnGameLayerY();
			float footerHeight = adConfig.getFooterHeight();
			float cellWidth = 130.0f / scaleY;
			int verticalPadding = (int) (10.0f / scaleY);
			int horizontalPadding = (int) (4.0f / scaleX);
			int linearLayoutHeight = (int) (verticalPadding * 2 + cellWidth + 0.5f);
			// Apart from this top offset, the report strip uses the same full-width four-cell
			// maths as the setting strip.
			float layoutTop = 110.0f / scaleY;
			float linearParentWidth = windowWidth;
			int cellSize = (int) (0.5f + cellWidth);
			int cellMargin = (int) (((int) ((linearParentWidth - horizontalPadding * 2) / 4.0f + 0.5f) - cellWidth) / 2.0f + 0.5f);
			int cellSpacing = cellMargin * 2;
			int linearMarginLeft = (int) (horizontalPadding + 0.5f);

			// cell1
			{
				IconCell iconCell = (IconCell) reportLayout.findViewById(R.id.ad_cell1);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				iconCell.layout(linearMarginLeft, 0, linearMarginLeft + cellSize, cellSize);
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
				linearMarginLeft += cellSpacing + cellWidth;
			}

			// cell2
			{
				IconCell iconCell = (IconCell) reportLayout.findViewById(R.id.ad_cell2);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				iconCell.layout(linearMarginLeft, 0, linearMarginLeft + cellSize, cellSize);
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
				linearMarginLeft += cellSpacing + cellWidth;
			}

			// cell3
			{
				IconCell iconCell = (IconCell) reportLayout.findViewById(R.id.ad_cell3);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				iconCell.layout(linearMarginLeft, 0, linearMarginLeft + cellSize, cellSize);
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
				linearMarginLeft += cellSpacing + cellWidth;
			}

			// cell4
			{
				IconCell iconCell = (IconCell) reportLayout.findViewById(R.id.ad_cell4);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				iconCell.layout(linearMarginLeft, 0, linearMarginLeft + cellSize, cellSize);
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
			}

			// ContentLayoutに配置します
			FrameLayout contentLayout = getContentLayout();
			reportLayout.setVisibility(View.INVISIBLE);
			reportLayout.requestLayout();
			reportLayout.invalidate();
			contentLayout.addView(reportLayout);

			// 位置を調整します
			FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) reportLayout.getLayoutParams();
			contentLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			contentLayoutParams.leftMargin = 0;
			contentLayoutParams.topMargin = (int) (0.5f + layoutTop);
			contentLayoutParams.width = (int) (0.5f + linearParentWidth);
			contentLayoutParams.height = linearLayoutHeight;
			reportLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			contentLayout.requestLayout();
			contentLayout.invalidate();
		}

		// ショッピング
		if (null == shoppingLayout) {
			// MRDAsterisk表示用レイアウト取得
			View view = inflater.inflate(R.layout.ad_asterisk_layout_shopping, null);
			if (view instanceof LinearLayout) {
				shoppingLayout = (LinearLayout) view;
			} else {
				return false;
			}

			// パラメータを取得します。
			float scaleX = getScaleOnGameLayerX();
			float scaleY = getScaleOnGameLayerY();
			float footerHeight = adConfig.getFooterHeight();
			// The shopping cell is smaller than the others, at 100 design pixels, which is 200 px
			// at scaleY 0.5.
			float cellWidth = 100.0f / scaleY;
			int verticalPadding = (int) (10.0f / scaleY);
			int horizontalPadding = (int) (4.0f / scaleX);
			int linearLayoutHeight = (int) (verticalPadding * 2 + cellWidth + 0.5f);
			float layoutTop = 35.0f / scaleY;
			float linearParentWidth = 540.0f / scaleX;
			int cellSize = (int) (0.5f + cellWidth);
			int cellSpacing = (int) (((int) ((linearParentWidth - horizontalPadding * 2) / 1.0f + 0.5f) - cellWidth) / 2.0f + 0.5f) * 2;
			// The large fixed margin pushes the single cell toward the middle of the strip. At
			// scaleX 0.5 it is 430, and 430 + 200 + 430 + 16 padding = 1076, just inside the 1080
			// width.
			int cellMargin = (int) (215.0f / scaleX + 0.5f);
			// This centres the 540-design-pixel strip in the window, in the same way as the main
			// strip.
			int linearPosLeft = (int) ((windowWidth - linearParentWidth) / 2.0f + 0.5f);

			// cell1
			{
				IconCell iconCell = (IconCell) shoppingLayout.findViewById(R.id.ad_cell1);
				LinearLayout.LayoutParams iconCellLayoutParams = (LinearLayout.LayoutParams) iconCell.getLayoutParams();
				iconCellLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
				iconCellLayoutParams.width = cellSize;
				iconCellLayoutParams.height = cellSize;
				iconCellLayoutParams.leftMargin = cellMargin;
				iconCellLayoutParams.rightMargin = cellMargin;
				iconCell.layout(cellMargin, 0, cellMargin + cellSize, cellSize);
				iconCell.addToIconLoader(iconLoader);
				iconCell.setShouldDrawTitle(false);
			}

			// ContentLayoutに配置します
			FrameLayout contentLayout = getContentLayout();
			shoppingLayout.setVisibility(View.INVISIBLE);
			shoppingLayout.requestLayout();
			shoppingLayout.invalidate();
			contentLayout.addView(shoppingLayout);

			// 位置を調整します
			FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) shoppingLayout.getLayoutParams();
			contentLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			contentLayoutParams.leftMargin = linearPosLeft;
			contentLayoutParams.topMargin = (int) (0.5f + layoutTop);
			contentLayoutParams.width = (int) (0.5f + linearParentWidth);
			contentLayoutParams.height = linearLayoutHeight;
			shoppingLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			contentLayout.requestLayout();
			contentLayout.invalidate();
		}

		// True is returned only when every block has either been built before or was built on this
		// call.
		return true;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_advertisement, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A null item is treated as not handled.
		if (null == item) {
			return false;
		}

		switch (item.getItemId()) {
			case R.id.menu_advertisement:
				// Google Analyticsにクリック発生を計上します。
				Tracker easyTracker = EasyTracker.getTracker();
				// EasyTracker can give null, in which case the click is not counted but the wall
				// still opens.
				if (easyTracker != null) {
					easyTracker.sendEvent("AppliPromotion", "Menu", "Click", null);
				}

				// 広告ページを表示します。
				startActivity(new Intent(MainActivity.this, AMoAdSdkWallActivity.class));
				return true;

			default:
				// Any other item id goes to the superclass handler.
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		// Loading and preloading stop before super.onPause. adController is null outside the Japan
		// locale, so it is checked.
		iconLoader.stopLoading();
		if (adController != null) {
			adController.stopPreloading();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// super.onResume runs first, then loading and preloading restart. This mirrors onPause in
		// reverse order.
		iconLoader.startLoading();
		if (adController != null) {
			adController.startPreloading();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// GameFeat is activated on each start, with all three flags false.
		gameFeatController.activateGF(this, false, false, false);
	}

	@Override
	protected AdConfig createAppConfig() {
		// Supplies the app-specific AdConfig subclass to the base activity.
		return new CafeAdConfig();
	}
}
