/*
 * Shows a notifications screen. It fills sample heading, text and date lists, groups the text
 * entries for an expandable list and hands them to NotificationAdapter, and a back button closes
 * the screen. The lists are static, so they outlive this activity instance and are replaced on
 * each onCreate.
 */
package com.torlaza.mcandroid;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.torlaza.mcandroid.other.NotificationAdapter;

import java.util.ArrayList;

public class NotificationsActivity extends Activity {

	public static ArrayList<String> arrayList, arrayList1, arrayList2;
	Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifications);

		// Orientation is locked only when the portrait_only boolean resource is true, so resource
		// qualifiers decide which configurations stay portrait.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		backButton = (Button) findViewById(R.id.notifbackbutton1);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing the activity returns to whatever screen started it.
				finish();

			}
		});

		arrayList1 = new ArrayList<String>();
		arrayList1.add("Text Heading");
		arrayList1.add("Text Heading");

		arrayList2 = new ArrayList<String>();
		arrayList2.add("03 MAY 14");
		arrayList2.add("03 MAY 14");

		// Filled as repeating triples of heading, body text and date; the loop below relies on
		// this stride of three.
		arrayList = new ArrayList<String>();
		arrayList.add("Text Heading");
		arrayList.add("This is dummy text This is dummy text This is dummy text This is dummy text This is dummy text This is dummy text This is dummy text");
		arrayList.add("03 MAY 14");
		arrayList.add("Text Heading");
		arrayList.add("This is dummy text This is dummy text This is dummy text This is dummy text This is dummy text This is dummy text This is dummy text");
		arrayList.add("03 MAY 14");

		ExpandableListView simpleExpandableListView;
		simpleExpandableListView = (ExpandableListView) findViewById(R.id.list);

		ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
		ArrayList<String> list2 = new ArrayList<String>();

		// Takes index i+1 of each triple, the body text, as the only child of one group. With six
		// entries, i runs 0 then 3, picking entries 1 and 4 and giving two groups. The bound size
		// minus 1 keeps i+1 in range.
		for (int i = 0; i < arrayList.size() - 1; i += 3) {
			// Each group gets a new list, so the groups never share one child list.
			list2 = new ArrayList<String>();
			list2.add(arrayList.get(i + 1));
			list.add(list2);
		}

		// The adapter receives only the grouped body texts.
		NotificationAdapter simpleAdapter = new NotificationAdapter(this, list);

		simpleExpandableListView.setAdapter(simpleAdapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
