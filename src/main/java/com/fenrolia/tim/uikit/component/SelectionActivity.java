/*
 * List picker that gets its data through intent extras and returns its result through a static
 * listener set in startListSelection. onCreate builds a single-choice ListView from the extras and
 * checks the default index before the user taps.
 */
package com.fenrolia.tim.uikit.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Picks one entry of a list. The bundle gives "title", "list" and "default_select_item_index";
 * the tapped entry's index goes to the listener and the screen closes.
 */
public class SelectionActivity extends Activity {

    public static OnResultReturnListener sOnResultReturnListener;

    public static void startListSelection(Context context, Bundle bundle, OnResultReturnListener listener) {
        Intent intent = new Intent(context, SelectionActivity.class);
        intent.putExtras(bundle);
        // An activity can be started from a non-activity context only with FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Kept in a static field because the listener cannot travel in the intent. A later call
        // replaces it, so only the latest caller hears the result.
        sOnResultReturnListener = listener;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        setTitle(extras.getString("title"));
        ArrayList<String> list = extras.getStringArrayList("list");
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, list));
        // A missing index reads as 0, so the first entry is checked by default.
        listView.setItemChecked(extras.getInt("default_select_item_index"), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (sOnResultReturnListener != null) {
                    // The position is passed boxed as an Object; tapping the third entry gives
                    // Integer 2.
                    sOnResultReturnListener.onReturn(position);
                }
                finish();
            }
        });
        setContentView(listView);
    }

    public interface OnResultReturnListener {
        void onReturn(Object res);
    }
}
