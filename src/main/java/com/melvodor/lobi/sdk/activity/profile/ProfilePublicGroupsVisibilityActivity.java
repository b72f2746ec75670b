/*
 * Lists the current user's groups with each group's visibility level and lets the user change that
 * level per group. onCreate reads the current user, sets up the action bar, then runs
 * fetchMeProfileVisibleGroups on the CoreAPI executor. That method pages through the
 * visible-groups API until the cursor comes back as "0" and hands the collected list to the UI
 * thread. showGroups turns each (group, level string) pair into a mutable (group, int) pair held
 * by GroupSettingAdapter. Tapping a row opens a single-select dialog whose OnSelectVisibility
 * listener rewrites that pair in place, refreshes the list and posts the new level.
 */
package com.melvodor.lobi.sdk.activity.profile;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.lobi.libnakamap.PathRoutedActivity;
import com.melvodor.lobi.libnakamap.collection.MutablePair;
import com.melvodor.lobi.libnakamap.collection.Pair;
import com.melvodor.lobi.libnakamap.components.ActionBar;
import com.melvodor.lobi.libnakamap.components.ActionBar.BackableContent;
import com.melvodor.lobi.libnakamap.components.CustomDialog;
import com.melvodor.lobi.libnakamap.components.ImageLoaderView;
import com.melvodor.lobi.libnakamap.components.ListRow;
import com.melvodor.lobi.libnakamap.datastore.AccountDatastore;
import com.melvodor.lobi.libnakamap.net.APIRes;
import com.melvodor.lobi.libnakamap.net.APISync;
import com.melvodor.lobi.libnakamap.net.CoreAPI;
import com.melvodor.lobi.libnakamap.net.CoreAPI.DefaultAPICallback;
import com.melvodor.lobi.libnakamap.utils.ApiUtils;
import com.melvodor.lobi.libnakamap.utils.DebugAssert;
import com.melvodor.lobi.libnakamap.utils.Log;
import com.melvodor.lobi.libnakamap.value.GroupDetailValue;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfilePublicGroupsVisibilityActivity extends PathRoutedActivity {

    private static final String TAG = "group-visibility";

    public static final String PATH_PROFILE_PUBLIC_GROUPS_VISIBILITY = "/profile/public_groups_visibility";

	/**
	 * Click listener for the visibility dialog's rows. Every setter must run before a click
	 * arrives, since onItemClick dereferences the adapter, user, dialog and group uid. showGroups
	 * sets them all after creating the dialog and before showing it.
	 */
	private static final class OnSelectVisibility implements
			OnItemClickListener {

		private ProfilePublicGroupsVisibilityActivity mActivity;
		private GroupSettingAdapter mAdapter;
		private int mIndex;
		private CustomDialog mDialog;
		private String mGroupUid;
		private UserValue mUser;
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// mIndex is the adapter index (list position minus header rows), not the dialog
			// position. The pair is mutated in place, so the adapter sees the new level without
			// receiving a new list.
			MutablePair pair = (MutablePair) mAdapter.getItem(mIndex);
			String level = "0";
			// The dialog position maps straight to a level: position 1 gives "1" and friends. A
			// position outside 0 to 2 keeps level "0" and leaves the pair unchanged.
			if (position == 0) {
				level = "0";
				pair.second = GROUP_VISIBILIY_PRIVATE;
			} else if(GROUP_VISIBILIY_FRIENDS == position) {
				level = "1";
				pair.second = GROUP_VISIBILIY_FRIENDS;
			} else if(GROUP_VISIBILIY_ALL == position) {
				level = "2";
				pair.second = GROUP_VISIBILIY_ALL;
			}

			
			// The row redraws before the request is sent. The anonymous callback overrides
			// nothing, so the response is handled only by whatever DefaultAPICallback does, and
			// the local pair is not reverted here.
			mAdapter.notifyDataSetChanged();
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", mUser.getToken());
			map.put("uid", mGroupUid);
			map.put("level", level);
			CoreAPI.postGroupVisibility(map,
                    new DefaultAPICallback<APIRes.PostGroupVisibility>(mActivity) {
			});

			mDialog.dismiss();
		}

		public void setUser(UserValue user) {
			mUser = user;
		}
		
		public void setActivity(ProfilePublicGroupsVisibilityActivity activity) {
			mActivity = activity;
		}

		public void setAdapter(GroupSettingAdapter adapter) {
			mAdapter = adapter;
		}

		public void setIndex(int index) {
			mIndex = index;
		}
		
		public void setDialog(CustomDialog dialog) {
			mDialog = dialog;
		}

		public void setGroupUid(String uid) {
			mGroupUid = uid;
		}
	}

	/**
	 * View holder stored as each row's tag by listRowBuilder, so getView can rebind a recycled row
	 * without looking its views up again.
	 */
	private static final class Holder {
		public final FrameLayout image;
		public final TextView text;
		public final TextView visibilityText;
		public final ImageView visibilityImage;

		public Holder(FrameLayout image, TextView text, ImageView ivImage,
				TextView visibilityText) {
			this.image = image;
			this.text = text;
			this.visibilityImage = ivImage;
			this.visibilityText = visibilityText;
		}

		/**
		 * The image loader view is looked up inside the left frame on every bind rather than being
		 * cached in the holder.
		 */
		public void bind(Value value) {
			ImageLoaderView ilv = (ImageLoaderView) this.image
					.findViewById(R.id.lobi_list_row_content_left_image_loader);
			ilv.loadImage(value.url, 128);

			this.text.setText(value.text);
			// Picks the icon and label from the level int. Any value other than 1 or 2 is drawn
			// the same as private.
			switch (value.visibilityImage) {
			case GROUP_VISIBILIY_PRIVATE:
				this.visibilityImage.setImageResource(R.drawable.lobi_icn_view_private);
				this.visibilityText.setText(R.string.lobi_visibility_private);
				break;
			case GROUP_VISIBILIY_FRIENDS:
				this.visibilityImage.setImageResource(R.drawable.lobi_icn_view_firend);
				this.visibilityText.setText(R.string.lobi_visibility_friends);
				break;
			case GROUP_VISIBILIY_ALL:
				this.visibilityImage.setImageResource(R.drawable.lobi_icn_view_public);
				this.visibilityText.setText(R.string.lobi_visibility_public);
				break;
			default:
				this.visibilityImage.setImageResource(R.drawable.lobi_icn_view_private);
				this.visibilityText.setText(R.string.lobi_visibility_private);
				break;
			}
		}
	}

	/**
	 * Display snapshot built fresh for each getView call. visibilityImage carries the level int
	 * (0, 1 or 2), not a drawable resource.
	 */
	public static final class Value {
		public final String text;
		public final String url;
		public final int visibilityImage;

		public Value(String url, String text, int visibilityImage) {
			this.url = url;
			this.text = text;
			this.visibilityImage = visibilityImage;
		}
	}

	public static final class GroupSettingAdapter extends BaseAdapter {

		private final Context mContext;
		/**
		 * Each entry pairs a group with its current level. The level is rewritten in place by
		 * OnSelectVisibility after the user picks a new one.
		 */
		private List<MutablePair<GroupDetailValue, Integer>> mItems = new ArrayList<MutablePair<GroupDetailValue, Integer>>();

		public GroupSettingAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {			
			ListRow ret;
			// A recycled convertView is assumed to come from listRowBuilder, so its tag is a
			// Holder.
			if (convertView == null) {
				ret = listRowBuilder(mContext);
			} else {
				ret = (ListRow) convertView;
			}
			Holder holder = (Holder) ret.getTag();
			
			MutablePair item = (MutablePair) getItem(position);
			
			// For a group whose pair holds level 1, bind receives visibilityImage 1 and shows the
			// friends icon and label.
			Value value = new Value(((GroupDetailValue)item.first).getIcon(), ((GroupDetailValue)item.first).getName(), (Integer)item.second);
			holder.bind(value);
			
			return ret;
		}
		
		public List<MutablePair<GroupDetailValue, Integer>> getItems() {
			return mItems;
		}
		
		/**
		 * Replaces the list reference rather than copying it, so the caller must call
		 * notifyDataSetChanged afterwards.
		 */
		public void setItems(List<MutablePair<GroupDetailValue, Integer>> items) {
			mItems = items;
		}
	}

	/**
	 * Levels 0 to 2 serve three roles: they are stored in the adapter pairs, they equal the dialog
	 * row positions (private, friends, public), and they are sent to the server as the strings "0"
	 * to "2".
	 */
	public static final int GROUP_VISIBILIY_PRIVATE = 0;
	public static final int GROUP_VISIBILIY_FRIENDS = 1;
	public static final int GROUP_VISIBILIY_ALL = 2;

	private static final ListRow listRowBuilder(Context context) {
		ListRow ret = (ListRow) LayoutInflater.from(context).inflate(
				R.layout.lobi_profile_public_groups_visibility_item, null);

		// content slots: 0 = left image, 1 = two-line text, 2 = right image
		ImageView image = (ImageView) ret.getContent(2);
		image.setFocusable(false);
		image.setClickable(false);

		ListRow.TwoLine twoLine = (ListRow.TwoLine) ret
				.getContent(1);

		Holder holder = new Holder(
				(FrameLayout) ret.getContent(0),
				(TextView) twoLine.findViewById(R.id.lobi_line_0),
				(ImageView) twoLine.findViewById(R.id.lobi_line_1_image),
				(TextView) twoLine.findViewById(R.id.lobi_line_1_text));

		ret.setTag(holder);

		return ret;
	}

	private UserValue mUser;

	/**
	 * Runs on a background thread from onCreate, because the APISync calls block. mUser must
	 * already be set, since its token goes into every request.
	 */
	protected void fetchMeProfileVisibleGroups() {
		final List<Pair<GroupDetailValue, String>> groups = new ArrayList<Pair<GroupDetailValue, String>>();
		try {
			// Cursor "0" stands for the first page, so no cursor parameter is sent on that
			// request.
			String cursor = "0";
			while (true) {
				Map<String, String> params = new HashMap<String, String>();
				if (!TextUtils.equals("0", cursor)) {
					params.put("cursor", cursor);
				}
				params.put("token", mUser.getToken());
				APIRes.GetMeProfileVisibleGroups res = APISync
						.getMeProfileVisibleGroups(params);
				groups.addAll(res.groupDetails);
				// A nextCursor of "0" means there are no more pages. Any other value is sent back
				// as the cursor on the next request.
				if (TextUtils.equals("0", res.nextCursor)) {
					Log.v(TAG, "load complete!");
					break;
				}
				cursor = res.nextCursor;
			}
		} catch (APISync.APISyncException e) {
			e.printStackTrace();
		}
		// The results are shown on the UI thread, because the list views may only be touched
		// there.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (groups.size() == 0) {
					showEmptyView();
				} else {
					showGroups(groups);
				}
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // mUser is read before the fetch is queued, since the background fetch reads its token.
        mUser = AccountDatastore.getCurrentUser();

        getWindow().setFormat(PixelFormat.RGBA_8888);

        setContentView(R.layout.lobi_profile_public_groups_visibility);
        setActionBar();
        
		// The fetch runs on the executor so the blocking network loop stays off the main thread.
		CoreAPI.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                fetchMeProfileVisibleGroups();
            }
        });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Titles the action bar and makes its back button close the screen.
	 */
	protected void setActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.lobi_action_bar);
		DebugAssert.assertNotNull(actionBar);
		BackableContent content = (BackableContent) actionBar.getContent();
		content.setText(R.string.lobi_select_show_groups);
		content.setOnBackButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Empty hook: by default nothing changes on screen when no groups load.
	 */
	protected void showEmptyView(){}

	protected void showGroups(final List<Pair<GroupDetailValue, String>> groups) {
		mUser = ApiUtils.checkNullValue(mUser);
		final ListView listView = (ListView) findViewById(R.id.lobi_profile_public_group_visibility_list);
		// The header occupies list position 0, so the click handler subtracts getHeaderViewsCount
		// to reach adapter indices.
		View headerView = LayoutInflater.from(this).inflate(R.layout.lobi_profile_groups_visibility_item_header,null);
		headerView.setOnClickListener(null);
		listView.addHeaderView(headerView);
		final GroupSettingAdapter adapter = new GroupSettingAdapter(this);
		List<MutablePair<GroupDetailValue, Integer>> items = new ArrayList<MutablePair<GroupDetailValue, Integer>>();
		for (Pair<GroupDetailValue, String> pair : groups) {
			// Each server level string is parsed into an int here, and a non-numeric value throws
			// NumberFormatException.
			items.add(new MutablePair<GroupDetailValue, Integer>(pair.first, Integer.parseInt(pair.second)));
		}
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			// Holds the most recently created dialog, and each row tap replaces it with a new one.
			CustomDialog dialog = null;
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// With one header row, tapping the first group arrives as position 1 and reads
				// adapter index 0.
				MutablePair<GroupDetailValue, Integer> pair = (MutablePair<GroupDetailValue, Integer>) adapter.getItem(position-listView.getHeaderViewsCount());
				int status = pair.second;
				// Dialog entries must stay in the order private, friends, public so their
				// positions match the level constants. The boolean marks the row of the current
				// level as selected.
				List<Pair<String, Boolean>> items = new ArrayList<Pair<String, Boolean>>();
				items.add(new Pair<String, Boolean>(getString(R.string.lobi_visibility_private), status == GROUP_VISIBILIY_PRIVATE));
				items.add(new Pair<String, Boolean>(getString(R.string.lobi_visibility_friends), status == GROUP_VISIBILIY_FRIENDS));
				items.add(new Pair<String, Boolean>(getString(R.string.lobi_visibility_public), status == GROUP_VISIBILIY_ALL));
				
				// The listener is created before the dialog that calls it, then filled in before
				// show() so no click can reach it half-configured.
				OnSelectVisibility selectVisibility = new OnSelectVisibility();
				dialog = CustomDialog.createMultiLineWithSingleSelectDialog(ProfilePublicGroupsVisibilityActivity.this,
						items, selectVisibility);
				
				selectVisibility.setUser(mUser);
				selectVisibility.setGroupUid(pair.first.getUid());
				selectVisibility.setActivity(ProfilePublicGroupsVisibilityActivity.this);
				selectVisibility.setAdapter(adapter);
				selectVisibility.setIndex(position-listView.getHeaderViewsCount());
				selectVisibility.setDialog(dialog);
				dialog.setTitle(getString(R.string.lobi_change_visibility_title));
				dialog.show();
			}
		});
	}
}
