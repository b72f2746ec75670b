package jp.co.ixranix.cafe2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.ixranix.aframework.activity.JniInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game as the launcher does (MainApplication, then MainActivity), plays the engine as
 * far as the first screen needs and writes a PNG of the screen. Run it with
 * mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final JniInterface engine = new JniInterface();
        activity.onRequestEvent(engine, -1, 0, 0, 0);
        activity.onRequestEvent(engine, MyConsts.SceneIndex.MAIN, MyConsts.Main.REQUEST_SHOW_AD, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(activity, "MainActivity");
    }

    static void screenshot(Activity activity, String name) throws Exception {
        final View root = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        final File file = new File("target/" + name + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
