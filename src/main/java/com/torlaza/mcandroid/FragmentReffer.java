/*
 * Builds its view in code rather than from a layout: a centered vertical LinearLayout with the
 * refer text above a share button. The button starts a plain-text ACTION_SEND through the system
 * chooser, with the app name as subject and as the first line of the body.
 */
package com.torlaza.mcandroid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Refer a friend: one line of text and a button that shares the app's name and that line.
 */
public class FragmentReffer extends Fragment {

    Context mContext;

    public FragmentReffer() {
    }

    public FragmentReffer(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-argument constructor leaves mContext null, as does a fragment re-created by the
        // system; by onCreateView the fragment is attached, so getActivity supplies the context.
        if (mContext == null) {
            mContext = getActivity();
        }
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        TextView text = new TextView(mContext);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.refer_text);
        layout.addView(text);

        Button share = new Button(mContext);
        share.setText(R.string.refer_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createChooser shows the app picker on each tap, even when the user has a default
                // sharing app.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The body has the app name on its first line and the refer text on the second.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n" + getString(R.string.refer_text));
                startActivity(Intent.createChooser(intent, getString(R.string.refer_share)));
            }
        });
        layout.addView(share);
        return layout;
    }
}
