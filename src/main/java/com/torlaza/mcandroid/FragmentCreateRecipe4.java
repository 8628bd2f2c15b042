package com.torlaza.mcandroid;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.TimePicker.OnTimeChangedListener;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.popup.SettingPopup;
import com.raltaria.database.DBHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class FragmentCreateRecipe4 extends Fragment {
	SharedPreferences preferences;
	ImageView header_save_icon;
	ActionBar actionBar;
	String recipe_name;
	String auth, user_email;
	RelativeLayout header_more_icon_LinearLayout;
	EditText noteEditText, servingIdeaEditText, sourceEditText, copyrightEditText, authorEditText;
	TextView preptimetv, cooktimetv, totaltimetv;
	Button backButton, nextbutton;
	int recipe_id;
	DatePicker pickerDate;
	TimePicker pickerTime;
	Button buttonSetAlarm;
	/**
	 * Shared by the three time dialogs: each dialog resets it to "00:00" when opened, its picker
	 * listener rewrites it, and its Set button copies it into the tapped text view.
	 */
	String mytime="";
	/**
	 * Stays "edit" when the no-argument constructor is used; otherwise the caller's value replaces
	 * it.
	 */
	String mode = "edit";
	/**
	 * Snapshot of the form taken on a button tap and read by SaveRecipeLongTask off the UI thread;
	 * savetag holds "save" or "next" and picks where onPostExecute navigates.
	 */
	String note, servingidea, preptime, cooktime, totaltime,  source, copyright, author, savetag;
	
	DBHelper dbHelper;
	Context mContext;
	// Entered values, kept to refill the form when the fragment is shown again
	public static ArrayList arrayList = new ArrayList();
    SettingPopup settingPopup;
	
	/**
	 * Used when moving between steps; recipe_id builds the request URL and selects which stored
	 * map refills the form.
	 */
	public FragmentCreateRecipe4(Context context, int recipe_id, String recipe_name, String mode){
		mContext = context;
		this.recipe_id = recipe_id;
		this.recipe_name = recipe_name;
		this.mode = mode;
	}

	/**
	 * With this constructor, recipe_id stays 0, recipe_name and mContext stay null and mode stays
	 * "edit"; onCreateView falls back to the hosting activity for the context.
	 */
	public FragmentCreateRecipe4() {}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_create_recipe4, container, false);
		// A retained instance keeps recipe_id, recipe_name and the other fields across activity
		// recreation, so the constructor arguments are not lost on rotation.
		setRetainInstance(true);
		if (mContext == null) mContext = getActivity();
		dbHelper = new DBHelper(mContext);
		preferences = mContext.getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE);	
		// The stored token goes out unchanged as the Authorization header; an empty string is sent
		// if login never stored one.
		auth = preferences.getString("auth", "");
		user_email = preferences.getString("user_email", "");
        settingPopup = new SettingPopup(getActivity());
		
		preptimetv = (TextView) rootView.findViewById(R.id.preptimeTv);
		cooktimetv = (TextView) rootView.findViewById(R.id.cooktimeTv);
		totaltimetv = (TextView) rootView.findViewById(R.id.totaltimeTv);
		
		noteEditText = (EditText) rootView.findViewById(R.id.edtNotes);
		servingIdeaEditText = (EditText) rootView.findViewById(R.id.edtServingIdea);
		sourceEditText = (EditText) rootView.findViewById(R.id.edtSource);
		copyrightEditText = (EditText) rootView.findViewById(R.id.edtCopyRight);
		authorEditText = (EditText) rootView.findViewById(R.id.edtAuthor);
		
		TextView txt_login = (TextView) rootView.findViewById(R.id.txt_login);
		txt_login.setText(getString(R.string.create_recipe_4));
		// This listener is replaced further down by one that opens step three, so a tap on the
		// title does not reach backpressed.
		txt_login.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				backpressed();
			}
		});
		
		ImageButton btn_save = (ImageButton)rootView.findViewById(R.id.btn_save5);
		btn_save.setVisibility(View.VISIBLE);
		btn_save.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
                // Marks this request as a final save, so a successful reply opens the recipe
                // detail screen instead of step five.
                savetag = "save";
                note = noteEditText.getText().toString();
                servingidea = servingIdeaEditText.getText().toString();
                preptime = preptimetv.getText().toString();
                cooktime = cooktimetv.getText().toString();
                totaltime = totaltimetv.getText().toString();
                source = sourceEditText.getText().toString();
                copyright = copyrightEditText.getText().toString();
                author = authorEditText.getText().toString();

                if(note.length()==0){
                    note = "";
                }else if(servingidea.length()==0){
                    servingidea = "";
                }else if(preptime.length()==0){
                    preptime = "";
                }else if(cooktime.length()==0){
                    cooktime = "";
                }else if(totaltime.length()==0){
                    totaltime = "";
                }else if(source.length()==0){
                    source = "";
                }else if(copyright.length()==0){
                    copyright = "";
                }else if(author.length()==0){
                    author = "";
                }

                // The snapshot is stored before the connectivity check, so typed values survive in
                // the static list even when an offline save is refused.
                HashMap infomap = new HashMap();
                arrayList.clear();
                infomap.put("notes", noteEditText.getText().toString());
                infomap.put("servingideas", servingIdeaEditText.getText().toString());
                infomap.put("preptime", preptimetv.getText().toString());
                infomap.put("cooktime", cooktimetv.getText().toString());
                infomap.put("totaltime", totaltimetv.getText().toString());
                infomap.put("source", sourceEditText.getText().toString());
                infomap.put("copyright", copyrightEditText.getText().toString());
                infomap.put("author", authorEditText.getText().toString());
                // recipe_id is boxed to an Integer here, which is the type the refill loop
                // compares against with equals.
                infomap.put("recipe_id", recipe_id);
                arrayList.add(infomap);

				// Without connectivity only a popup is shown; nothing is sent and savetag stays
				// "save" until the next tap.
				if(Utils.isInternetAvailable(mContext)){
                    SaveRecipeLongTask saveRecipeLongTask = new SaveRecipeLongTask();
                    saveRecipeLongTask.execute();
				}else{
                    settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
				}
			}
		});
		((Button)rootView.findViewById(R.id.submitbtn)).setOnClickListener(new OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
                // Marks this request as "next", so a successful reply replaces this fragment with
                // step five and leaves the static list in place for a later return.
                savetag = "next";
                note = noteEditText.getText().toString();
                servingidea = servingIdeaEditText.getText().toString();
                preptime = preptimetv.getText().toString();
                cooktime = cooktimetv.getText().toString();
                totaltime = totaltimetv.getText().toString();
                source = sourceEditText.getText().toString();
                copyright = copyrightEditText.getText().toString();
                author = authorEditText.getText().toString();

                if(note.length()==0){
                    note = "";
                }else if(servingidea.length()==0){
                    servingidea = "";
                }else if(preptime.length()==0){
                    preptime = "";
                }else if(cooktime.length()==0){
                    cooktime = "";
                }else if(totaltime.length()==0){
                    totaltime = "";
                }else if(source.length()==0){
                    source = "";
                }else if(copyright.length()==0){
                    copyright = "";
                }else if(author.length()==0){
                    author = "";
                }
				// Unlike the save button, this path stores the snapshot only when online, so an
				// offline tap leaves the previous contents of the list untouched.
				if(Utils.isInternetAvailable(mContext)){
                    HashMap infomap = new HashMap();
                    arrayList.clear();
                    infomap.put("notes", noteEditText.getText().toString());
                    infomap.put("servingideas", servingIdeaEditText.getText().toString());
                    infomap.put("preptime", preptimetv.getText().toString());
                    infomap.put("cooktime", cooktimetv.getText().toString());
                    infomap.put("totaltime", totaltimetv.getText().toString());
                    infomap.put("source", sourceEditText.getText().toString());
                    infomap.put("copyright", copyrightEditText.getText().toString());
                    infomap.put("author", authorEditText.getText().toString());
                    infomap.put("recipe_id", recipe_id);
                    arrayList.add(infomap);
                    SaveRecipeLongTask saveRecipeLongTask = new SaveRecipeLongTask();
                    saveRecipeLongTask.execute();
				}else{
                    settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
				}
			}
		});
		
		// Setting a listener again replaces the one set above; the title now opens step three in
		// edit mode for the same recipe.
		txt_login.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				FragmentCreateRecipe3 fragment = new FragmentCreateRecipe3(mContext, recipe_id, recipe_name, "edit");
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
			}
		});
		// The list is static, so it outlives this fragment and refills the form whenever step 4 is
		// shown again for the same recipe, even for a new instance. Each save clears it before adding, so it holds at
		// most one map. If there were more, the last map would win because each pass overwrites
		// the same views.
		Log.d("arrayList", arrayList.toString());
        if(arrayList.size()>0){
            for(int i=0; i<arrayList.size(); i++){
                HashMap _map = (HashMap) arrayList.get(i);
                // The map holds a boxed Integer, so equals matches by value; a map left from
                // another recipe, e.g. id 12 while editing id 7, is skipped and the form stays
                // blank.
                if(!Integer.valueOf(recipe_id).equals(_map.get("recipe_id"))) continue;
                // Both snapshot sites put all eight text keys, so each get here returns a string
                // rather than null for a map with a matching id.
                noteEditText.setText(_map.get("notes").toString());
                servingIdeaEditText.setText(_map.get("servingideas").toString());
                preptimetv.setText(_map.get("preptime").toString());
                cooktimetv.setText(_map.get("cooktime").toString());
                totaltimetv.setText(_map.get("totaltime").toString());
                sourceEditText.setText(_map.get("source").toString());
                copyrightEditText.setText(_map.get("copyright").toString());
                authorEditText.setText(_map.get("author").toString());
            }
        }
        preptimetv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap; the shared layout holds a date and a time
                // picker, and the date picker is hidden so only a time is chosen.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.date_time);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                LinearLayout LinearLayoutPickerDate = (LinearLayout)dialog.findViewById(R.id.LinearLayoutpickerdate);
                LinearLayoutPickerDate.setAlpha((float)0.8);
                pickerDate = (DatePicker) dialog.findViewById(R.id.pickerdate);
                pickerTime = (TimePicker) dialog.findViewById(R.id.pickertime);
                pickerDate.setVisibility(View.GONE);
                pickerTime.is24HourView();
                // A 24-hour picker gives hourOfDay from 0 to 23, so the text needs no AM/PM
                // marker.
                pickerTime.setIs24HourView(true);

                Calendar c = Calendar.getInstance();
                // The hidden date picker is still initialised to today; only its time partner's
                // value reaches the field.
                pickerDate.init(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH),null);

                Calendar.getInstance().add(Calendar.HOUR_OF_DAY, 1);

                // The picker opens at 00:00 every time, not at the field's current value, so the
                // two ternaries below always produce "00:00" for mytime before any change.
                pickerTime.setCurrentHour(0);
                pickerTime.setCurrentMinute(0);
                String hour = pickerTime.getCurrentHour()==0 ? "00" : pickerTime.getCurrentHour().toString();
                String min = pickerTime.getCurrentMinute()==0 ? "00" : pickerTime.getCurrentMinute().toString();

                mytime = hour + ":" + min;
                pickerTime.setOnTimeChangedListener(new OnTimeChangedListener() {

                    @Override
                    public void onTimeChanged(TimePicker view, int hourOfDay,
                                              int minute) {
                        // Single digits get a leading zero: hour 7 and minute 5 give "07:05",
                        // while 14 and 30 give "14:30".
                        String hour = hourOfDay < 10 ? "0"+hourOfDay : String.valueOf(hourOfDay);
                        String min = minute < 10 ? "0"+minute : String.valueOf(minute);
                        mytime = hour + ":" + min ;

                    }
                });

                buttonSetAlarm = (Button) dialog.findViewById(R.id.setalarm);
                buttonSetAlarm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen time becomes the prep time text, which is what the next save
                        // reads and sends as PrepTime.
                        if(!mytime.equals("")){
                            preptimetv.setText(mytime);
                            dialog.cancel();
                        }else{
                            settingPopup.alertDialog("Please select the time!");
                        }
                    }
                });dialog.show();
            }
        });
        // Same dialog flow as the prep time field; its result lands in cooktimetv and is sent as
        // CookTime.
        cooktimetv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.date_time);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                LinearLayout LinearLayoutPickerDate = (LinearLayout)dialog.findViewById(R.id.LinearLayoutpickerdate);
                LinearLayoutPickerDate.setAlpha((float)0.8);
                pickerDate = (DatePicker) dialog.findViewById(R.id.pickerdate);
                pickerTime = (TimePicker) dialog.findViewById(R.id.pickertime);
                pickerDate.setVisibility(View.GONE);
                pickerTime.is24HourView();
                pickerTime.setIs24HourView(true);

                Calendar c = Calendar.getInstance();
                pickerDate.init(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH),null);

                Calendar.getInstance().add(Calendar.HOUR_OF_DAY, 1);

                pickerTime.setCurrentHour(0);
                pickerTime.setCurrentMinute(0);
                String hour = pickerTime.getCurrentHour()==0 ? "00" : pickerTime.getCurrentHour().toString();
                String min = pickerTime.getCurrentMinute()==0 ? "00" : pickerTime.getCurrentMinute().toString();

                mytime = hour + ":" + min;
                pickerTime.setOnTimeChangedListener(new OnTimeChangedListener() {

                    @Override
                    public void onTimeChanged(TimePicker view, int hourOfDay,
                                              int minute) {
                        // Same zero padding as the other dialogs: 0 hours and 45 minutes give
                        // "00:45".
                        String hour = hourOfDay < 10 ? "0"+hourOfDay : String.valueOf(hourOfDay);
                        String min = minute < 10 ? "0"+minute : String.valueOf(minute);
                        mytime = hour + ":" + min ;

                    }
                });

                buttonSetAlarm = (Button) dialog.findViewById(R.id.setalarm);
                buttonSetAlarm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!mytime.equals("")){
                            cooktimetv.setText(mytime);
                            dialog.cancel();
                        }else{
                            settingPopup.alertDialog("Please select the time!");
                        }
                    }
                });dialog.show();
            }
        });
        // Same dialog flow again; its result lands in totaltimetv and is sent as TotalTime. The
        // value is picked by the user and is not computed from prep and cook time.
        totaltimetv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.date_time);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                LinearLayout LinearLayoutPickerDate = (LinearLayout)dialog.findViewById(R.id.LinearLayoutpickerdate);
                LinearLayoutPickerDate.setAlpha((float)0.8);
                pickerDate = (DatePicker) dialog.findViewById(R.id.pickerdate);
                pickerTime = (TimePicker) dialog.findViewById(R.id.pickertime);
                pickerDate.setVisibility(View.GONE);
                pickerTime.is24HourView();
                pickerTime.setIs24HourView(true);

                Calendar c = Calendar.getInstance();
                pickerDate.init(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH),null);

                Calendar.getInstance().add(Calendar.HOUR_OF_DAY, 1);

                pickerTime.setCurrentHour(0);
                pickerTime.setCurrentMinute(0);
                String hour = pickerTime.getCurrentHour()==0 ? "00" : pickerTime.getCurrentHour().toString();
                String min = pickerTime.getCurrentMinute()==0 ? "00" : pickerTime.getCurrentMinute().toString();

                mytime = hour + ":" + min;
                pickerTime.setOnTimeChangedListener(new OnTimeChangedListener() {

                    @Override
                    public void onTimeChanged(TimePicker view, int hourOfDay,
                                              int minute) {
                        String hour = hourOfDay < 10 ? "0"+hourOfDay : String.valueOf(hourOfDay);
                        String min = minute < 10 ? "0"+minute : String.valueOf(minute);
                        mytime = hour + ":" + min ;

                    }
                });

                buttonSetAlarm = (Button) dialog.findViewById(R.id.setalarm);
                buttonSetAlarm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!mytime.equals("")){
                            totaltimetv.setText(mytime);
                            dialog.cancel();
                        }else{
                            settingPopup.alertDialog("Please select the time!");
                        }
                    }
                });dialog.show();
            }
        });
		return rootView;
	}
	/**
	 * Returns to step two in edit mode for the same recipe, using the fragment manager that hosts
	 * this fragment.
	 */
	public void backpressed() {
		FragmentCreateRecipe2 fragment = new FragmentCreateRecipe2(mContext, recipe_id, recipe_name, "edit");
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
	}
    /**
     * Sends the step-four fields for recipe_id in one PUT, shows a blocking progress dialog while
     * it runs, then routes on the reply.
     */
    class SaveRecipeLongTask extends AsyncTask<String, String, String> {
        /**
         * Remains -1 when the request throws, so neither the 401 branch nor any status check
         * matches that case.
         */
        int statusCode = -1;
        String respStr;
        Dialog dialog;
        private String Error = null;
        String msg, code;
        HashMap map = new HashMap();
        /**
         * The URL is built once, when the task object is created, from the recipe_id held at that
         * moment.
         */
        String url = "https://api.recipebox.example/api/recipe/"+recipe_id + "/moreinfo";

        @Override
        protected void onPreExecute() {
            // A non-cancellable progress dialog, without dimming, stops further taps until
            // onPostExecute dismisses it.
            dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setContentView(R.layout.lay_progress);
            ((GifView) dialog.findViewById(R.id.progressBar1)).setImageResource(R.drawable.homeslidebtnanimation);
            dialog.setCancelable(false);
            dialog.show();
        }
        /**
         * Builds a JSON body from the snapshot fields; Id and Name carry the recipe identity along
         * with the eight step-four values.
         */
        protected String doInBackground(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();
                // Sends the platform's http.agent system property as the User-Agent.
                client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
                HttpPut post = new HttpPut(url);
                post.setHeader("Authorization", auth);
                post.setHeader("Content-Type", "application/json");

                JSONObject resultObject1 = new JSONObject();
                resultObject1.put("Notes",note);
                resultObject1.put("ServingIdeas",servingidea);
                resultObject1.put("PrepTime",preptime);
                resultObject1.put("CookTime",cooktime);
                resultObject1.put("TotalTime",totaltime);
                resultObject1.put("Source",source);
                resultObject1.put("Copyright",copyright);
                resultObject1.put("Author",author);
                resultObject1.put("Id",recipe_id);
                resultObject1.put("Name",recipe_name);

                String jsonString = resultObject1.toString();
                // The body is encoded as UTF-8, so non-ASCII text such as accented author names
                // survives the trip.
                post.setEntity(new StringEntity(jsonString, "UTF-8"));
                HttpResponse response = client.execute((HttpUriRequest)post);
                HttpEntity respEntity = response.getEntity();
                // The status is read before the body; if any step throws, respStr stays null and
                // onPostExecute's JSON parse falls into its catch.
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(respEntity);
                System.out.println("OK"+"A"+"Y!");
                Log.i("***************", respStr);
            } catch (Exception ex) {
                Error = ex.getMessage();
                try{dialog.cancel();}catch(Exception e){}
            }
            return respStr;
        }

        protected void onPostExecute(String resp) {
            // The progress dialog is dismissed first, so it closes whatever the outcome of parsing
            // below.
            dialog.cancel();
            try
            {
                // On 401 the stored token is blanked and login starts as a new task with the old
                // task cleared; parsing of the body still continues afterwards.
                if (statusCode == 401) {
                    preferences.edit().putString("auth", "").commit();
                    Intent mainIntent = new Intent(mContext, LoginActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(mainIntent);
                }
                // ApiResultStatus 0 means success; any other value, or a body that fails to parse,
                // leaves the user on this step with no navigation.
                JSONObject objresult = new JSONObject(resp);
                int status = objresult.getInt("ApiResultStatus");
                if(status==0){
                    if(savetag.equals("save")){
                        // Clearing the list means a later step four, for this or another recipe,
                        // starts with an empty form; the shared ConfigFIle.change flag is set for
                        // other screens to read.
                        arrayList.clear();
                        ConfigFIle.change = true;
                        // The detail screen receives the recipe id, its name and an empty
                        // identifier, and this activity is finished so back does not return to the
                        // wizard.
                        Intent _intent = new Intent(getActivity(), RecipeDetail.class);
                        _intent.putExtra("id", recipe_id);
                        _intent.putExtra("name", recipe_name);
                        _intent.putExtra("identifier", "");
                        startActivity(_intent);
                        getActivity().finish();
                    }else{
                        // Step five gets only the context, id and name; the static list keeps this
                        // step's values for a return trip.
                        FragmentCreateRecipe5 fragment = new FragmentCreateRecipe5(mContext, recipe_id, recipe_name);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
                    }
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Fetches the account with the same Authorization header and stores the allowed and stored
     * recipe counts; it shows no dialog of its own.
     */
    class AccountDetailTask extends AsyncTask<String, String, String> {
        int statusCode=-1;
        String respStr;
        Dialog dialog;
        private String Error = null;
        String code, msg;

        @Override
        protected void onPreExecute() {
        }

        protected String doInBackground(String... urls) {

            // The client and request are created outside the try, and only executing the request
            // and reading its body sit inside it.
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
            HttpGet get = new HttpGet("https://api.recipebox.example/api/account");
            get.setHeader("Authorization", auth);
            try {
                HttpResponse response = client.execute((HttpUriRequest)get);
                statusCode = response.getStatusLine().getStatusCode();
                HttpEntity respEntity = response.getEntity();
                respStr = EntityUtils.toString(respEntity);

            } catch (Exception ex) {
                Error = ex.getMessage();
                try{dialog.cancel();}catch(Exception e){}
            }
            return respStr;
        }

        protected void onPostExecute(String resp) {
            try
            {
                // Same 401 handling as the save task: blank the token and restart at login with a
                // cleared task.
                if (statusCode == 401) {
                    preferences.edit().putString("auth", "").commit();
                    Intent mainIntent = new Intent(mContext, LoginActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(mainIntent);
                }
                JSONObject objresult = new JSONObject(resp);
                int status = objresult.getInt("ApiResultStatus");
                if(status==0){
                    // Result arrives as a string that holds JSON, so it is parsed a second time to
                    // reach the counts.
                    String resultStr = objresult.getString("Result");
                    JSONObject resultObject = new JSONObject(resultStr);
                    int AllowedRecipes = resultObject.getInt("AllowedRecipes");
                    int StoredRecipes = resultObject.getInt("StoredRecipes");
                    // The counts go to ConfigFIle statics for the running process and to
                    // preferences, each committed separately, so they outlast a restart.
                    ConfigFIle.stored = StoredRecipes;
                    ConfigFIle.allowed = AllowedRecipes;
                    preferences.edit().putInt("allowedRecipes", AllowedRecipes).commit();
                    preferences.edit().putInt("storedRecipes", StoredRecipes).commit();
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
