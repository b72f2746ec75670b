/*
 * Shows one user's name and description, with the name also in the action bar, whose back button
 * closes the screen. The user arrives serialized under EXTRA_USER, which
 * startProfileFromContactList sets when it starts the screen from the application context.
 */
package com.melvodor.lobi.sdk.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvodor.lobi.libnakamap.PathRoutedActivity;
import com.melvodor.lobi.libnakamap.components.ActionBar;
import com.melvodor.lobi.libnakamap.value.UserValue;
import com.melvodor.lobi.sdk.R;
import com.melvodor.nakamap.sdk.Nakamap;

/**
 * A user's profile: name and description.
 */
public class ProfileActivity extends PathRoutedActivity {

    /**
     * Key shared by the starter, onCreate and code that reads the started intent.
     */
    public static final String EXTRA_USER = "user";

    public static void startProfileFromContactList(UserValue me, UserValue user, String gid) {
        final Intent intent = new Intent(Nakamap.getContext(), ProfileActivity.class);
        // Needed because the start comes from the application context, not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_USER, user);
        Nakamap.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lobi_profile);
        // The extra must be present; without it user is null and the lines below fail.
        final UserValue user = (UserValue) getIntent().getSerializableExtra(EXTRA_USER);
        // The layout's action bar must hold a BackableContent, or this cast fails.
        final ActionBar.BackableContent backable = (ActionBar.BackableContent) ((ActionBar) findViewById(
                R.id.lobi_action_bar)).getContent();
        backable.setText(user.getName());
        backable.setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.lobi_profile_name)).setText(user.getName());
        ((TextView) findViewById(R.id.lobi_profile_description)).setText(user.getDescription());
    }
}
