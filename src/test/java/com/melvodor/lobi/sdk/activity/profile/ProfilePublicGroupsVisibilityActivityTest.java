/*
 * Robolectric tests of the screen that lists the signed-in user's groups with each group's
 * visibility level. The groups arrive in pages. The tests check that all pages load, that a level
 * picked in the dialog updates both the row and the server, that no groups leave no adapter, and
 * that a failing later page keeps the groups already fetched.
 */
package com.melvodor.lobi.sdk.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.net.CoreAPI;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.Community;
import com.melvodor.lobi.sdk.R;

import com.sun.net.httpserver.HttpServer;

import communityserver.CommunityServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfilePublicGroupsVisibilityActivityTest {

    private CommunityServer server;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = Community.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void startAndLoad() throws Exception {
        final ProfilePublicGroupsVisibilityActivity activity =
                Robolectric.buildActivity(ProfilePublicGroupsVisibilityActivity.class).setup().get();
        list = activity.findViewById(R.id.lobi_profile_public_group_visibility_list);
        // Waiting on an empty task blocks until CoreAPI's executor reaches it; the looper is then
        // idled so that results posted back apply, because the assertions that follow read rows
        // without await.
        CoreAPI.getExecutorService().submit(() -> null).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row's group name and the level it shows. */
    private List<String> rows() {
        final List<String> rows = new ArrayList<String>();
        // Header views come first among the children, so the group rows start after them.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.lobi_line_0)).getText() + ": "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.lobi_line_1_text)).getText());
        }
        return rows;
    }

    @Test
    public void allPagesLoadAndAChosenLevelReachesTheServer() throws Exception {
        startAndLoad();
        assertEquals(Arrays.asList("Bakers: Only me", "Cooks: Friends", "Tea friends: Everyone"), rows());
        // Child and position 1 are Bakers, the first group, since one header comes before it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final ListView options = (ListView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(1);
        Community.await(() -> options.getChildCount() == 3);
        // Bakers starts at Only me, so option 0 is checked.
        assertEquals(0, options.getCheckedItemPosition());
        // Option 2, Everyone, is stored on the server as level "2", and the failing-page test
        // shows level "1" as Friends, so each option's position equals its level number.
        options.performItemClick(options.getChildAt(2), 2, 2);
        Community.await(() -> rows().get(0).equals("Bakers: Everyone") && "2".equals(server.getLevel("u1", "g1")));
    }

    @Test
    public void noGroupsLeaveTheListEmpty() throws Exception {
        AccountDatastore.setCurrentUser(new UserValue(new JSONObject().put("uid", "u2").put("token", "token-u2")));
        startAndLoad();
        // With no groups the screen never sets an adapter.
        assertNull(list.getAdapter());
    }

    @Test
    public void aFailingPageKeepsTheGroupsFetched() throws Exception {
        final HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // The first request has no cursor parameter and gets one group with next_cursor 1;
            // every later request gets status 500.
            final boolean first = exchange.getRequestURI().getQuery().indexOf("cursor=") < 0;
            final byte[] body = (first ? "{\"groups\": [{\"level\": \"1\", \"group\": {\"uid\": \"g1\", \"name\": "
                    + "\"Bakers\"}}], \"next_cursor\": \"1\"}" : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(first ? 200 : 500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        failing.start();
        try {
            CoreAPI.setEndpoint("http://127.0.0.1:" + failing.getAddress().getPort());
            startAndLoad();
            // Bakers, at level "1", shows as Friends, and the failed second page removes nothing.
            assertEquals(Arrays.asList("Bakers: Friends"), rows());
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            failing.stop(0);
        }
    }
}
