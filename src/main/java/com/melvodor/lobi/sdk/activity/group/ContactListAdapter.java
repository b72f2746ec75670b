/*
 * Turns contacts, each paired with its index letter and a check flag, into list rows. getView
 * inflates a row only when none is recycled and keeps its views in a Holder tag, so reuse skips
 * the lookups. It then fills the letter, name and check box from the item at that position and
 * compares the letter with the item before it. The check box only mirrors the item's flag, so a
 * changed flag shows once the row is drawn again.
 */
package com.melvodor.lobi.sdk.activity.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvodor.lobi.libnakamap.collection.MutablePair;
import com.melvodor.lobi.libnakamap.collection.Pair;
import com.melvodor.lobi.libnakamap.value.UserContactValue;
import com.melvodor.lobi.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts, each with its index letter and its check flag: a row shows the name, a check box
 * that follows the flag when the list is checkable, and the letter over the first contact of
 * each letter.
 */
public class ContactListAdapter extends BaseAdapter implements AbsListView.RecyclerListener {

    /** A row's views. */
    public static final class Holder {
        public final TextView index;
        public final TextView name;
        public final CheckBox checkbox;

        Holder(View row) {
            index = (TextView) row.findViewById(R.id.lobi_contact_index);
            name = (TextView) row.findViewById(R.id.lobi_contact_name);
            checkbox = (CheckBox) row.findViewById(R.id.lobi_contact_checkbox);
        }
    }

    private final LayoutInflater mInflater;
    private final boolean mCheckable;
    /**
     * Each item pairs (index letter, contact) with its checked flag.
     */
    private List<MutablePair<Pair<String, UserContactValue>, Boolean>> mItems =
            new ArrayList<MutablePair<Pair<String, UserContactValue>, Boolean>>();

    public ContactListAdapter(Context context, boolean checkable) {
        mInflater = LayoutInflater.from(context);
        mCheckable = checkable;
    }

    public void setItems(List<MutablePair<Pair<String, UserContactValue>, Boolean>> items) {
        // Keeps the caller's list itself, not a copy, so the caller's later edits show in later
        // getView calls.
        mItems = items;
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
        // The position doubles as the id, so a click's id equals its row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View row;
        if (convertView == null) {
            row = mInflater.inflate(R.layout.lobi_contact_list_item, parent, false);
            // The Holder goes in the tag once, at inflation; a recycled row already carries one.
            row.setTag(new Holder(row));
        } else {
            row = convertView;
        }
        final Holder holder = (Holder) row.getTag();
        final MutablePair<Pair<String, UserContactValue>, Boolean> item = mItems.get(position);
        final String index = item.first.first;
        // A letter shows only above the first of a run: for indexes K, S, S the rows show K, S and
        // nothing, since row 2's S equals row 1's. The index must not be null.
        final boolean first = position == 0 || !index.equals(mItems.get(position - 1).first.first);
        holder.index.setText(index);
        holder.index.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.name.setText(item.first.second.getName());
        holder.checkbox.setVisibility(mCheckable ? View.VISIBLE : View.GONE);
        // The flag is unboxed here, so it must not be null.
        holder.checkbox.setChecked(item.second);
        return row;
    }

    /** A row put aside for reuse drops its check, so no stale check shows while it waits. */
    @Override
    public void onMovedToScrapHeap(View view) {
        ((Holder) view.getTag()).checkbox.setChecked(false);
    }
}
