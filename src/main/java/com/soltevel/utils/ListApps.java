package com.soltevel.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.soltevel.config.R;

/**
 * Lists the maker's apps, names and store package ids from res arrays; a tap opens the app's
 * store page.
 */
public class ListApps extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_apps);

        final String[] names = getResources().getStringArray(R.array.MORE_APP_CATEGORY);
        // These are parallel arrays: a name opens the package at the same position, so both must
        // list the apps in the same order.
        final String[] packages = getResources().getStringArray(R.array.MORE_APP_CLASS);

        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // As CustomDialog's rate button: the Play Store app first, else its web page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packages[position])));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packages[position])));
                }
            }
        });
    }
}
