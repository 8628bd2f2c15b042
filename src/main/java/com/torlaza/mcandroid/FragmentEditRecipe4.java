package com.torlaza.mcandroid;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.popup.SettingPopup;
import com.raltaria.database.DBHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentEditRecipe4 extends Fragment {

    public static ArrayList arrayList = new ArrayList();
    ActionBar actionBar;
    Button backButton;
    EditText noteEditText, servingIdeaEditText, sourceEditText, copyrightEditText, authorEditText;
    TextView preptimetv, cooktimetv, totaltimetv;
    DatePicker pickerDate;
    TimePicker pickerTime;
    Button buttonSetAlarm, nextbutton;
    /**
     * Shared by the three time dialogs. Opening any of them resets it to "00:00", the picker
     * listener rewrites it, and that dialog's button copies it into the matching text view.
     */
    String mytime = "";
    /**
     * mode decides whether backpressed asks to save first. savetag is "save", "next" or "back" and
     * decides where SaveRecipeLongTask goes after a successful save. The remaining strings are the
     * form values that task sends and writes to the database.
     */
    String auth, user_email, mode = "edit", note, servingidea, preptime, cooktime, totaltime, source, copyright, author, savetag;
    Context mContext;
    SharedPreferences preferences;
    DBHelper dbHelper;
    /**
     * Server id of the recipe. It is built into both request URLs and, with user_email, used to
     * look up the local database row.
     */
    int recipe_id;
    String recipe_name;

    ImageView header_save_icon;
    RelativeLayout header_more_icon_LinearLayout;
    SettingPopup settingPopup;

    /**
     * Leaves recipe_id at 0, recipe_name null and mode at "edit". onCreateView then falls back to
     * the activity as context.
     */
    public FragmentEditRecipe4(){

    }

    /**
     * This is the only constructor that sets mContext. onCreateView falls back to the activity
     * when mContext is null.
     */
    public FragmentEditRecipe4(Context mContext, int recipe_id, String recipe_name, String mode ){

        this.mContext = mContext;
        this.recipe_id = recipe_id;
        this.recipe_name = recipe_name;
        // Replaces the "edit" default; only the exact string "edit" turns on the save prompt in
        // backpressed.
        this.mode = mode;

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container; the fragment manager adds the returned root
        // itself.
        final View rootView = inflater.inflate(R.layout.fragment_create_recipe4, container, false);

        // keep this fragment instance across configuration changes
        setRetainInstance(true);

        // Built from mContext, not from getActivity(). The database helper therefore follows
        // whatever context the constructor received, or the activity when none was given.
        if (mContext == null) mContext = getActivity();
        dbHelper = new DBHelper(mContext);

        preferences = mContext.getSharedPreferences(ConfigFIle.PREFSNAME,
                Context.MODE_PRIVATE);

        // Empty when no token is stored. It is sent unchanged as the Authorization header by both
        // tasks.
        auth = preferences.getString("auth", "");
        // Used with recipe_id to find the local recipe row after a successful save.
        user_email = preferences.getString("user_email", "");

        // Shows the offline alert when Save, Next or a confirmed Back finds no network.
        settingPopup = new SettingPopup(mContext);

        preptimetv = (TextView) rootView.findViewById(R.id.preptimeTv);
        cooktimetv = (TextView) rootView.findViewById(R.id.cooktimeTv);
        totaltimetv = (TextView) rootView.findViewById(R.id.totaltimeTv);
        noteEditText = (EditText) rootView.findViewById(R.id.edtNotes);
        servingIdeaEditText = (EditText) rootView.findViewById(R.id.edtServingIdea);
        sourceEditText = (EditText) rootView.findViewById(R.id.edtSource);
        copyrightEditText = (EditText) rootView.findViewById(R.id.edtCopyRight);
        authorEditText = (EditText) rootView.findViewById(R.id.edtAuthor);

        TextView title = (TextView) rootView.findViewById(R.id.txt_login);
        title.setText(getString(R.string.edit_recipe_4));

        nextbutton = (Button) rootView.findViewById(R.id.submitbtn);

        final ImageButton save = (ImageButton) rootView.findViewById(R.id.btn_save5);
        save.setVisibility(View.VISIBLE);

        // tapping the title acts as the back button
        title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backpressed();
            }
        });

        // Must run after the views are looked up above, because it writes into them. It also needs
        // FragmentCreateRecipe5.detailList to hold the recipe row already, or it throws.
        getDetail(); // here we are setting data to UI from detailList

        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Read in SaveRecipeLongTask.onPostExecute, where "save" finishes the activity
                // once the server accepts the change.
                savetag = "save";
                // Copied into fields because the background task reads these fields, not the
                // views.
                note = noteEditText.getText().toString();
                servingidea = servingIdeaEditText.getText().toString();

                preptime = preptimetv.getText().toString();
                cooktime = cooktimetv.getText().toString();
                totaltime = totaltimetv.getText().toString();

                source = sourceEditText.getText().toString();
                copyright = copyrightEditText.getText().toString();
                author = authorEditText.getText().toString();

                if (note.length() == 0) {
                    note = "";
                }
                else if (servingidea.length() == 0) {
                    servingidea = "";
                }
                else if (preptime.length() == 0) {
                    preptime = "";
                }
                else if (cooktime.length() == 0) {
                    cooktime = "";
                }
                else if (totaltime.length() == 0) {
                    totaltime = "";
                }
                else if (source.length() == 0) {
                    source = "";
                }
                else if (copyright.length() == 0) {
                    copyright = "";
                }
                else if (author.length() == 0) {
                    author = "";
                }



                // Offline, nothing is sent and arrayList keeps its earlier snapshot.
                if (Utils.isInternetAvailable(mContext)) {
                    // Cleared before adding, so the list never holds more than the one current
                    // snapshot.
                    arrayList.clear();
                    HashMap<String, String> temp = new HashMap<String, String>();
                    temp.put("notes", noteEditText.getText().toString());
                    temp.put("servingideas", servingIdeaEditText.getText().toString());
                    temp.put("preptime", preptimetv.getText().toString());
                    temp.put("cooktime", cooktimetv.getText().toString());
                    temp.put("totaltime", totaltimetv.getText().toString());
                    temp.put("source", sourceEditText.getText().toString());
                    temp.put("copyright", copyrightEditText.getText().toString());
                    temp.put("author", authorEditText.getText().toString());
                    arrayList.add(temp);


                    // A new task is created on every tap, since an AsyncTask instance can be
                    // executed only once.
                    new SaveRecipeLongTask().execute();

                } else {

                    settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
                }

            }
        });

        nextbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow as Save, except that a successful save opens FragmentEditRecipe5
                // instead of finishing the activity.
                savetag = "next";
                note = noteEditText.getText().toString();
                servingidea = servingIdeaEditText.getText().toString();

                preptime = preptimetv.getText().toString();
                cooktime = cooktimetv.getText().toString();
                totaltime = totaltimetv.getText().toString();

                source = sourceEditText.getText().toString();
                copyright = copyrightEditText.getText().toString();
                author = authorEditText.getText().toString();

                if (note.length() == 0) {
                    note = "";
                }
                else if (servingidea.length() == 0) {
                    servingidea = "";
                }
                else if (preptime.length() == 0) {
                    preptime = "";
                }
                else if (cooktime.length() == 0) {
                    cooktime = "";
                }
                else if (totaltime.length() == 0) {
                    totaltime = "";
                }
                else if (source.length() == 0) {
                    source = "";
                }
                else if (copyright.length() == 0) {
                    copyright = "";
                }
                else if (author.length() == 0) {
                    author = "";
                }



                // Like Save, this sends nothing offline and leaves the stored snapshot and the
                // screen unchanged.
                if (Utils.isInternetAvailable(mContext)) {
                    HashMap<String, String> temp = new HashMap<String, String>();
                    arrayList.clear();
                    temp.put("notes", noteEditText.getText().toString());
                    temp.put("servingideas", servingIdeaEditText.getText().toString());
                    temp.put("preptime", preptimetv.getText().toString());
                    temp.put("cooktime", cooktimetv.getText().toString());
                    temp.put("totaltime", totaltimetv.getText().toString());
                    temp.put("source", sourceEditText.getText().toString());
                    temp.put("copyright", copyrightEditText.getText().toString());
                    temp.put("author", authorEditText.getText().toString());
                    arrayList.add(temp);

                    new SaveRecipeLongTask().execute();

                } else {

                    settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
                }



            }
        });




        Log.d("arrayList", arrayList.toString());

        // Runs after getDetail, so values kept from an earlier visit to this step replace the ones
        // from detailList. Every key is read with toString, so a map missing a key would throw;
        // the handlers above always put all eight.
        if (arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                HashMap<String, String> hashMap = (HashMap<String, String>) arrayList
                        .get(i);
                noteEditText.setText(hashMap.get("notes").toString());
                servingIdeaEditText.setText(hashMap.get("servingideas")
                        .toString());
                preptimetv.setText(hashMap.get("preptime").toString());
                cooktimetv.setText(hashMap.get("cooktime").toString());
                totaltimetv.setText(hashMap.get("totaltime").toString());
                sourceEditText.setText(hashMap.get("source").toString());
                copyrightEditText.setText(hashMap.get("copyright").toString());
                authorEditText.setText(hashMap.get("author").toString());
            }
        }


        // get the PREP - TIME using the time picker
        preptimetv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog is built on the activity, not on mContext.
                final FragmentActivity context = getActivity();
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.date_time);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                LinearLayout tableLayout = (LinearLayout) dialog
                        .findViewById(R.id.LinearLayoutpickerdate);
                tableLayout.setAlpha(0.8f);

                pickerDate = (DatePicker) dialog.findViewById(R.id.pickerdate);
                pickerTime = (TimePicker) dialog.findViewById(R.id.pickertime);

                // The date_time layout holds both pickers, but only the time is used here. The
                // date picker is hidden and init only gives it today's date.
                pickerDate.setVisibility(View.GONE);

                pickerTime.is24HourView();
                // 24-hour mode, so the hour passed to the listener runs from 0 to 23 and no AM/PM
                // text is needed.
                pickerTime.setIs24HourView(true);
                Calendar c = Calendar.getInstance();
                pickerDate.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), null);
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.HOUR_OF_DAY,1);

                // the picker always starts at 00:00
                pickerTime.setCurrentHour(0);
                pickerTime.setCurrentMinute(0);

                String hh,mm;
                hh = (pickerTime.getCurrentHour() == 0 ? "00" : pickerTime.getCurrentHour().toString());
                mm = (pickerTime.getCurrentMinute() != 0 ? pickerTime.getCurrentMinute().toString() : "00");
                mytime = hh + ":" + mm;
                // Pads both parts to two digits: hour 7 and minute 5 give "07:05", and hour 13 and
                // minute 45 give "13:45".
                pickerTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    public void onTimeChanged(TimePicker arg0, int arg1, int arg2) {
                        String curTime = "";
                        if (arg1 < 10) {
                            curTime = "0" + arg1;
                        } else {
                            curTime = String.valueOf(arg1);
                        }
                        if (arg2 < 10) {
                            curTime += ":" + "0" + arg2;
                        } else {
                            curTime += ":" + arg2;
                        }

                        mytime = curTime;
                    }
                });

                // Writes the chosen time into the prep field and closes the dialog. The text is
                // only sent when one of the save actions runs later.
                buttonSetAlarm = (Button) dialog.findViewById(R.id.setalarm);
                buttonSetAlarm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (mytime.equals("")) {
                            Toast.makeText(mContext, "Please select the time.", Toast.LENGTH_LONG).show();
                        } else {

                            preptimetv.setText(mytime);
                            dialog.cancel();
                        }
                    }
                });
                dialog.show();
            }
        });

        // get the COOK - TIME using the time picker
        cooktimetv.setOnClickListener(new View.OnClickListener() {

            // Same dialog as for prep time, but it writes to cooktimetv. Because mytime is shared,
            // it always holds the value from the dialog opened last.
            public void onClick(View v) {
                final FragmentActivity context = getActivity();
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.date_time);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                LinearLayout tableLayout = (LinearLayout) dialog
                        .findViewById(R.id.LinearLayoutpickerdate);
                tableLayout.setAlpha(0.8f);

                pickerDate = (DatePicker) dialog.findViewById(R.id.pickerdate);
                pickerTime = (TimePicker) dialog.findViewById(R.id.pickertime);
                pickerDate.setVisibility(View.GONE);

                pickerTime.is24HourView();
                pickerTime.setIs24HourView(true);
                Calendar c = Calendar.getInstance();
                pickerDate.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), null);
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.HOUR_OF_DAY,1);

                // the picker always starts at 00:00
                pickerTime.setCurrentHour(0);
                pickerTime.setCurrentMinute(0);

                String hh,mm;
                hh = (pickerTime.getCurrentHour() == 0 ? "00" : pickerTime.getCurrentHour().toString());
                mm = (pickerTime.getCurrentMinute() != 0 ? pickerTime.getCurrentMinute().toString() : "00");
                mytime = hh + ":" + mm;
                pickerTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    public void onTimeChanged(TimePicker arg0, int arg1, int arg2) {
                        String curTime = "";
                        if (arg1 < 10) {
                            curTime = "0" + arg1;
                        } else {
                            curTime = String.valueOf(arg1);
                        }
                        if (arg2 < 10) {
                            curTime += ":" + "0" + arg2;
                        } else {
                            curTime += ":" + arg2;
                        }

                        mytime = curTime;
                    }
                });

                buttonSetAlarm = (Button) dialog.findViewById(R.id.setalarm);
                buttonSetAlarm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (mytime.equals("")) {
                            Toast.makeText(mContext, "Please select the time.", Toast.LENGTH_LONG).show();
                        } else {

                            cooktimetv.setText(mytime);
                            dialog.cancel();
                        }
                    }
                });
                dialog.show();

            }
        });

        // get the TOTAL time using the time picker
        totaltimetv.setOnClickListener(new View.OnClickListener() {

            // Same dialog again, writing to totaltimetv. The total is picked by hand; nothing here
            // adds prep time and cook time.
            public void onClick(View v) {
                final FragmentActivity context = getActivity();
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.date_time);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                LinearLayout tableLayout = (LinearLayout) dialog
                        .findViewById(R.id.LinearLayoutpickerdate);
                tableLayout.setAlpha(0.8f);

                pickerDate = (DatePicker) dialog.findViewById(R.id.pickerdate);
                pickerTime = (TimePicker) dialog.findViewById(R.id.pickertime);
                pickerDate.setVisibility(View.GONE);

                pickerTime.is24HourView();
                pickerTime.setIs24HourView(true);
                Calendar c = Calendar.getInstance();
                pickerDate.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH), null);
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.HOUR_OF_DAY,1);

                // the picker always starts at 00:00
                pickerTime.setCurrentHour(0);
                pickerTime.setCurrentMinute(0);

                String hh,mm;
                hh = (pickerTime.getCurrentHour() == 0 ? "00" : pickerTime.getCurrentHour().toString());
                mm = (pickerTime.getCurrentMinute() != 0 ? pickerTime.getCurrentMinute().toString() : "00");
                mytime = hh + ":" + mm;
                pickerTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    public void onTimeChanged(TimePicker arg0, int arg1, int arg2) {
                        String curTime = "";
                        if (arg1 < 10) {
                            curTime = "0" + arg1;
                        } else {
                            curTime = String.valueOf(arg1);
                        }
                        if (arg2 < 10) {
                            curTime += ":" + "0" + arg2;
                        } else {
                            curTime += ":" + arg2;
                        }

                        mytime = curTime;
                    }
                });

                buttonSetAlarm = (Button) dialog.findViewById(R.id.setalarm);
                buttonSetAlarm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (mytime.equals("")) {
                            Toast.makeText(mContext, "Please select the time.", Toast.LENGTH_LONG).show();
                        } else {

                            totaltimetv.setText(mytime);
                            dialog.cancel();
                        }
                    }
                });
                dialog.show();


            }
        });

        return rootView;
    }

    /**
     * In "edit" mode, asks whether to save before going back to step three. In any other mode it
     * replaces this fragment with FragmentEditRecipe3 at once, and still passes mode "edit".
     */
    public void backpressed(){

        if (mode.equals("edit")) {
            // The first callback is Yes and the second is No. Yes saves with savetag "back", whose
            // success handler opens step three. No leaves without sending anything.
            final SettingPopup popup = new SettingPopup(getContext());
            popup.PopupMsgAllExit(getString(R.string.save_alert), R.drawable.alert_save, getString(R.string.yes), getString(R.string.no), new PopupCallback() {

                @Override
                public void popupButtonCallback() {

                    // DO NOT FORGET TO CALL RELEASE METHOD
                    popup.release();

                    // Tells SaveRecipeLongTask to open step three after the save instead of
                    // finishing or moving on.
                    savetag = "back";
                    note = noteEditText.getText().toString();
                    servingidea = servingIdeaEditText.getText().toString();

                    preptime = preptimetv.getText().toString();
                    cooktime = cooktimetv.getText().toString();
                    totaltime = totaltimetv.getText().toString();

                    source = sourceEditText.getText().toString();
                    copyright = copyrightEditText.getText().toString();
                    author = authorEditText.getText().toString();

                    if (note.length() == 0) {
                        note = "";
                    }
                    else if (servingidea.length() == 0) {
                        servingidea = "";
                    }
                    else if (preptime.length() == 0) {
                        preptime = "";
                    }
                    else if (cooktime.length() == 0) {
                        cooktime = "";
                    }
                    else if (totaltime.length() == 0) {
                        totaltime = "";
                    }
                    else if (source.length() == 0) {
                        source = "";
                    }
                    else if (copyright.length() == 0) {
                        copyright = "";
                    }
                    else if (author.length() == 0) {
                        author = "";
                    }



                    // Uses getContext() here instead of mContext. Offline, the user stays on this
                    // step and sees the alert.
                    if (Utils.isInternetAvailable(getContext())) {
                        arrayList.clear();
                        HashMap<String, String> temp = new HashMap<String, String>();
                        temp.put("notes", noteEditText.getText().toString());
                        temp.put("servingideas", servingIdeaEditText.getText().toString());
                        temp.put("preptime", preptimetv.getText().toString());
                        temp.put("cooktime", cooktimetv.getText().toString());
                        temp.put("totaltime", totaltimetv.getText().toString());
                        temp.put("source", sourceEditText.getText().toString());
                        temp.put("copyright", copyrightEditText.getText().toString());
                        temp.put("author", authorEditText.getText().toString());
                        arrayList.add(temp);


                        new SaveRecipeLongTask().execute();

                    } else {

                        settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
                    }

                }
            }, new PopupCallback() {
                @Override
                public void popupButtonCallback() {
                    // The form values are neither sent nor copied into arrayList on this path, so
                    // any edits not saved earlier are lost.
                    FragmentEditRecipe3 fragmentCreateRecipe4 = new FragmentEditRecipe3(mContext, recipe_id, recipe_name, "edit");
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    fm.beginTransaction().replace(R.id.frame_container, fragmentCreateRecipe4).commit();
                }
            });
        }
        else {
            FragmentEditRecipe3 fragmentCreateRecipe4 = new FragmentEditRecipe3(mContext, recipe_id, recipe_name, "edit");
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.frame_container, fragmentCreateRecipe4).commit();

        }
    }

    /**
     * Fills the form from the recipe row at index 0 of FragmentCreateRecipe5.detailList. The row
     * must hold at least 14 items, or get throws. A value whose text is "null" leaves its view
     * unchanged; JSONObject.getString returns that text for a JSON null.
     */
    public void getDetail() {
        {
            ArrayList getarray = new ArrayList();
            // The first entry of detailList is the recipe row; SaveFinalTask puts the ingredient,
            // instruction, image, category, cookbook and cuisine lists after it.
            getarray = (ArrayList) FragmentCreateRecipe5.detailList.get(0);

            // layout of getarray:
            // 0 recipe id, 1 name, 2 description, 3 yield, 4 yield unit, 5 servings,
            // 6 prep time, 7 total time, 8 cook time, 9 author, 10 source,
            // 11 copyright, 12 notes, 13 serving ideas

            if(!getarray.get(12).toString().equals("null"))
                noteEditText.setText(getarray.get(12).toString());

            // 13 is serving ideas

            if(!getarray.get(13).toString().equals("null"))
                servingIdeaEditText.setText(getarray.get(13).toString());

            // 6 is prepTime , 7 is totalTime , 8 is cookTime

            if(!getarray.get(6).toString().equals("null"))
                preptimetv.setText(getarray.get(6).toString());

            // Index 8 is cook time and index 7 is total time, so the indexes are not read in view
            // order.
            if(!getarray.get(8).toString().equals("null"))
                cooktimetv.setText(getarray.get(8).toString());

            if(!getarray.get(7).toString().equals("null"))
                totaltimetv.setText(getarray.get(7).toString());

            // 10 is Source , 11 is copyright , 9 is author

            if(!getarray.get(10).toString().equals("null"))
                sourceEditText.setText(getarray.get(10).toString());

            if(!getarray.get(11).toString().equals("null"))
                copyrightEditText.setText(getarray.get(11).toString());

            if(!getarray.get(9).toString().equals("null"))
                authorEditText.setText(getarray.get(9).toString());

        }
    }

    /**
     * Reloads the full recipe with GET and rebuilds FragmentCreateRecipe5.detailList from the
     * reply. It then calls getDetail so the form shows the fresh values.
     */
    class SaveFinalTask extends AsyncTask<String, String, String> {

        private String Error = null;
        Dialog progress;
        String respStr;
        /**
         * Stays -1 when the request throws, so the 401 check in onPostExecute cannot match.
         */
        int statusCode = -1;
        String code;
        String msg;

        @Override
        protected void onPreExecute() {

            // Blocking progress dialog: it cannot be cancelled by the user and is closed in
            // onPostExecute.
            progress = new Dialog(getActivity(), R.style.CustomDialogTheme);
            progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progress.setContentView(R.layout.lay_progress);
            GifView gf = (GifView) progress.findViewById(R.id.progressBar1);
            gf.setImageResource(R.drawable.homeslidebtnanimation);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            HttpClient httpclient = new DefaultHttpClient();

            // Sends the platform's default http.agent text as the User-Agent.
            httpclient.getParams().setParameter(
                    CoreProtocolPNames.USER_AGENT,
                    System.getProperty("http.agent"));

            // The recipe is addressed only by its server id; the token goes in the Authorization
            // header.
            String url = "https://api.recipebox.example/api/recipe/" + recipe_id;
            HttpGet httpget = new HttpGet(url);
            httpget.setHeader("Authorization", auth);
            try {
                HttpResponse response = httpclient.execute(httpget);

                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);
            } catch (Exception ex) {
                // On failure respStr stays null. onPostExecute then fails to parse it, and that
                // exception is caught and printed.
                Error = ex.getMessage();
                try {
                    progress.cancel();
                } catch (Exception es) {
                }
            }
            return respStr;
        }

        @Override
        protected void onPostExecute(String unused) {
            // Closed before parsing, so the dialog goes away even when the parsing below throws.
            progress.cancel();
            try {

                // Clears the stored token and opens the login screen in a fresh task. Parsing of
                // the response body still runs afterwards.
                if (statusCode == 401) {
                    preferences.edit().putString("auth", "").commit();
                    Intent i = new Intent(mContext, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(i);
                }
                JSONObject jArray = new JSONObject(unused);
                // An ApiResultStatus of 0 is the only value treated as success. Any other value
                // leaves detailList untouched.
                int success = jArray.getInt("ApiResultStatus");
                if (success == 0) {
                    // Cleared before the rebuild. If any field read below is missing, getString or
                    // getInt throws and detailList is left partly filled.
                    FragmentCreateRecipe5.detailList.clear();

                    String response = jArray.getString("Result");
                    JSONObject jresponse = new JSONObject(response);

                    // recipe details, in the order read by getDetail()
                    ArrayList recipeList = new ArrayList();
                    int Id = jresponse.getInt("Id");
                    String name = jresponse.getString("Name");
                    String description = jresponse.getString("Description");
                    String yield = jresponse.getString("Yield");
                    String yieldUnit = jresponse.getString("YieldUnit");
                    String servings = jresponse.getString("Servings");
                    String prepTime = jresponse.getString("PrepTime");
                    String totalTime = jresponse.getString("TotalTime");
                    String cookTime = jresponse.getString("CookTime");
                    String authorName = jresponse.getString("Author");
                    String sourceText = jresponse.getString("Source");
                    String copyrightText = jresponse.getString("Copyright");
                    String notes = jresponse.getString("Notes");
                    String servingIdeas = jresponse.getString("ServingIdeas");
                    // Added in the index order getDetail reads, from 0 for the id to 13 for
                    // serving ideas, with prep, total and cook time at 6, 7 and 8.
                    recipeList.add(Integer.valueOf(Id));
                    recipeList.add(name);
                    recipeList.add(description);
                    recipeList.add(yield);
                    recipeList.add(yieldUnit);
                    recipeList.add(servings);
                    recipeList.add(prepTime);
                    recipeList.add(totalTime);
                    recipeList.add(cookTime);
                    recipeList.add(authorName);
                    recipeList.add(sourceText);
                    recipeList.add(copyrightText);
                    recipeList.add(notes);
                    recipeList.add(servingIdeas);
                    // Entry 0 of detailList; the lists below become entries 1 to 6.
                    FragmentCreateRecipe5.detailList.add(recipeList);

                    // ingredients
                    JSONArray ingredients = new JSONArray(jresponse.getString("Ingredients"));
                    ArrayList ingredientList = new ArrayList();
                    for (int i = 0; i < ingredients.length(); i++) {
                        HashMap<String, Object> temp = new HashMap<String, Object>();
                        JSONObject ingredient = ingredients.getJSONObject(i);
                        int ingId = ingredient.getInt("Id");
                        String ingText = ingredient.getString("IngredientText");
                        String ingCode = ingredient.getString("Code");
                        double amount = ingredient.getDouble("DecimalAmount");
                        // the fraction is only used when there is no decimal amount
                        String fracAmount = amount == 0.0 ? ingredient.getString("FractionAmount") : "";
                        String unit = ingredient.getString("Unit");
                        // The keys stored here, including "ing_Unit" with its capital U, are the
                        // ones later readers must look up.
                        temp.put("ing_id", ingId);
                        temp.put("ing_text", ingText);
                        temp.put("ing_code", ingCode);
                        temp.put("ing_amount", amount);
                        temp.put("ing_frac_amount", fracAmount);
                        temp.put("ing_Unit", unit);
                        ingredientList.add(temp);
                    }
                    FragmentCreateRecipe5.detailList.add(ingredientList);

                    // instructions
                    JSONArray instructions = new JSONArray(jresponse.getString("Instructions"));
                    ArrayList instructionList = new ArrayList();
                    for (int i = 0; i < instructions.length(); i++) {
                        HashMap<String, Object> temp = new HashMap<String, Object>();
                        JSONObject instruction = instructions.getJSONObject(i);
                        int insId = instruction.getInt("Id");
                        String insText = instruction.getString("Text");
                        // Instruction ids are stored under "ing_id" and the text under "ins_text".
                        temp.put("ing_id", insId);
                        temp.put("ins_text", insText);
                        instructionList.add(temp);
                    }
                    FragmentCreateRecipe5.detailList.add(instructionList);

                    // images
                    JSONArray images = new JSONArray(jresponse.getString("RecipeImages"));
                    ArrayList imageList = new ArrayList();
                    for (int i = 0; i < images.length(); i++) {
                        HashMap<String, Object> temp = new HashMap<String, Object>();
                        // AttachedImage is itself a JSON string, so it is parsed a second time to
                        // reach ImageUrl and ThumbnailUrl.
                        String attachedImage = images.getJSONObject(i).getString("AttachedImage");
                        JSONObject image = new JSONObject(attachedImage);
                        String imageUrl = image.getString("ImageUrl");
                        temp.put("ThumbnailUrl", image.getString("ThumbnailUrl"));
                        temp.put("imageurl", imageUrl);
                        imageList.add(temp);
                    }
                    FragmentCreateRecipe5.detailList.add(imageList);

                    // categories
                    JSONArray categories = new JSONArray(jresponse.getString("Categories"));
                    ArrayList categoryList = new ArrayList();
                    for (int i = 0; i < categories.length(); i++) {
                        HashMap<String, Object> temp = new HashMap<String, Object>();
                        JSONObject category = categories.getJSONObject(i);
                        int catId = category.getInt("Id");
                        String catName = category.getString("Name");
                        temp.put("cat_id", catId);
                        // Category names are stored under "ins_text", next to their "cat_id".
                        temp.put("ins_text", catName);
                        categoryList.add(temp);
                    }
                    FragmentCreateRecipe5.detailList.add(categoryList);

                    // cookbooks
                    JSONArray cookbooks = new JSONArray(jresponse.getString("Cookbooks"));
                    ArrayList cookbookList = new ArrayList();
                    for (int i = 0; i < cookbooks.length(); i++) {
                        HashMap<String, Object> temp = new HashMap<String, Object>();
                        JSONObject cookbook = cookbooks.getJSONObject(i);
                        int cookId = cookbook.getInt("Id");
                        String cookName = cookbook.getString("Name");
                        temp.put("cook_id", cookId);
                        temp.put("cook_name", cookName);
                        cookbookList.add(temp);
                    }
                    FragmentCreateRecipe5.detailList.add(cookbookList);

                    // cuisine, may be missing
                    String cuisine = jresponse.getString("Cuisine");
                    ArrayList cuisineList = new ArrayList();
                    if (!cuisine.equals("null")) {
                        HashMap<String, Object> temp = new HashMap<String, Object>();
                        JSONObject cuisineObject = new JSONObject(cuisine);
                        int cuisineId = cuisineObject.getInt("Id");
                        String cuisineName = cuisineObject.getString("Name");
                        temp.put("cuisine_id", cuisineId);
                        temp.put("cuisine_name", cuisineName);
                        cuisineList.add(temp);
                    }
                    FragmentCreateRecipe5.detailList.add(cuisineList);

                    // Rewrites the form from the new row 0. Like onCreateView, it skips fields
                    // whose value is "null".
                    getDetail();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sends this step's fields to the recipe's moreinfo endpoint with PUT and updates the matching
     * local row with the same values. It then leaves this step according to savetag.
     */
    class SaveRecipeLongTask extends AsyncTask<String, String, String> {

        private String Error = null;
        Dialog progress;
        /**
         * Built when the task object is created, from the recipe_id held at that moment.
         */
        private String url = "https://api.recipebox.example/api/recipe/" + recipe_id + "/moreinfo";
        String respStr;
        int statusCode = -1;
        String code;
        String msg;

        @Override
        protected void onPreExecute() {

            progress = new Dialog(getActivity(), R.style.CustomDialogTheme);
            progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progress.setContentView(R.layout.lay_progress);
            GifView gf = (GifView) progress.findViewById(R.id.progressBar1);
            gf.setImageResource(R.drawable.homeslidebtnanimation);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();

                httpclient.getParams().setParameter(
                        CoreProtocolPNames.USER_AGENT,
                        System.getProperty("http.agent"));

                HttpPut httppost = new HttpPut(url);
                // Declares a JSON body; the Authorization header carries the stored token, which
                // may be an empty string.
                httppost.setHeader("content-type", "application/json");
                httppost.setHeader("Authorization", auth);

                // The body takes its values from the fields the click handler set just before
                // execute. Id and Name identify the recipe being changed.
                JSONObject holder = new JSONObject();
                holder.put("Notes", note);
                holder.put("ServingIdeas", servingidea);
                holder.put("PrepTime", preptime);
                holder.put("CookTime",cooktime);
                holder.put("TotalTime", totaltime);
                holder.put("Source", source);
                holder.put("Copyright", copyright);
                holder.put("ServingIdeas", servingidea);
                holder.put("Author", author);
                holder.put("Id", recipe_id);
                holder.put("Name", recipe_name);


                String jsonString = holder.toString();

                // Concatenating holder with "" gives the same JSON text as holder.toString(),
                // encoded as UTF-8.
                StringEntity se = new StringEntity(holder + "", "UTF-8");

                httppost.setEntity(se);
                HttpResponse response;
                response = httpclient.execute(httppost);

                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
                System.out.println("OKAY!");
                Log.i("***************", respStr);
            } catch (Exception ex) {
                // On failure respStr stays null and statusCode stays -1, so onPostExecute fails
                // while parsing and only prints the exception.
                Error = ex.getMessage();
                try {
                    progress.cancel();
                } catch (Exception es) {
                }
            }
            return respStr;
        }

        protected void onPostExecute(String unused) {
            // Closed first, so the progress dialog disappears on every outcome, including the
            // failure paths below.
            progress.cancel();
            try {

                // Same 401 handling as SaveFinalTask, but the login screen is started from
                // getActivity() rather than mContext.
                if (statusCode == 401) {
                    preferences.edit().putString("auth", "").commit();
                    Intent i = new Intent(mContext, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getActivity().startActivity(i);
                }
                JSONObject jArray = new JSONObject(unused);
                int success = jArray.getInt("ApiResultStatus");
                // Only status 0 updates the local database and navigates; any other status leaves
                // the user on this step with the dialog closed.
                if (success == 0) {
                    String response = jArray.getString("Result");

                    JSONObject jresponse = new JSONObject(response);

                    int Id = jresponse.getInt("Id");

                    // Maps the server id to this user's local id. With no matching row,
                    // localrecipeid stays 0 and that value is passed to the update.
                    Cursor cursor = dbHelper.getLocalRecipeIdFromServerId(user_email, recipe_id);
                    int localrecipeid=0;

                    if(cursor.moveToFirst())
                    {
                        localrecipeid = cursor.getInt(0);
                    }

                    // Closed before the update so the lookup cursor is released on every path that
                    // reaches here.
                    if(cursor !=null && !cursor.isClosed())
                        cursor.close();

                    // update the local copy of the recipe
                    dbHelper.updateRecipe4AlldataWithLocalid(localrecipeid ,user_email, note, servingidea, preptime, cooktime, totaltime, source,
                            copyright, author, "e");

                    // "save" raises ConfigFIle.change and ConfigFIle.edit and then finishes the
                    // activity. "back" opens step three. Any other value, which is "next" from the
                    // Next button, opens FragmentEditRecipe5.
                    if (savetag.equals("save")) {

                        // Both flags are set only after the server accepted the change and the
                        // local row was updated.
                        ConfigFIle.change = true;
                        ConfigFIle.edit = true;

                        getActivity().finish();

                    }
                    // comes if back button is pressed
                    else if (savetag.equals("back")) {
                        // Built with mode "edit", so step three behaves as an edit again.
                        FragmentEditRecipe3 fragmentCreateRecipe3 = new FragmentEditRecipe3(mContext, recipe_id, recipe_name, "edit");
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        fm.beginTransaction().replace(R.id.frame_container, fragmentCreateRecipe3).commit();


                    } else {
                        // Moves on to step five with the same recipe id and name, also in "edit"
                        // mode.
                        FragmentEditRecipe5 fragmentEditRecipe5 = new FragmentEditRecipe5(mContext, recipe_id, recipe_name, "edit");
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        fm.beginTransaction().replace(R.id.frame_container, fragmentEditRecipe5).commit();

                    }

                }

            } catch (Exception ex) {
                // Parsing, database and navigation errors are only printed. The progress dialog is
                // already closed and the user stays on this step.
                ex.printStackTrace();
            }
        }
    }

}
