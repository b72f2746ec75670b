package com.melvodor.nakamap.sdk;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the community service's chat: a plain titled screen. */
public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Chat");
    }
}
