/*
 * Lets the user check contacts in a list and delete them in one request. onCreate builds the
 * adapter, the action bar and the list, then getUserContacts uses locally stored contacts when the
 * last server fetch is under ten minutes old and non-empty, and otherwise calls loadFromServer.
 * loadFromServer stores the fetched contacts and records the fetch time. Tapping a row flips its
 * checked flag and updates mContactsToDelete, which switches the trash button between its idle
 * state and an enabled state that shows the count. Confirming the dialog posts the selected uids
 * joined with commas to postMeContactsRemove and drops the cached timestamp. On success,
 * OnPostMeContactsRemove deletes those rows locally, clears the selection and reloads the list; an
 * empty server list closes the screen.
 */
package com.melvodor.lobi.sdk.activity.group;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvodor.lobi.libnakamap.PathRoutedActivity;
import com.melvodor.lobi.libnakamap.collection.MutablePair;
import com.melvodor.lobi.libnakamap.collection.Pair;
import com.melvodor.lobi.libnakamap.components.ActionBar;
import com.melvodor.lobi.libnakamap.components.CustomDialog;
import com.melvodor.lobi.libnakamap.components.CustomProgressDialog;
import com.melvodor.lobi.libnakamap.components.ListRow;
import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.datastore.AccountDatastoreAsync;
import com.melvodor.lobi.libnakamap.datastore.TransactionDDL;
import com.melvodor.lobi.libnakamap.datastore.TransactionDatastore;
import com.melvodor.lobi.libnakamap.datastore.TransactionDatastoreAsync;
import com.melvodor.lobi.libnakamap.net.APIRes;
import com.melvodor.lobi.libnakamap.net.CoreAPI;
import com.melvodor.lobi.libnakamap.utils.DebugAssert;
import com.melvodor.lobi.libnakamap.value.UserContactValue;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactDeleteListActivity extends PathRoutedActivity {

    public static final String PATH_CONTACTS_DELETE = "/contacts/delete";

    /**
     * Index key for each row is the contact's name upper-cased, so "alice" and "Alice" fall under
     * the same index; a null name would throw here.
     */
    private static final ListRow.IndexTarget<UserContactValue> mIndexTarget = new ListRow.IndexTarget<UserContactValue>() {

        @Override
        public String pickup(UserContactValue t) {
            return t.getName().toUpperCase();
        }
    };

    protected ContactListAdapter mAdapter;
    protected boolean mFromMenu;
    private List<UserContactValue> mUserContacts;
    /**
     * Contacts currently checked, in tap order; CheckedListener keeps it in step with the rows'
     * checked flags, and a successful removal clears it.
     */
    private List<UserContactValue> mContactsToDelete = new ArrayList<UserContactValue>();
    /**
     * One button whose icon and click listener are swapped between the idle and enabled states.
     */
    private ActionBar.Button mActionBarButtonDelete;

    public ContactDeleteListActivity() {
        super();
    }

    private AdapterView.OnItemClickListener getOnItemCheckedClickListener() {
        return new CheckedListener();
    }

    private void getUserContacts(String uid) {
        // With no stored value the default -1 makes the freshness check fail, so the first visit
        // always loads from the server; for a fetch at time T, a visit at T+5 min reads locally
        // and one at T+11 min refetches.
        long updatedAt = AccountDatastore.getKKValue("UPDATE_AT", "GET_ME_CONTACTS", -1L);
        // Use the locally stored contacts if they were fetched within the last ten minutes
        if (System.currentTimeMillis() < updatedAt + 600000) {
            final TransactionDDL.UserContact.Order order = TransactionDDL.UserContact.Order.NAME;
            order.setCaseInsensitive(true);
            order.setDesc(false);

            // Name order is configured ascending and case-insensitive before the query; an empty
            // or null local result still falls back to the server.
            mUserContacts = TransactionDatastore.getUserContacts(uid, order);
            if (mUserContacts != null && mUserContacts.size() != 0) {
                setAdapterItems(mUserContacts);
            } else {
                loadFromServer();
            }
        } else {
            loadFromServer();
        }
    }

    private void initActionBar() {
        final ActionBar actionBar = (ActionBar) findViewById(R.id.lobi_action_bar);
        DebugAssert.assertNotNull(actionBar);
        actionBar.setContent(new ActionBar.BackableContent(this));
        final ActionBar.BackableContent backable = (ActionBar.BackableContent) actionBar.getContent();
        DebugAssert.assertNotNull(backable);

        backable.setOnBackButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backable.setText(getString(R.string.lobi_delete_multipe_contacts_actionbar));
        // The button must exist before setDeleteActionBarButtonEdit, which dereferences it, and it
        // is added to the bar in the idle state.
        mActionBarButtonDelete = new ActionBar.Button(this);
        setDeleteActionBarButtonEdit();
        actionBar.addActionBarButton(mActionBarButtonDelete);

    }

    /**
     * Synchronized on the activity like setAdapterItems, so the two list replacements never
     * interleave.
     */
    private synchronized void onContactsLoaded(
            List<MutablePair<Pair<String, UserContactValue>, Boolean>> items) {
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
    }

    private synchronized void setAdapterItems(List<UserContactValue> userContacts) {
        if (userContacts != null) {
            final List<MutablePair<Pair<String, UserContactValue>, Boolean>> adapterData = ListRow
                    .appendIndexMapCheckable(userContacts, mIndexTarget);
            mAdapter.setItems(adapterData);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Idle state: selector trash icon, title without a count.
     */
    private void setDeleteActionBarButtonEdit() {
        mActionBarButtonDelete.setIconImage(R.drawable.lobi_action_bar_button_trash_selector);
        mActionBarButtonDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mContactsToDelete.clear();
                setAdapterItems(null);
            }
        });
        final ActionBar actionBar = (ActionBar) findViewById(R.id.lobi_action_bar);
        DebugAssert.assertNotNull(actionBar);
        final ActionBar.BackableContent backable = (ActionBar.BackableContent) actionBar.getContent();
        backable.setText(getString(R.string.lobi_delete_multipe_contacts_actionbar));
    }

    /**
     * Enabled state: the title is formatted with the count, so three checked rows put 3 into the
     * selected-contacts string, and a click opens the confirmation dialog.
     */
    private void setDeleteActionBarButtonEnableEdit(int numChecked) {

        mActionBarButtonDelete.setIconImage(R.drawable.lobi_action_bar_button_trash_enabled);
        mActionBarButtonDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setAdapterItems(null);
                showDeleteDialog();

            }
        });
        final ActionBar actionBar = (ActionBar) findViewById(R.id.lobi_action_bar);
        DebugAssert.assertNotNull(actionBar);
        final ActionBar.BackableContent backable = (ActionBar.BackableContent) actionBar.getContent();
        backable.setText(getString(R.string.lobi_delete_multipe_contacts_selected_actionbar,
                numChecked));
    }

    private void setupListView(UserValue userValue) {
        final ListView membersListView = (ListView) findViewById(R.id.lobi_group_contacts_list);
        membersListView.setOnItemClickListener(getOnItemCheckedClickListener());

        // The adapter also serves as the list's RecyclerListener, so it is told when rows are
        // recycled.
        membersListView.setRecyclerListener(mAdapter);
        membersListView.setAdapter(mAdapter);
    }

    private void showDeleteDialog() {
        final CustomDialog dialog = CustomDialog.createTextDialog(
                ContactDeleteListActivity.this,
                getString(R.string.lobi_delete_multiple_contacts_message));
        dialog.setTitle(getString(R.string.lobi_delete_multiple_contacts_title));
        dialog.setNegativeButton(getString(android.R.string.cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getString(android.R.string.ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each uid is followed by a comma, so contacts u1 and u2 give "u1,u2,";
                // String.split in the callback drops the trailing empty piece.
                String uids = "";
                for (UserContactValue contact : mContactsToDelete) {
                    uids += contact.getUid() + ",";
                }

                final UserValue userValue = AccountDatastore.getCurrentUser();
                final Map<String, String> map = new HashMap<String, String>();
                map.put("token", userValue.getToken());
                map.put("user", uids);

                OnPostMeContactsRemove callback = new OnPostMeContactsRemove(
                        ContactDeleteListActivity.this);
                // The uids are copied into the callback because mContactsToDelete may change
                // before the response arrives. A successful response clears it.
                callback.setUserUid(userValue.getUid());
                callback.setContactsUid(uids);
                CoreAPI.postMeContactsRemove(map, callback);

                // Removing the timestamp right after sending makes the next getUserContacts go to
                // the server whatever the reply.
                AccountDatastore.deleteKKValue("UPDATE_AT", "GET_ME_CONTACTS");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The progress dialog is handed to the callback through setProgress before the request is
     * sent. On a non-empty reply the contacts are read back from the local store sorted by name,
     * so the list matches the order used by getUserContacts. The index list is built on the
     * callback's thread and only the adapter update is posted to the UI thread.
     */
    protected void loadFromServer() {

        final CustomProgressDialog progress = new CustomProgressDialog(
                ContactDeleteListActivity.this);
        progress.setMessage(getString(R.string.lobi_loading_loading));
        progress.show();

        final Map<String, String> map = new HashMap<String, String>();
        final UserValue userValue = AccountDatastore.getCurrentUser();
        map.put("token", userValue.getToken());
        CoreAPI.DefaultAPICallback<APIRes.GetMeContacts> callback = new CoreAPI.DefaultAPICallback<APIRes.GetMeContacts>(
                ContactDeleteListActivity.this) {

            @Override
            public void onResponse(APIRes.GetMeContacts t) {
                super.onResponse(t);
                TransactionDatastore.setUserContacts(t.contacts, userValue.getUid());
                // An empty contact list records no timestamp and closes the screen, since there is
                // nothing to delete.
                if (t.contacts.size() > 0) {
                    TransactionDatastore.setUserContacts(t.contacts, userValue.getUid());
                    AccountDatastore.setKKValue("UPDATE_AT", "GET_ME_CONTACTS",
                            System.currentTimeMillis());
                    final TransactionDDL.UserContact.Order order = TransactionDDL.UserContact.Order.NAME;
                    order.setCaseInsensitive(true);
                    order.setDesc(false);
                    final List<UserContactValue> userContacts = TransactionDatastore
                            .getUserContacts(userValue.getUid(), order);
                    final List<MutablePair<Pair<String, UserContactValue>, Boolean>> itemsWithIndex =
                            ListRow.appendIndexMapCheckable(userContacts, mIndexTarget);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            onContactsLoaded(itemsWithIndex);
                            mAdapter.notifyDataSetChanged();
                        }

                    });
                } else {
                    ContactDeleteListActivity.this.finish();
                }

            }

        };

        callback.setProgress(progress);
        CoreAPI.getMeContacts(map, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lobi_group_contact_delete_list_activity);
        Log.v("lobi-sdk", "[contacts] onCreate");
        // The adapter must exist before setupListView and getUserContacts, both of which use
        // mAdapter.
        mAdapter = new ContactListAdapter(this, true);
        final UserValue userValue = AccountDatastore.getCurrentUser();

        initActionBar();
        setupListView(userValue);
        getUserContacts(AccountDatastore.getCurrentUser().getUid());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Flips the Boolean of the tapped item in place, so the checked state lives in the adapter
     * data and survives row recycling; the contact is then added to or removed from
     * mContactsToDelete (remove drops the first equal entry). The action bar is refreshed from the
     * new count, and the row's checkbox is set last so it mirrors the flag.
     */
    private final class CheckedListener implements AdapterView.OnItemClickListener {

        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final ListView listView = (ListView) parent;
            final ContactListAdapter adapter = (ContactListAdapter) listView.getAdapter();
            final ContactListAdapter.Holder holder = (ContactListAdapter.Holder) view.getTag();
            final MutablePair<Pair<String, UserContactValue>, Boolean> checkedItem =
                    (MutablePair<Pair<String, UserContactValue>, Boolean>)
                    adapter.getItem(position);
            checkedItem.second = !checkedItem.second;
            if (checkedItem.second) {
                mContactsToDelete.add(checkedItem.first.second);
            } else {
                mContactsToDelete.remove(checkedItem.first.second);
            }
            if (mContactsToDelete.size() > 0) {
                setDeleteActionBarButtonEnableEdit(mContactsToDelete.size());
            } else {
                setDeleteActionBarButtonEdit();
            }

            holder.checkbox.setChecked(checkedItem.second);
        }

    }

    /**
     * Carries a snapshot of the signed-in user's uid and the comma-joined contact uids, so the
     * reply can act on exactly the contacts that were sent.
     */
    private final class OnPostMeContactsRemove
            extends CoreAPI.DefaultAPICallback<APIRes.PostMeContactsRemove> {

        private CustomProgressDialog mProgress;
        private final Activity mActivity;
        private String mMyUserUid;
        private String mUserContactUid;

        OnPostMeContactsRemove(Activity activity) {
            super(activity);
            mActivity = activity;
        }

        @Override
        public void onResponse(APIRes.PostMeContactsRemove t) {
            Log.v("lobi-sdk", "[contacts] remove: " + t.success);
            // A reply without success changes nothing, so the selection and the enabled button
            // stay as they were.
            if (t.success) {
                AccountDatastoreAsync.setKKValue("UPDATE_AT", "GET_ME_CONTACTS", -1L, null);
                if (mUserContactUid != null) {
                    // "u1,u2," splits into u1 and u2; each row is deleted from the local store
                    // asynchronously.
                    String[] splitUserContactUid = mUserContactUid.split(",");
                    for (String uid : splitUserContactUid) {
                        TransactionDatastoreAsync.deleteUserContact(mMyUserUid, uid, null);
                    }
                }

                // Selection clearing, reload and button reset touch views and the adapter, so they
                // run on the UI thread.
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mContactsToDelete.clear();
                        getUserContacts(mMyUserUid);
                        setDeleteActionBarButtonEdit();
                    }

                });
            }
        }

        public void setContactsUid(String contactsUid) {
            this.mUserContactUid = contactsUid;
        }

        @Override
        public void setProgress(CustomProgressDialog progress) {
            mProgress = progress;
            super.setProgress(progress);
        }

        public void setUserUid(String userUid) {
            mMyUserUid = userUid;

        }
    }

}
