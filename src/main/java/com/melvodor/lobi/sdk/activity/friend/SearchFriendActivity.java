/*
 * Runs a user search that updates as the user types and lists the matches. Each text change
 * cancels any pending SEARCH_USER message and queues a new one 200 ms later, so mHandler runs
 * searchUser only after typing pauses. searchUser sends the keyword with the token of the account
 * read in the constructor. mOnGetUsersSearch posts the results into the Adapter on the UI thread.
 * A tap on a row reads the bound user from the row's ItemHolder and opens that user's profile,
 * with the optional gid extra.
 */
package com.melvodor.lobi.sdk.activity.friend;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melvodor.lobi.libnakamap.PathRoutedActivity;
import com.melvodor.lobi.libnakamap.components.ActionBar;
import com.melvodor.lobi.libnakamap.components.FramedImageLoader;
import com.melvodor.lobi.libnakamap.components.ListRow;
import com.melvodor.lobi.libnakamap.components.SearchBox;
import com.melvodor.lobi.libnakamap.components.UIEditText;
import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.net.APIRes;
import com.melvodor.lobi.libnakamap.net.CoreAPI;
import com.melvodor.lobi.libnakamap.utils.DebugAssert;
import com.melvodor.lobi.libnakamap.utils.Log;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.R;
import com.melvodor.lobi.sdk.activity.profile.ProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFriendActivity extends PathRoutedActivity {

    /**
     * Caches the two children of an inflated ListRow (slot 0 icon, slot 1 two-line text) and the
     * user last bound to that row, so the shared click listener can tell which user a recycled row
     * shows.
     */
    private static final class ItemHolder {
        final FramedImageLoader icon;
        final ListRow.TwoLine twoLine;
        UserValue userValue;

        ItemHolder(ListRow row) {
            icon = (FramedImageLoader) row.getContent(0);
            twoLine = (ListRow.TwoLine) row.getContent(1);
        }
    }

    /**
     * Keeps its own list of users, which setUsers replaces wholesale; positions double as item
     * ids, so ids are not stable across result sets.
     */
    private static final class Adapter extends BaseAdapter {

        private final List<UserValue> mUsers = new ArrayList<UserValue>();
        private final View.OnClickListener mOnUserClickedListener;
        private final LayoutInflater mInflater;

        Adapter(Context context, View.OnClickListener onUserClickedListener) {
            mInflater = LayoutInflater.from(context);
            mOnUserClickedListener = onUserClickedListener;
        }

        private void bindView(View view, UserValue user) {
            final ItemHolder holder = (ItemHolder) view.getTag();
            holder.userValue = user;

            holder.icon.loadImage(user.getIcon());
            holder.twoLine.setText(0, user.getName());
            holder.twoLine.setText(1, user.getDescription());
        }

        @Override
        public int getCount() {
            return mUsers.size();
        }

        @Override
        public UserValue getItem(int position) {
            return mUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View view;
            // Holder and click listener are attached once per inflated row; recycled rows keep
            // them, and bindView only swaps holder.userValue and the displayed data.
            if (convertView == null) {
                view = mInflater.inflate(R.layout.lobi_search_friend_list_item, null);
                view.setTag(new ItemHolder((ListRow) view));
                view.setOnClickListener(mOnUserClickedListener);
            } else {
                view = convertView;
            }

            final UserValue user = getItem(position);
            bindView(view, user);
            return view;
        }

        /**
         * newUsers must be non-null, since ArrayList.addAll throws NullPointerException on null.
         */
        public void setUsers(List<UserValue> newUsers) {
            mUsers.clear();
            mUsers.addAll(newUsers);

            notifyDataSetChanged();
        }
    }

    protected static final String TAG = "[search]";

    public static final String EXTRA_OPT_GID = "gid";

    public static final String PATH_ADD_FRIEND_SEARCH = "/add_friend/search";

    public static final String PATH_SEARCH_FRIEND = "/grouplist/search_friend";

    /**
     * Message code that marks a pending search in mHandler's queue, so removeMessages can cancel
     * it.
     */
    protected static final int SEARCH_USER = 2000;

    /**
     * Delay in milliseconds between the last text change and the search.
     */
    protected static final long SEARCH_INTERVAL = 200L;

    /**
     * Read once at construction; its token goes into every search request.
     */
    private final UserValue mUserValue;

    private Adapter mAdapter;

    public SearchFriendActivity() {
        mUserValue = AccountDatastore.getCurrentUser();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lobi_add_friend_search_friend);

        final ActionBar actionBar = (ActionBar) findViewById(R.id.lobi_action_bar);
        DebugAssert.assertNotNull(actionBar);
        final ActionBar.BackableContent backable = (ActionBar.BackableContent) actionBar.getContent();
        backable.setOnBackButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final SearchBox searchBox = (SearchBox) findViewById(R.id.lobi_search_box);
        searchBox.getEditText().setHint(R.string.lobi_sdk_friend_search_hint);
        searchBox.getEditText().setOnTextChangedListener(new UIEditText.OnTextChangedListener() {

            @Override
            public void onTextChanged(UIEditText view, CharSequence s,
                    int start, int before, int count) {
                final String keyword = view.getText().toString();
                // Restart the delay so the search runs only once typing pauses
                mHandler.removeMessages(SEARCH_USER);
                // The keyword travels in msg.obj, so the search uses the text as it was at the
                // last change; typing "abc" quickly yields one search for "abc" about 200 ms after
                // the "c".
                final Message message = mHandler.obtainMessage(SEARCH_USER, keyword);
                mHandler.sendMessageDelayed(message, SEARCH_INTERVAL);
            }
        });

        mAdapter = new Adapter(this, mOnUserClickedListener);
        final ListView listView = (ListView) findViewById(R.id.lobi_search_friend_list);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * An empty keyword is still sent when the box is cleared; the reply goes to mOnGetUsersSearch.
     */
    protected void searchUser(String q) {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("token", mUserValue.getToken());
        map.put("q", q);

        CoreAPI.getUsersSearch(map, mOnGetUsersSearch);
    }

    private final CoreAPI.DefaultAPICallback<APIRes.GetUsersSearch> mOnGetUsersSearch
    = new CoreAPI.DefaultAPICallback<APIRes.GetUsersSearch>(this) {

        @Override
        public void onResponse(final APIRes.GetUsersSearch t) {
            // The adapter is changed on the UI thread because notifyDataSetChanged must run there.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mAdapter.setUsers(t.users);
                }
            });
        }
    };

    private final View.OnClickListener mOnUserClickedListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            final ItemHolder holder = (ItemHolder) view.getTag();
            // gid is null when the extras lack the key; the launching intent must carry an extras
            // bundle, or getExtras returns null.
            final String gid = getIntent().getExtras().getString(EXTRA_OPT_GID);
            final UserValue viewUser = holder.userValue;
            ProfileActivity.startProfileFromContactList(AccountDatastore.getCurrentUser(), viewUser, gid);
        }
    };

    /**
     * Created with the constructing thread's looper, so handleMessage and therefore searchUser run
     * on that thread; mPrevTime only feeds the timing log.
     */
    private final Handler mHandler = new Handler() {
        private long mPrevTime = System.currentTimeMillis();

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final long curTime = System.currentTimeMillis();
            Log.v(TAG, "diff: " + (curTime - mPrevTime) + " ms");
            mPrevTime = curTime;

            switch (msg.what) {
                case SEARCH_USER:
                    final String text = (String) msg.obj;
                    searchUser(text);
                    break;
                default:
                    break;
            }
        }
    };
}
