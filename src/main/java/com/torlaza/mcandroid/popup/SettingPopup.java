package com.torlaza.mcandroid.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaza.mcandroid.ConfigFIle;
import com.torlaza.mcandroid.R;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.interfaces.SettingPopupCallback;
import com.torlaza.mcandroid.interfaces.SettingPopupCallback1;

/**
 * Message and text-entry popups. Creating one shows nothing; release() dismisses the dialog shown
 * last. Buttons that do not fire a callback close their own dialog.
 */
public class SettingPopup {

    private Context context;
    private Dialog dialog;

    public SettingPopup(Context context) {
        this.context = context;
    }

    public void alertDialog(String msg) {
        show(null, msg, R.drawable.alert_message, null, context.getString(R.string.ok), "", true);
    }

    public void createSuccessDialog(String msg) {
        show(null, msg, R.drawable.alert_message_created, null, context.getString(R.string.ok), "", true);
    }

    public void updateSuccessDialog(String msg) {
        show(null, msg, R.drawable.alert_message_updated, null, context.getString(R.string.ok), "", true);
    }

    public void deleteSuccessDialog(String msg) {
        show(null, msg, R.drawable.alert_delete_msg, null, context.getString(R.string.ok), "", true);
    }

    /**
     * Button 1 only fires the callback, which releases the popup; button 2 closes it. An empty
     * button2 gives a one-button popup.
     */
    public void PopupMsgAll(String msg, int iconResId, String button1, String button2, final PopupCallback callback) {
        show(null, msg, iconResId, null, button1, button2, false)[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.popupButtonCallback();
            }
        });
    }

    /**
     * For callers that keep no reference: the popup closes itself before the callback runs.
     */
    public void PopupMsgAll(String msg, int position, int iconResId, String button1, String button2, final PopupCallback callback) {
        Button[] buttons = show(null, msg, iconResId, null, button1, button2, false);
        final Dialog own = dialog;
        buttons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                own.dismiss();
                callback.popupButtonCallback();
            }
        });
    }

    /**
     * Yes fires onYes, which releases the popup; No closes it, then fires onNo.
     */
    public void PopupMsgAllExit(String msg, int iconResId, String yes, String no, final PopupCallback onYes, final PopupCallback onNo) {
        Button[] buttons = show(null, msg, iconResId, null, yes, no, false);
        final Dialog own = dialog;
        buttons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onYes.popupButtonCallback();
            }
        });
        buttons[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                own.dismiss();
                onNo.popupButtonCallback();
            }
        });
    }

    /**
     * A text field prefilled with text; the button hands the field to the callback, which
     * releases the popup when the input is accepted. showClose adds a button that closes it.
     */
    public void popupMethodEdit(String buttonLabel, String title, String text, boolean showClose, final SettingPopupCallback callback) {
        final EditText editText = editText(text);
        show(title, null, 0, editText, buttonLabel, showClose ? "Cancel" : "", true)[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.popupButtonCallback(editText);
            }
        });
    }

    /**
     * Like popupMethodEdit, but the close button hands the dialog to the callback to dismiss; with
     * it, Back does not close the dialog.
     */
    public void popupMethodEdit1(String buttonLabel, String title, String text, boolean showClose, final SettingPopupCallback1 callback) {
        final EditText editText = editText(text);
        Button[] buttons = show(title, null, 0, editText, buttonLabel, showClose ? "Cancel" : "", !showClose);
        final Dialog own = dialog;
        buttons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.popupButtonCallback(editText);
            }
        });
        if (buttons[1] != null) {
            buttons[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.popupCloseCallback(own);
                }
            });
        }
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private EditText editText(String text) {
        EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        ConfigFIle.setCursorColor(editText);
        return editText;
    }

    /**
     * Builds and shows the dialog in the app's popup style (no title, transparent window). Every
     * button closes the dialog until the caller sets its own listener. Returns button 1 and button
     * 2 (null when button2 is empty).
     */
    private Button[] show(String title, String msg, int iconResId, EditText editText, String button1, String button2, boolean cancelable) {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setCancelable(cancelable);

        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(pad, pad, pad, pad);
        if (iconResId != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconResId);
            box.addView(icon);
        }
        for (String line : new String[]{title, msg}) {
            if (line != null) {
                TextView tv = new TextView(context);
                tv.setText(line);
                tv.setTextColor(Color.BLACK);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(0, pad / 2, 0, pad / 2);
                box.addView(tv);
            }
        }
        if (editText != null) {
            box.addView(editText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        LinearLayout row = new LinearLayout(context);
        box.addView(row);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        };
        Button[] buttons = new Button[2];
        String[] labels = {button1, button2};
        for (int i = 0; i < 2; i++) {
            if (labels[i] != null && labels[i].length() > 0) {
                buttons[i] = new Button(context);
                buttons[i].setText(labels[i]);
                buttons[i].setOnClickListener(close);
                row.addView(buttons[i]);
            }
        }

        d.setContentView(box);
        dialog = d;
        d.show();
        return buttons;
    }
}
