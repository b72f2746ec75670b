/*
 * Checks, under Robolectric, the image provider and the asset provider by reaching them through
 * the app's ContentResolver by authority, as another app would. Each test opens file descriptors
 * and runs queries, then checks the bytes, the display name, type and size columns, and that bad
 * requests are refused. The asset test also counts this process's open descriptors, to show that a
 * query closes what it opens.
 */
package jp.co.ixranix.aframework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two providers as the manifest registers them. */
@RunWith(RobolectricTestRunner.class)
public class ContentProvidersTest {

    /**
     * Queries read these columns back by index, so the order name, type, size must match the
     * getString and getLong calls below.
     */
    private static final String[] COLUMNS = {"_display_name", "mime_type", "_size"};

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Passes only when opening throws FileNotFoundException. A descriptor that does open makes
     * fail report the URI and mode.
     */
    private static void assertRefused(ContentResolver resolver, Uri uri, String mode) {
        try {
            resolver.openFileDescriptor(uri, mode);
            fail(uri + " " + mode);
        } catch (FileNotFoundException expected) {
        }
    }

    /**
     * Lists /proc/self/fd, which exists only on Linux. Tests use only differences between two
     * counts, so descriptors that were already open cancel out.
     */
    private static int openFiles() {
        return new File("/proc/self/fd").list().length;
    }

    @Test
    public void imageProviderServesFilesDirReadOnly() throws Exception {
        // Mode 0 is MODE_PRIVATE. The three bytes let the available check tell this file from an
        // empty one.
        try (FileOutputStream out = context.openFileOutput("shot.png", 0)) {
            out.write(new byte[] {1, 2, 3});
        }
        final Uri uri = Uri.parse("content://jp.co.ixranix.cafe2.ImageContentProvider/shot.png");
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r");
                FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
            assertEquals(3, in.available());
        }
        try (Cursor cursor = resolver.query(uri, COLUMNS, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("shot.png", cursor.getString(0));
            assertEquals("image/png", cursor.getString(1));
            assertEquals(null, cursor.getString(2));
        }
        // Write mode, a name that decodes to ../shot.png, and a query with no columns must all be
        // refused: opening by FileNotFoundException, queries by a null cursor.
        assertRefused(resolver, uri, "w");
        final Uri escaping = Uri.parse("content://jp.co.ixranix.cafe2.ImageContentProvider/..%2Fshot.png");
        assertRefused(resolver, escaping, "r");
        assertNull(resolver.query(escaping, COLUMNS, null, null, null));
        assertNull(resolver.query(uri, new String[0], null, null, null));
    }

    @Test
    public void assetProviderServesAssets() throws Exception {
        final Uri uri = Uri.parse("content://jp.co.ixranix.cafe2.AssetFileContentProvider/assets/icon.png");
        // A query keeps no more files open than opening and closing the asset itself does.
        final int start = openFiles();
        context.getAssets().openFd("icon.png").close();
        final int opening = openFiles() - start;
        resolver.query(uri, COLUMNS, null, null, null).close();
        // Everything left open since start includes openFd's own leftovers, so subtracting opening
        // again leaves what the query kept. For example, start 40 and 41 after openFd gives
        // opening 1, and 42 after the query passes.
        assertEquals(opening, openFiles() - start - opening);
        try (FileInputStream in = resolver.openAssetFileDescriptor(uri, "r").createInputStream()) {
            // 0x89 is the first byte of every PNG signature.
            assertEquals(0x89, in.read());
        }
        try (Cursor cursor = resolver.query(uri, COLUMNS, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("icon.png", cursor.getString(0));
            assertEquals("image/png", cursor.getString(1));
            assertEquals(context.getAssets().openFd("icon.png").getLength(), cursor.getLong(2));
        }
        // A missing asset gives a null cursor rather than an exception.
        assertNull(resolver.query(Uri.parse("content://jp.co.ixranix.cafe2.AssetFileContentProvider/assets/none.png"),
                COLUMNS, null, null, null));
    }
}
