/*
 * Robolectric tests of the contact delete screen against the seeded CommunityServer. They check
 * sorted loading with one index letter per run, that checking rows updates the title and the trash
 * button, and that confirming removes contacts on the server and in TransactionDatastore. They
 * also check when a stored local copy replaces the server fetch, and that an empty answer closes
 * the screen.
 */
package com.melvodor.lobi.sdk.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.lobi.libnakamap.collection.MutablePair;
import com.melvodor.lobi.libnakamap.collection.Pair;
import com.melvodor.lobi.libnakamap.components.ActionBar;
import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.datastore.TransactionDDL;
import com.melvodor.lobi.libnakamap.datastore.TransactionDatastore;
import com.melvodor.lobi.libnakamap.value.UserContactValue;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.Community;
import com.melvodor.lobi.sdk.R;

import communityserver.CommunityServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
public class ContactDeleteListActivityTest {

    /**
     * u1's server contacts in case-insensitive name order; a case-sensitive order would give
     * Kenji, Sakuya, sakura.
     */
    private static final List<String> SERVER_CONTACTS = Arrays.asList("Kenji", "sakura", "Sakuya");

    private CommunityServer server;
    private ContactDeleteListActivity activity;
    private ListView list;
    private ActionBar actionBar;

    @Before
    public void setUp() throws Exception {
        server = Community.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call builds a fresh activity, so one test can start the screen several times with
     * different stored data.
     */
    private void start() {
        activity = Robolectric.buildActivity(ContactDeleteListActivity.class).setup().get();
        list = activity.findViewById(R.id.lobi_group_contacts_list);
        actionBar = activity.findViewById(R.id.lobi_action_bar);
    }

    @SuppressWarnings("unchecked")
    private List<String> names() {
        final List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((MutablePair<Pair<String, UserContactValue>, Boolean>) list.getAdapter()
                    .getItem(i)).first.second.getName());
        }
        return names;
    }

    private void tap(int position) throws Exception {
        // Waits until the row is laid out, then clicks with the position as the id, matching
        // ContactListAdapter.getItemId.
        Community.await(() -> list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private String title() {
        return ((TextView) ((ViewGroup) actionBar.getContent()).getChildAt(1)).getText().toString();
    }

    private int trashIcon() {
        // The trash button is the action bar's second child; its shadow tells which drawable
        // resource it was built from.
        return shadowOf(((ActionBar.Button) actionBar.getChildAt(1)).getDrawable()).getCreatedFromResId();
    }

    private static void setLocalCopy(long age, List<UserContactValue> contacts) {
        // Backdates the contacts' last update time by age milliseconds and stores the given
        // contacts for u1.
        AccountDatastore.setKKValue("UPDATE_AT", "GET_ME_CONTACTS", System.currentTimeMillis() - age);
        TransactionDatastore.setUserContacts(contacts, "u1");
    }

    @Test
    public void checkedContactsAreRemovedOnTheServerAndLocally() throws Exception {
        start();
        Community.await(() -> list.getChildCount() == 3);
        assertEquals(SERVER_CONTACTS, names());
        final TransactionDDL.UserContact.Order order = TransactionDDL.UserContact.Order.NAME;
        order.setCaseInsensitive(true);
        order.setDesc(false);
        // In case-insensitive ascending name order the first stored contact is Kenji, uid u4, the
        // one left after the deletion.
        assertEquals("u4", TransactionDatastore.getUserContacts("u1", order).get(0).getUid());
        final ContactListAdapter.Holder sakuya = (ContactListAdapter.Holder) list.getChildAt(2).getTag();
        // Sakuya's row hides its letter because sakura, just above it, has the same index S.
        assertEquals(View.GONE, sakuya.index.getVisibility());
        assertEquals("S", ((ContactListAdapter.Holder) list.getChildAt(1).getTag()).index.getText());
        tap(1);
        tap(2);
        assertTrue(sakuya.checkbox.isChecked());
        assertEquals("2 selected", title());
        actionBar.getChildAt(1).performClick();
        // The second view in the dialog's last button row must be the confirming one, since the
        // removal follows its click.
        final ViewGroup buttons = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) buttons.getChildAt(buttons.getChildCount() - 1)).getChildAt(1).performClick();
        // Removing sakura and Sakuya leaves only Kenji, which matches u4 on the server and one
        // stored row.
        Community.await(() -> names().equals(Collections.singletonList("Kenji")));
        assertEquals(Collections.singletonList("u4"), server.getContacts("u1"));
        assertEquals(1, TransactionDatastore.getUserContacts("u1", order).size());
        // With nothing checked, the trash button returns to its idle selector.
        assertEquals(R.drawable.lobi_action_bar_button_trash_selector, trashIcon());
    }

    @Test
    public void aLocalCopyIsUsedOnlyWhenFreshAndNotEmpty() throws Exception {
        // A copy one minute old with one contact is listed at once, without await, and no dialog
        // opens.
        setLocalCopy(60000, Collections.singletonList(new UserContactValue("u9", "Local", null)));
        start();
        assertEquals(Collections.singletonList("Local"), names());
        assertNull(ShadowDialog.getLatestDialog());
        // At 660000 ms, eleven minutes, the server list replaces the copy, so the freshness limit
        // lies between one and eleven minutes.
        setLocalCopy(660000, Collections.singletonList(new UserContactValue("u9", "Local", null)));
        start();
        Community.await(() -> names().equals(SERVER_CONTACTS));
        // A fresh but empty copy also falls back to the server.
        setLocalCopy(60000, Collections.<UserContactValue>emptyList());
        start();
        Community.await(() -> names().equals(SERVER_CONTACTS));
    }

    @Test
    public void uncheckingTheLastOneReturnsTheButtonToIdle() throws Exception {
        start();
        tap(0);
        assertEquals(R.drawable.lobi_action_bar_button_trash_enabled, trashIcon());
        tap(0);
        // Unchecking the only contact restores the plain title and the idle icon.
        assertEquals(activity.getString(R.string.lobi_delete_multipe_contacts_actionbar), title());
        assertEquals(R.drawable.lobi_action_bar_button_trash_selector, trashIcon());
    }

    @Test
    public void anEmptyAnswerClosesTheScreen() throws Exception {
        // u2 is expected to have no contacts on the server, so the screen must finish.
        AccountDatastore.setCurrentUser(new UserValue(new JSONObject().put("uid", "u2").put("token", "token-u2")));
        start();
        Community.await(() -> activity.isFinishing());
    }
}
