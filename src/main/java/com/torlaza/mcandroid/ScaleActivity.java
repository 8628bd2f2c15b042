/*
 * Lets the user pick a new serving count for a recipe. The current count arrives as the scaleto
 * extra in a read-only field, and two buttons fill the editable field with double or half of it.
 * Apply validates that field, shows an alert for bad input, and otherwise stores the value and
 * recipe_id in ConfigFIle static fields, sets recipeactive and finishes.
 */
package com.torlaza.mcandroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torlaza.mcandroid.popup.SettingPopup;

import java.util.Locale;

public class ScaleActivity extends Activity {
	EditText  etScaleTo,etScaling;
	Button btn_2x,btn1by2,btn_apply;
	String scaleto="";
	int serv=0,recipe_id=0;
	SettingPopup settingPopup;

	/**
	 * True for any text Double.parseDouble accepts, such as "2.5" or "1e2", and false for "abc" or
	 * an empty string.
	 */
	private static boolean isNumber(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scale);
	
		// Portrait is forced only where the portrait_only resource is true for the current
		// configuration.
		if (getResources().getBoolean(R.bool.portrait_only)) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		}
			
   Locale locale = new Locale("en");
   Locale.setDefault(locale);

   // create a Configuration
   Configuration config = new Configuration();
   config.locale = locale;
   getApplicationContext().getResources().updateConfiguration(config,
         null);

		 TextView txt_lablel=(TextView)findViewById(R.id.txt_login);
		 txt_lablel.setText(this.getString(R.string.scale_recipe));
		 ImageButton btn_close=(ImageButton)findViewById(R.id.btn_close);
		 btn_close.setVisibility(View.VISIBLE);
		 ImageButton btn_back=(ImageButton)findViewById(R.id.btn_back);
		 btn_back.setVisibility(View.GONE);
		 
		 settingPopup=new SettingPopup(ScaleActivity.this);
		 
		 etScaleTo=(EditText)findViewById(R.id.etScaleTo);
		 // Disabled so the base count can only come from the scaleto extra.
		 etScaleTo.setEnabled(false);
		 etScaling=(EditText)findViewById(R.id.etScaling);
		 
		 btn_2x=(Button)findViewById(R.id.btn_2x);
		 btn1by2=(Button)findViewById(R.id.btn_12x);
		 btn_apply=(Button)findViewById(R.id.btn_apply);
		 
		 Bundle extras = null;
			extras = getIntent().getExtras();
			if (extras != null)
			{
			
				// A missing recipe_id leaves 0, and a missing scaleto makes getString return null.
				try
				{
					
					scaleto = extras.getString("scaleto");
					recipe_id=extras.getInt("recipe_id");
				
				}
				catch(Exception ex)
				{
	
				}
			} 
		
			etScaleTo.setText(scaleto);
			
			btn_2x.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Not wrapped in a try, so an empty or non-numeric base throws here; "4"
					// becomes "8.0" because Double.toString keeps the decimal.
					double inputValue=Double.parseDouble(etScaleTo.getText().toString());
					inputValue=inputValue*2;
					String scaleValue = Double.toString(inputValue);
					etScaling.setText(scaleValue);
				}
			});
			
			btn1by2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					double inputValue1;
					try {
						
						// Halves the base the same way, so "5" becomes "2.5", while parse failures
						// are swallowed and leave etScaling unchanged.
						inputValue1 = Double.parseDouble(etScaleTo.getText().toString());
					String scaleValue = Double.toString(inputValue1/2);
					etScaling.setText(scaleValue);
					}
					catch(Exception ex)
					{
						
					}
				}
			});
			
			btn_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			btn_apply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The text is checked as a number before the parse below, so "x" gets the
					// enter-value alert while "0.5" reaches the below-1 alert and "1" passes.
					if (etScaling.getText().toString().equals("") || !isNumber(etScaling.getText().toString()))
						settingPopup.alertDialog("Please enter scale to!");
					else if(Double.parseDouble(etScaling.getText().toString())<1)
					{
						settingPopup.alertDialog("You cannot scale below 1 serving.");
					}
					else
					{
						// The text is stored as typed, for example "8.0", not as a number,
						// together with recipe_id and the recipeactive flag.
						ConfigFIle.scaling=etScaling.getText().toString();
						ConfigFIle.recipeid=recipe_id;
						ConfigFIle.recipeactive=true;
						finish();
					}
				}
			});
			
	}
	}
