/*
 * Tests MainActivity by calling the listener methods the native engine would call, then checking
 * what follows: overlay views, dialogs, started intents, broadcasts, Log lines and the answers
 * handed back to Engine. Engine turns each answer into a string, so a test compares engine.answers
 * with a list in call order. start keeps the ActivityController, so a test can drive lifecycle
 * steps such as pause. The default Locale and ConfigStore are global: the locale is restored after
 * each test, and tests that swap the config do it between starts or after building a view.
 */
package jp.co.ixranix.cafe2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.melvodor.nakamap.sdk.ChatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import jp.co.ixranix.aframework.activity.AdConfig;
import jp.co.ixranix.aframework.activity.BaseGLSurfaceView;
import jp.co.ixranix.aframework.activity.ConfigStore;
import jp.co.ixranix.aframework.activity.JniInterface;
import jp.maru.mrd.astawall.MrdAstaWallActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game, with the test playing the engine through the listener methods. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The engine's side: records the answers it is given. */
    static final class Engine extends JniInterface {
        /**
         * Filled in call order by the three overrides. Tests compare the whole list, so an extra
         * or missing answer fails them.
         */
        final List<String> answers = new ArrayList<String>();

        @Override
        public void completeInitialize() {
            answers.add("initialized");
        }

        @Override
        public void response(int requesting, int p1, int p2, int p3, int result) {
            // Keeps only requesting, p1 and the result: request (8, 1) answered with 0 reads "8/1
            // -> 0", and p2 and p3 are dropped.
            answers.add(requesting + "/" + p1 + " -> " + result);
        }

        @Override
        public void responseDialog(int requestId, int dialogId, int answer) {
            // For example, a positive click on dialog 6 of request 5 answered with 1 reads "dialog
            // 5/6 -> 1".
            answers.add("dialog " + requestId + "/" + dialogId + " -> " + answer);
        }
    }

    private final Engine engine = new Engine();
    /**
     * JUnit builds a new instance for every test, so this holds the default as it was before the
     * test changed it.
     */
    private final Locale locale = Locale.getDefault();
    private ActivityController<MainActivity> controller;

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private MainActivity start() {
        // setup runs create, start, post-create, resume and visible in order. The controller is
        // kept for later calls such as pause.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private MainActivity startWithStrips() {
        final MainActivity activity = start();
        // Request -1 makes the activity add six hidden strips to the overlay, and the engine
        // receives "-1/0 -> 1".
        activity.onRequestEvent(engine, -1, 0, 0, 0);
        return activity;
    }

    /**
     * The overlay is taken to be the content frame's last child, so any view added to the content
     * frame after it would break these lookups.
     */
    private static ViewGroup overlay(MainActivity activity) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Robolectric removes the intent it returns, so each call takes the next one; it returns null
     * once none is left.
     */
    private static Intent started(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * ShadowLog records Log calls, which is how the tests see the Tracker stub's events and the
     * IconLoader tag.
     */
    private static List<String> logs(String tag) {
        final List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    /**
     * Registers a made-up activity that answers a text/plain ACTION_SEND, so package manager
     * lookups for that intent report the app as installed.
     */
    private static void installSharingApp(String packageName) {
        final ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ShareActivity";
        final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(send, info);
    }

    @Test
    public void startKeepsTheConfigAndLoadsIconsWhileResumed() {
        final MainActivity activity = start();
        assertTrue(ConfigStore.getConfig() instanceof CafeAdConfig);
        // == checks that this is the same object, not just an equal config.
        assertTrue(activity.getAppConfig() == ConfigStore.getConfig());
        assertEquals("startLoading", last(logs("IconLoader")));
        controller.pause();
        // The last IconLoader message follows the lifecycle: startLoading after resume,
        // stopLoading after pause.
        assertEquals("stopLoading", last(logs("IconLoader")));
    }

    @Test
    public void negativeRequestBuildsSixHiddenStripsThatScenesShowAndHide() {
        final MainActivity activity = startWithStrips();
        assertEquals(Arrays.asList("-1/0 -> 1"), engine.answers);
        final ViewGroup overlay = overlay(activity);
        assertEquals(6, overlay.getChildCount());
        final Set<View> shown = new HashSet<View>();
        // These scenes each own a strip. After the scene's show request (p1 1), its strip must be
        // the only visible child of the overlay.
        for (int scene : new int[] {3, 7, 8, 9, 14, 15}) {
            activity.onRequestEvent(engine, scene, 1, 0, 0);
            final List<View> visible = visibleChildren(overlay);
            assertEquals(1, visible.size());
            shown.add(visible.get(0));
            // Even scenes hide with p1 2 and odd ones with p1 3: 8 and 14 use 2, while 3, 7, 9 and
            // 15 use 3.
            activity.onRequestEvent(engine, scene, scene % 2 == 0 ? 2 : 3, 0, 0);
            assertTrue(visibleChildren(overlay).isEmpty());
        }
        // Six different views show that no two scenes share a strip.
        assertEquals(6, shown.size());
    }

    private static List<View> visibleChildren(ViewGroup group) {
        final List<View> visible = new ArrayList<View>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                visible.add(group.getChildAt(i));
            }
        }
        return visible;
    }

    @Test
    public void sceneZeroShowsTheAidDialogInJapanAndSendsTheConversion() {
        // Set before start, since the choice between this dialog and the exchanger depends on the
        // default locale.
        Locale.setDefault(Locale.JAPAN);
        final MainActivity activity = start();
        activity.onRequestEvent(engine, 0, 0, 0, 0);
        final Dialog aid = ShadowDialog.getLatestDialog();
        assertTrue(aid.isShowing());
        final List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, so broadcasts sent earlier during startup do not
        // matter.
        final Intent conversion = broadcasts.get(broadcasts.size() - 1);
        assertEquals("jp.maru.mrd.ACTION_CV", conversion.getAction());
        assertEquals(activity.getString(R.string.asterisk_promotion_key),
                conversion.getStringExtra("ast-promotion"));
        assertEquals(activity.getPackageName(), conversion.getStringExtra("src-package"));
        // Only that a positive timestamp is present is checked, not its value.
        assertTrue(conversion.getLongExtra("timestamp", 0) > 0);
        // p1 1 in scene 0 closes the dialog that p1 0 opened.
        activity.onRequestEvent(engine, 0, 1, 0, 0);
        assertFalse(aid.isShowing());
    }

    @Test
    public void sceneZeroShowsTheExchangerOutsideJapan() {
        Locale.setDefault(Locale.US);
        start().onRequestEvent(engine, 0, 0, 0, 0);
        // This title is the one the Exchanger stub's full screen dialog sets.
        assertEquals("Recommended apps", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void sceneEventsOpenWallsChatAndTheFacebookPage() {
        final MainActivity activity = startWithStrips();
        final Application app = RuntimeEnvironment.getApplication();
        // In scene 8, p1 4 shows the GameFeat dialog and p1 5 starts the AMoAd wall activity.
        activity.onRequestEvent(engine, 8, 4, 0, 0);
        assertEquals("GameFeat", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        activity.onRequestEvent(engine, 8, 5, 0, 0);
        assertEquals(AMoAdSdkWallActivity.class.getName(), started(activity).getComponent().getClassName());
        activity.onRequestEvent(engine, 3, 6, 0, 0);
        // Chat is started through the application rather than the activity, so the intent is read
        // from the application's shadow and needs FLAG_ACTIVITY_NEW_TASK.
        final Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue((chat.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        activity.onRequestEvent(engine, 14, 4, 0, 0);
        final Intent wall = started(activity);
        assertEquals(MrdAstaWallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals(activity.getString(R.string.asterisk_media_code_wall), wall.getStringExtra("id"));
        activity.onRequestEvent(engine, 14, 6, 0, 0);
        assertEquals(activity.getString(R.string.facebook_page_url), started(activity).getDataString());
        // Each of the twenty calls checks only that the result is one of the three walls, not
        // which one is picked.
        for (int i = 0; i < 20; i++) {
            activity.onRequestEvent(engine, 3, 7, 0, 0);
            final Intent next = started(activity);
            // A started intent means a wall activity; no intent means the GameFeat dialog.
            // String.valueOf turns a null title into "null", so the assertion fails with a message
            // instead of an exception.
            final String shown = next != null ? next.getComponent().getClassName()
                    : String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle());
            assertTrue(shown, Arrays.asList(MrdAstaWallActivity.class.getName(),
                    AMoAdSdkWallActivity.class.getName(), "GameFeat").contains(shown));
        }
    }

    @Test
    public void facebookPageOpensInTheAppWhenInstalled() {
        // With the Facebook app installed, the page opens by facebook_page_uri instead of the web
        // address facebook_page_url.
        installSharingApp("com.facebook.katana");
        final MainActivity activity = start();
        activity.onRequestEvent(engine, 14, 6, 0, 0);
        assertEquals(activity.getString(R.string.facebook_page_uri), started(activity).getDataString());
    }

    @Test
    public void advertisementMenuItemTracksAndOpensTheWall() {
        final MainActivity activity = start();
        // The EasyTracker stub creates its tracker only in setContext, so without this call
        // getTracker returns null.
        EasyTracker.getInstance().setContext(activity);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_advertisement));
        assertEquals("event AppliPromotion/Menu/Click/null", last(logs("Tracker")));
        assertEquals(AMoAdSdkWallActivity.class.getName(), started(activity).getComponent().getClassName());
        // A null item is not handled, so the method returns false.
        assertFalse(activity.onOptionsItemSelected(null));
    }

    @Test
    public void bannersShowWithTheConfigAndHide() {
        final MainActivity activity = start();
        activity.onShowAdTop();
        activity.onShowAdBottom();
        final ViewGroup overlay = overlay(activity);
        assertEquals(2, overlay.getChildCount());
        // The top banner is the overlay's first child because it was shown first.
        final AdView top = (AdView) overlay.getChildAt(0);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP,
                ((FrameLayout.LayoutParams) top.getLayoutParams()).gravity);
        // BANNER is a shared constant, so identity shows the activity passed it through unchanged.
        assertTrue(top.getAdSize() == AdSize.BANNER);
        assertEquals(activity.getString(R.string.admob_unit_id), top.getAdUnitId());
        // The list must hold the emulator id and the two configured ids in the order the activity
        // added them.
        assertEquals(Arrays.asList(com.google.ads.AdRequest.TEST_EMULATOR,
                activity.getString(R.string.admob_device_id_1),
                activity.getString(R.string.admob_device_id_2)), top.getRequest().getTestDevices());
        activity.onShowAdBottom();
        // Showing the bottom banner a second time adds no view.
        assertEquals(2, overlay.getChildCount());
        activity.onHideAdTop();
        activity.onHideAdBottom();
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void sharesGoToTheInstalledAppOrAChooser() {
        installSharingApp("com.facebook.katana");
        installSharingApp("jp.naver.line.android");
        final MainActivity activity = start();
        // The image path becomes an ImageContentProvider URI that keeps only the file name, and
        // the text joins the message and the third argument with a space.
        activity.onPostFacebook("Hi", "/data/shot.png", "u", "");
        final Intent facebook = started(activity);
        assertEquals("com.facebook.katana", facebook.getComponent().getPackageName());
        assertEquals("Hi u", facebook.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/png", facebook.getType());
        assertEquals("content://jp.co.ixranix.cafe2.ImageContentProvider/shot.png",
                facebook.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        activity.onPostTweet("Hi", "", "u", "");
        // Only Facebook and LINE are installed, so the tweet goes through a chooser that wraps a
        // text/plain send.
        final Intent tweet = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, tweet.getAction());
        assertEquals("text/plain", ((Intent) tweet.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        activity.onPostLine("Hi", null, "u", "");
        assertEquals("line://msg/text/Hi+u", started(activity).getDataString());
        // An empty message starts nothing for any of the three services, so no intent is left.
        activity.onPostFacebook("", "", "u", "");
        activity.onPostTweet("", "", "u", "");
        activity.onPostLine("", "", "u", "");
        assertNull(started(activity));
    }

    @Test
    public void urlsOpenInAViewer() {
        final MainActivity activity = start();
        activity.onOpenUrl("https://example.com/a");
        assertEquals("https://example.com/a", started(activity).getDataString());
        activity.onOpenGooglePlay("market://details?id=jp.co.ixranix.cafe2");
        final Intent play = started(activity);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("market://details?id=jp.co.ixranix.cafe2", play.getDataString());
    }

    @Test
    public void dialogButtonsAnswerTheEngine() {
        final MainActivity activity = start();
        // With these arguments the dialog uses the system Cancel and OK labels, and the positive
        // click answers 1.
        activity.onShowAlertDialog(engine, 5, 6, "t", "m", "", null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(android.R.string.cancel),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertEquals(activity.getString(android.R.string.ok),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A null last argument gives the neutral button the fixed label "No Thanks!", which
        // answers 2. In the next dialog the negative button answers 0.
        activity.onShowReviewDialog(engine, 7, 8, "t", "m", "Later", "Rate", null);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Thanks!", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        activity.onShowReviewDialog(engine, 7, 9, "t", "m", "Later", "Rate", "Never");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dialog button listeners run from messages on the main looper, so the looper is drained
        // before the answers are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("dialog 5/6 -> 1", "dialog 7/8 -> 2", "dialog 7/9 -> 0"), engine.answers);
    }

    @Test
    public void leaderboardShows() {
        start().onShowLeaderboard("");
        assertEquals("Leaderboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitQuitsOrCancels() {
        final MainActivity activity = start();
        activity.onRequestExit();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button cancels, so the activity is not finishing; the second dialog's
        // positive button then finishes it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onRequestExit();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void engineRequestsAreAnswered() {
        final MainActivity activity = start();
        activity.onInitializedOnGameLayer(engine);
        activity.onRequestEvent(engine, 8, 1, 0, 0);
        // The answers arrive in call order: initialization first, then scene 8 p1 1, which is
        // answered with 0.
        assertEquals(Arrays.asList("initialized", "8/1 -> 0"), engine.answers);
    }

    @Test
    public void analyticsEventsAreSentInDebugOnly() {
        final MainActivity release = start();
        // Counting before and after means lines logged during start do not affect the check.
        final int sent = logs("Tracker").size();
        release.onSendGAEvent("c", "a", "l", 1);
        assertEquals(sent, logs("Tracker").size());
        // Replaced before the second start, which reads the debug config; the release activity was
        // built with the default config.
        ConfigStore.setConfig(new AdConfig() {
            @Override
            public boolean isDebug() {
                return true;
            }
        });
        start().onSendGAEvent("c", "a", "l", 1);
        // The value 1 goes through the stub's Long parameter and is logged as 1.
        assertEquals("event c/a/l/1", last(logs("Tracker")));
    }

    @Test
    public void menuKeyIsSwallowedWhenTheConfigDisablesIt() {
        // The view is built before the config is swapped and gives a different answer afterwards,
        // so it reads ConfigStore on every key press.
        final BaseGLSurfaceView view = new BaseGLSurfaceView(start());
        final KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        // With the default config the menu key is consumed, and onKeyDown returns true.
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_MENU, menu));
        ConfigStore.setConfig(new AdConfig() {
            @Override
            public boolean isBackKeyDisabled() {
                return true;
            }
        });
        assertFalse(view.onKeyDown(KeyEvent.KEYCODE_MENU, menu));
    }
}
