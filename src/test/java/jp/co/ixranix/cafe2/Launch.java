/*
 * Runs the app in a Robolectric JVM and saves one screen as a PNG under target/. With no screen
 * property, start builds MainActivity, plays two engine requests (strip setup, then the main
 * scene's show-ad request), drains the main looper and draws it. With a screen property,
 * startScreen looks the name up in SCREENS and runs that SDK activity between Community.start and
 * server.stop. Both paths end in screenshot. The qualifiers give a 360x640 dp screen at xhdpi,
 * which is 720x1280 pixels.
 */
package jp.co.ixranix.cafe2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import com.melvodor.lobi.libnakamap.components.SearchBox;
import com.melvodor.lobi.sdk.Community;
import com.melvodor.lobi.sdk.activity.friend.SearchFriendActivity;

import communityserver.CommunityServer;

import jp.co.ixranix.aframework.activity.JniInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the game as the launcher does (MainApplication, then MainActivity), plays the engine as
 * far as the first screen needs and writes a PNG of the screen. Run it with
 * mvn -q test -Dtest=Launch
 * With -Dscreen=SearchFriendActivity it starts that SDK screen instead, against the community
 * server stand-in started with the seed data, with user u1 signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    /** The SDK screens that -Dscreen=NAME starts, each against the community server stand-in. */
    private static final String[] SCREENS = {
            "com.melvodor.lobi.sdk.activity.friend.SearchFriendActivity",
            "com.melvodor.lobi.sdk.activity.group.ContactDeleteListActivity",
            "com.melvodor.lobi.sdk.activity.profile.ProfilePublicGroupsVisibilityActivity",
    };

    @Test
    public void start() throws Exception {
        // An unset property gives the empty string, which keeps the MainActivity path.
        final String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            startScreen(screen);
            return;
        }
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final JniInterface engine = new JniInterface();
        // Request -1 makes the activity build its hidden strips, so it must come before the scene
        // request that shows an ad.
        activity.onRequestEvent(engine, -1, 0, 0, 0);
        activity.onRequestEvent(engine, MyConsts.SceneIndex.MAIN, MyConsts.Main.REQUEST_SHOW_AD, 0, 0);
        // Runs what the two requests posted to the main looper, so that it appears in the drawing.
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(activity, "MainActivity");
    }

    private static void startScreen(String screen) throws Exception {
        String name = null;
        // Matches the part after the last dot. There is no break, so if two entries shared a
        // simple name the later one would win.
        for (String candidate : SCREENS) {
            if (candidate.endsWith("." + screen)) {
                name = candidate;
            }
        }
        if (name == null) {
            throw new IllegalArgumentException("no screen " + screen + "; one of " + Arrays.toString(SCREENS));
        }
        // The server is stopped in the finally block, so a failing activity or screenshot does not
        // leave it running.
        final CommunityServer server = Community.start();
        try {
            final Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            final Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                    .putExtra(SearchFriendActivity.EXTRA_OPT_GID, "");
            final Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            if (activity instanceof SearchFriendActivity) {
                ((SearchBox) activity.findViewById(R.id.lobi_search_box)).getEditText().setText("a");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
            // The condition turns true one wall-clock second after this point, which bounds the
            // wait that Community.await does before the screenshot.
            final long end = System.currentTimeMillis() + 1000;
            Community.await(() -> System.currentTimeMillis() > end);
            screenshot(activity, screen);
        } finally {
            server.stop();
        }
    }

    /**
     * Uses the decor view's current width and height, so the activity must already be laid out
     * when this is called.
     */
    static void screenshot(Activity activity, String name) throws Exception {
        final View root = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory, and the target folder must already exist for the
        // stream to open.
        final File file = new File("target/" + name + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
