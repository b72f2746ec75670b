/*
 * Holds the integer codes shared by scenes: one nested class of request codes per scene, plus
 * SceneIndex, which numbers the scenes from 0 to 15. Codes restart at 0 in every class, so a value
 * only means something together with the scene it belongs to.
 */
package jp.co.ixranix.cafe2;

public final class MyConsts {
	private final static String TAG = "MyConsts";

	/**
	 * Report, Setting, MenuCreateResult, MenuCreate, Main and Shopping all number construct, show,
	 * hide and dispose of the ad as 0 to 3, and any scene-specific request continues from 4.
	 */
	public final static class Report {
		public final static int REQUEST_CONSTRUCT_AD = 0;
		public final static int REQUEST_SHOW_AD = 1;
		public final static int REQUEST_HIDE_AD = 2;
		public final static int REQUEST_DISPOSE_AD = 3;
	}

	public final static class Setting {
		public final static int REQUEST_CONSTRUCT_AD = 0;
		public final static int REQUEST_SHOW_AD = 1;
		public final static int REQUEST_HIDE_AD = 2;
		public final static int REQUEST_DISPOSE_AD = 3;
		public final static int REQUEST_SHOW_FACEBOOK = 4;
	}

	public final static class MenuCreateResult {
		public final static int REQUEST_CONSTRUCT_AD = 0;
		public final static int REQUEST_SHOW_AD = 1;
		public final static int REQUEST_HIDE_AD = 2;
		public final static int REQUEST_DISPOSE_AD = 3;
		/**
		 * Here 4 to 6 are requests of this scene only; the same 4 means the Facebook request in
		 * Setting and the dialog request in MenuCreate.
		 */
		public final static int REQUEST_SHOW_REVIEW_DIALOG = 4;
		public final static int REQUEST_SHOW_LOBI = 5;
		public final static int REQUEST_SHOW_GAMEFEAT = 6;
	}

	public final static class MenuCreate {
		public final static int REQUEST_CONSTRUCT_AD = 0;
		public final static int REQUEST_SHOW_AD = 1;
		public final static int REQUEST_HIDE_AD = 2;
		public final static int REQUEST_DISPOSE_AD = 3;
		public final static int REQUEST_SHOW_DIALOG = 4;
	}

	public final static class Main {
		public final static int REQUEST_CONSTRUCT_AD = 0;
		public final static int REQUEST_SHOW_AD = 1;
		public final static int REQUEST_HIDE_AD = 2;
		public final static int REQUEST_DISPOSE_AD = 3;
		public final static int REQUEST_SHOW_LOBI = 4;
		public final static int REQUEST_AVAILABLE_VIDEO_ADS = 5;
		public final static int REQUEST_FETCH_VIDEO_ADS = 6;
		public final static int REQUEST_SHOW_VIDEO_ADS = 7;
	}

	public final static class Loading {
		/**
		 * Loading departs from the pattern: 0 is a preload instead of construct and there is no
		 * dispose code, so 1 and 2 match the other scenes but 3 has no meaning here.
		 */
		public final static int REQUEST_PRE_LOAD_AD = 0;
		public final static int REQUEST_SHOW_AD = 1;
		public final static int REQUEST_HIDE_AD = 2;
	}

	public final static class SceneIndex {
		/**
		 * MyAppConfig.getFirstSceneIndex returns this value, making the loading scene the starting
		 * one.
		 */
		public final static int LOADING = 0;
		public final static int OPENING = 1;
		public final static int ENDING = 2;
		public final static int MAIN = 3;
		public final static int COOKING = 4;
		public final static int FARM = 5;
		public final static int MENU = 6;
		public final static int MENU_CREATE = 7;
		public final static int MENU_CREATE_RESULT = 8;
		public final static int SHOPPING = 9;
		public final static int SHOPPING_FOODSTUFF = 10;
		public final static int SHOPPING_COOKWARE = 11;
		public final static int SHOPPING_FURNITURE = 12;
		public final static int SHOPPING_RECIPE = 13;
		public final static int SETTING = 14;
		public final static int REPORT = 15;
	}

	public final static class Shopping {
		public final static int REQUEST_CONSTRUCT_AD = 0;
		public final static int REQUEST_SHOW_AD = 1;
		public final static int REQUEST_HIDE_AD = 2;
		public final static int REQUEST_DISPOSE_AD = 3;
	}
}
