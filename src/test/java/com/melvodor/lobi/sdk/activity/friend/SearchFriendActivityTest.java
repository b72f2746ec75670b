/*
 * Robolectric tests of the friend search screen for group g1 against the seeded CommunityServer.
 * They type into the search box, wait for the list and then check the rows and the opened profile,
 * that quick typing sends one search, and that a failed search keeps the old rows.
 */
package com.melvodor.lobi.sdk.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.lobi.libnakamap.components.ImageLoaderView;
import com.melvodor.lobi.libnakamap.components.SearchBox;
import com.melvodor.lobi.libnakamap.net.CoreAPI;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.Community;
import com.melvodor.lobi.sdk.R;
import com.melvodor.lobi.sdk.activity.profile.ProfileActivity;

import communityserver.CommunityServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SearchFriendActivityTest {

    private CommunityServer server;
    private SearchFriendActivity activity;
    private EditText field;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = Community.start();
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFriendActivity.class)
                .putExtra(SearchFriendActivity.EXTRA_OPT_GID, "g1");
        activity = Robolectric.buildActivity(SearchFriendActivity.class, intent).setup().get();
        field = ((SearchBox) activity.findViewById(R.id.lobi_search_box)).getEditText();
        list = activity.findViewById(R.id.lobi_search_friend_list);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void search(String keyword) throws Exception {
        field.setText(keyword);
        // Advances the main looper's clock by 200 ms and runs whatever the text change posted in
        // that span; the quick-typing test relies on this span being enough to start a search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private String line(int row, int id) {
        // Reads a text view in a laid-out row, so callers await the row first.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void typingListsTheMatchingUsersAndATapOpensTheProfile() throws Exception {
        search("saku");
        // The second row's icon is awaited too, so both images have loaded before the assertions.
        Community.await(() -> list.getChildCount() == 2
                && ((ImageLoaderView) list.getChildAt(1).findViewById(R.id.lobi_icon)).getDrawable() != null);
        // sakura comes before Sakuya in case-insensitive order ('r' before 'y'); a case-sensitive
        // order would put Sakuya first.
        assertEquals("sakura", line(0, R.id.lobi_line_0));
        assertEquals("Loves cake", line(0, R.id.lobi_line_1_text));
        assertEquals("Sakuya", line(1, R.id.lobi_line_0));
        assertNotNull(((ImageLoaderView) list.getChildAt(0).findViewById(R.id.lobi_icon)).getDrawable());
        list.getChildAt(1).performClick();
        // The intent is read from the application, the context that
        // ProfileActivity.startProfileFromContactList starts from.
        final Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u3", ((UserValue) profile.getSerializableExtra(ProfileActivity.EXTRA_USER)).getUid());
    }

    @Test
    public void quickTypingSendsOneSearchWithTheLastKeyword() throws Exception {
        field.setText("k");
        // The test holds only if 150 ms is too short to start a search for "k", leaving one search
        // log line, for "ke".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        search("ke");
        Community.await(() -> list.getChildCount() == 1);
        assertEquals("Kenji", line(0, R.id.lobi_line_0));
        assertEquals(1, ShadowLog.getLogsForTag(SearchFriendActivity.TAG).size());
    }

    @Test
    public void anErrorAnswerLeavesTheList() throws Exception {
        search("saku");
        Community.await(() -> list.getChildCount() == 2);
        // Requests now go to a path that the test expects to fail, so the next search gets an
        // error answer.
        CoreAPI.setEndpoint(server.getEndpoint() + "/none");
        search("ke");
        // The error is awaited through its single log line under the "lobi-sdk" tag.
        Community.await(() -> ShadowLog.getLogsForTag("lobi-sdk").size() == 1);
        // The two earlier rows must survive the failed search.
        assertEquals(2, list.getChildCount());
        assertEquals("sakura", line(0, R.id.lobi_line_0));
    }
}
