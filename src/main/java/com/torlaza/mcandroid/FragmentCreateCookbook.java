/*
 * Collects a cookbook title, description, optional cover picture and sharing choices, and posts
 * them as JSON to a remote API from a background task. onCreateView wires the views and listeners.
 * The checkbox listeners keep the shared Type field, the arrayList of emails and the enabled state
 * of the email entry in step. onActivityResult turns a camera or gallery result into imageBitmap,
 * rotated by its EXIF orientation. On submit, LongTaskCookBook builds the body through
 * getGroupShare and getImage. On a success status it shows a popup, may store an offline copy
 * through DBHelper, and resets the form.
 */
package com.torlaza.mcandroid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.popup.SettingPopup;
import com.raltaria.database.DBHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
@SuppressWarnings("deprecation")
public class FragmentCreateCookbook extends Fragment {
	EditText edtTitle, edtDescription;
	ActionBar actionBar;
	ImageView imageView;
	Bitmap imageBitmap;
	private static final int PICK_FROM_CAMERA = 1;
	private static final int CROP_FROM_CAMERA = 2;
	private static final int PICK_FROM_FILE = 3;
	SettingPopup settingPopup;
	EditText textIn;
	CheckBox checkbox_group, checkbox_other, checkbox_offline;
	Button buttonAdd;
	LinearLayout container, checkboxgroupLayout, checkboxOtherLayout;
	Button submitbtn;
	/**
	 * Raw list of email strings, filled by buttonAdd and by submit, emptied when the
	 * other-sharing, group or offline choice clears it, and turned into GroupMembers by
	 * getGroupArray.
	 */
	ArrayList arrayList = new ArrayList();
	SharedPreferences preferences;
	String auth, user_email;
	boolean checkEmail = true;
	JSONArray array;
	JSONObject arrayGroupShare;
	JSONObject arrayCoverImage;
	Context context;
	String type;
	TextView offlineTv;
	DBHelper dbCookbook;
	/**
	 * Base64 text of the cover picture, set by getImage and written into the offline database row.
	 */
	String imageBase64;
	/**
	 * Sharing type sent as "Type" and stored offline: 2 when group sharing is checked, otherwise
	 * 0.
	 */
	int Type;
	ImageButton btn_back;
	/**
	 * Passed unchanged, with context and type, to each FragmentCookBooks this screen opens.
	 */
	boolean toggleFlag2;

	/**
	 * Keeps the values that navigation back to FragmentCookBooks needs.
	 */
	public FragmentCreateCookbook(Context context, Boolean toggleFlag2,
			String type) {
		this.context = context;
		this.toggleFlag2 = toggleFlag2;
		this.type = type;
	}

	/**
	 * Used when the framework recreates the fragment; context is then filled in by onCreateView,
	 * toggleFlag2 is false and type is null.
	 */
	public FragmentCreateCookbook() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.createcookbook, group,
				false);
		// Keeps this instance, and so imageBitmap and arrayList, across configuration changes
		// instead of rebuilding it.
		setRetainInstance(true);
		// Null when the no-argument constructor was used, so the host activity stands in.
		if (context == null) {
			context = getActivity();
		}
		dbCookbook = new DBHelper(context);
		imageView = (ImageView) rootView.findViewById(R.id.imageicon);
		textIn = (EditText) rootView.findViewById(R.id.addedittext);
		buttonAdd = (Button) rootView.findViewById(R.id.addtextbtn);
		edtDescription = (EditText) rootView.findViewById(R.id.edtDescription);
		edtTitle = (EditText) rootView.findViewById(R.id.edtTitle);
		offlineTv = (TextView) rootView.findViewById(R.id.offline_tv22);
		checkbox_offline = (CheckBox) rootView
				.findViewById(R.id.checkbox_offline);
		checkbox_group = (CheckBox) rootView.findViewById(R.id.checkbox_group);
		checkbox_other = (CheckBox) rootView.findViewById(R.id.checkbox_other);
		checkboxgroupLayout = (LinearLayout) rootView
				.findViewById(R.id.checkbox_group_layout);
		checkboxOtherLayout = (LinearLayout) rootView
				.findViewById(R.id.checkbox_other_layout);

		settingPopup = new SettingPopup(context);
		submitbtn = (Button) rootView.findViewById(R.id.submitbtn);
		btn_back = (ImageButton) rootView.findViewById(R.id.btn_back);
		// Email entry starts disabled and is enabled only by the group, other or offline listeners
		// below.
		textIn.setEnabled(false);
		TextView textView = (TextView) rootView.findViewById(R.id.txt_login);
		ImageButton back = (ImageButton) rootView.findViewById(R.id.btn_back);
		textView.setText(getString(R.string.create_cookbook));
		buttonAdd.setEnabled(false);

		preferences = getActivity().getSharedPreferences(ConfigFIle.PREFSNAME,
				getActivity().MODE_PRIVATE);
		// Sent unchanged as the Authorization header; an empty string when no token was saved.
		auth = preferences.getString("auth", "");

		user_email = preferences.getString("user_email", "");

		container = (LinearLayout) rootView
				.findViewById(R.id.addedittextLayout);

		actionBar = getActivity().getActionBar();

		actionBar.setCustomView(R.layout.custom_view_for_others);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		ImageView headerMoreIcon = (ImageView) getActivity().findViewById(
				R.id.header_more_icon);
		headerMoreIcon.setVisibility(View.INVISIBLE);

		// The click handler compares the tapped label against these exact strings, so a renamed
		// label must be renamed in both places.
		final String[] items = new String[3];

		items[0] = "Take from camera";
		items[1] = "Select from gallery";
		items[2] = "Cancel";

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select Image");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {

				if (items[item].equals("Take from camera")) {
					Intent takePictureIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// With no app able to take a picture, the tap does nothing.
					if (takePictureIntent.resolveActivity(getActivity()
							.getPackageManager()) != null) {
						startActivityForResult(takePictureIntent,
								PICK_FROM_CAMERA);
					}

				} else if (items[item].equals("Select from gallery")) {
					try {
						// Without read permission this tap only asks for it, using PICK_FROM_FILE
						// as the request code, and no picker opens.
						if (ActivityCompat.checkSelfPermission(getActivity(),
								Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat
									.requestPermissions(
											getActivity(),
											new String[] {
													Manifest.permission.READ_EXTERNAL_STORAGE,
													Manifest.permission.WRITE_EXTERNAL_STORAGE },
											PICK_FROM_FILE);
						} else {
							Intent pickPhoto = new Intent(Intent.ACTION_PICK);
							pickPhoto.setType("image/*");
							startActivityForResult(pickPhoto, PICK_FROM_FILE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					dialog.dismiss();
				}
			}
		});

		// Built once and shown again on each tap of the cover image.
		final AlertDialog dialog = builder.create();

		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.show();
			}
		});

		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				Fragment fr2 = new FragmentCookBooks(context, toggleFlag2, type);
				FragmentManager fm2 = getActivity()
						.getSupportFragmentManager();
				FragmentTransaction ft2 = fm2.beginTransaction();
				ft2.replace(R.id.frame_container, fr2);
				ft2.commit();

			}
		});

		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment cookBooks = new FragmentCookBooks(context,
						toggleFlag2, type);
				FragmentManager fm2 = getActivity()
						.getSupportFragmentManager();
				FragmentTransaction ft2 = fm2.beginTransaction();
				ft2.replace(R.id.frame_container, cookBooks);
				ft2.commit();
			}
		});

		// Validates in order: title present, email present, email matches the platform pattern,
		// with one alert for the first failure. A passing address gets its own row and list entry.
		buttonAdd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				methodForCheckEmail(textIn);
				boolean isemailCheck = textIn.getText().toString()
						.matches(android.util.Patterns.EMAIL_ADDRESS.pattern());
				if (edtTitle.getText().toString().length() == 0) {
					settingPopup.alertDialog(" Cookbook title is required!");
				} else if (textIn.getText().toString().length() < 1) {
					settingPopup.alertDialog("Email is required!");
				} else if (!isemailCheck) {
					settingPopup
							.alertDialog("Incorrect email format. Please enter again!");
				} else {
					LayoutInflater inflater = (LayoutInflater) getActivity()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View addView = inflater.inflate(R.layout.row2, null);
					final TextView textOut = (TextView) addView
							.findViewById(R.id.textout);

					textOut.setText(textIn.getText().toString());
					final Button buttonRemove = (Button) addView
							.findViewById(R.id.remove);
					// The list entry and the row text are the same string, which lets the remove
					// button find the entry by value.
					arrayList.add(textIn.getText().toString());
					final Button buttonAdd = (Button) addView
							.findViewById(R.id.buttonAdd);
					buttonAdd.setVisibility(View.GONE);
					buttonRemove.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							((LinearLayout) addView.getParent())
									.removeView(addView);

							arrayList.remove(textOut.getText().toString());
						}
					});
					// Cleared so the next address can be typed; the entered value now lives in the
					// row and in arrayList.
					textIn.setText("");
					container.addView(addView);
				}
			}
		});

		// Offline mode disables and unchecks both sharing choices; the address list itself is
		// cleared only at submit. Unchecking enables email entry whatever the group state.
		checkbox_offline.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkbox_offline.isChecked()) {
					checkbox_group.setEnabled(false);
					checkbox_group.setChecked(false);
					checkbox_other.setEnabled(false);
					checkbox_other.setChecked(false);
					textIn.setEnabled(false);
					buttonAdd.setEnabled(false);
					settingPopup.alertDialog(getResources().getString(
							R.string.sync_msg));
				} else {
					checkbox_group.setEnabled(true);
					checkbox_other.setEnabled(true);
					textIn.setEnabled(true);
					buttonAdd.setEnabled(true);
				}

			}
		});

		// Checked once when the view is built; without a connection every sharing control is
		// hidden and Type starts at 0. Submit checks the connection again.
		if (!Utils.isInternetAvailable(context)) {
			checkbox_group.setEnabled(false);
			checkbox_other.setEnabled(false);
			checkbox_offline.setVisibility(View.GONE);
			offlineTv.setVisibility(View.GONE);
			checkboxgroupLayout.setVisibility(View.GONE);
			checkboxOtherLayout.setVisibility(View.GONE);
			container.setVisibility(View.GONE);
			Type = 0;
		}

		// Group sharing enables address entry and reveals the option to share with others.
		// Unchecking also unchecks that option, hides the address rows and drops their addresses.
		checkbox_group.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkbox_group.isChecked()) {
					checkboxOtherLayout.setVisibility(v.VISIBLE);
					checkbox_other.setChecked(false);
					textIn.setEnabled(true);
					buttonAdd.setEnabled(true);
					// Marks the cookbook as group shared; submit recomputes this from the checkbox
					// anyway.
					Type = 2;
					JSONObject obj2 = new JSONObject();
					JSONArray jsonArray = new JSONArray();

					jsonArray.put(obj2);
				} else {
					checkboxOtherLayout.setVisibility(View.GONE);
					container.setVisibility(View.GONE);
					Type = 0;

					JSONObject obj2 = new JSONObject();

					checkbox_other.setChecked(false);
					arrayList.clear();
					textIn.setEnabled(false);
					buttonAdd.setEnabled(false);
				}
			}
		});

		// Other sharing shows the address rows and starts from an empty field; unchecking hides
		// them and drops every collected address.
		checkbox_other.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkbox_other.isChecked()) {
					textIn.setEnabled(true);
					buttonAdd.setEnabled(true);
					container.setVisibility(v.VISIBLE);
					textIn.setText("");
					checkEmail = false;
				} else {
					textIn.setEnabled(false);
					buttonAdd.setEnabled(false);
					container.setVisibility(View.GONE);
					textIn.setText("");
					arrayList.clear();
					checkEmail = true;
				}

			}
		});

		// Runs the checks in a fixed order (title, description length, connection, then addresses)
		// and starts at most one upload per tap.
		submitbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Offline mode sends no group members even if addresses were collected earlier.
				if (checkbox_offline.isChecked()) {
					arrayList.clear();
					checkEmail = true;
				}

				if (checkbox_other.isChecked()) {
					methodForCheckEmail(textIn);
				}

				if (edtTitle.getText().length() <= 0) {
					settingPopup.alertDialog(" Cookbook title is required!");
				} else if (edtDescription.length() > 255) {
					settingPopup
							.alertDialog(" Cookbook description can have a maximum of 255 characters!");
				} else {
					if (Utils.isInternetAvailable(context)) {

						// Taken from the checkbox at submit time, so Type matches what is on
						// screen even after the listeners above changed it.
						if (checkbox_group.isChecked() == false) {
							Type = 0;
						} else {
							Type = 2;
						}

						boolean isemailCheck = textIn.getText().toString()
								.matches(android.util.Patterns.EMAIL_ADDRESS.pattern());

						// With other sharing on, the address list must end up non-empty. A valid
						// typed address is added before upload; an invalid one blocks it.
						if (checkbox_other.isChecked()) {

							if (arrayList.size() == 0) {
								if (textIn.getText().toString().length() < 1) {
									settingPopup.alertDialog("Email is required!");
								} else if (!isemailCheck) {
									settingPopup
											.alertDialog("Incorrect email format. Please enter again!");
								} else {
									arrayList.add(textIn.getText().toString());
									new LongTaskCookBook().execute();
								}
							} else {
								// With addresses already listed, an empty field uploads them as
								// they are, while a valid typed address is appended first.
								if (textIn.getText().toString().length() == 0) {
									new LongTaskCookBook().execute();
								} else if (!isemailCheck) {
									settingPopup
											.alertDialog("Incorrect email format. Please enter again!");
								} else {
									arrayList.add(textIn.getText().toString());
									new LongTaskCookBook().execute();
								}
							}

						} else {
							new LongTaskCookBook().execute();
						}

					} else {
						settingPopup.alertDialog(getResources().getString(
								R.string.no_internet_connection));
					}
				}
			}
		});
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						MainFragmentActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		});

		return rootView;
	}

	/**
	 * Sets checkEmail to false for empty or badly formed text and to true for text that matches
	 * the platform email pattern.
	 */
	protected void methodForCheckEmail(EditText editText) {
		checkEmail = true;

		if (editText.getText().toString().length() == 0) {
			checkEmail = false;
		} else {
			final String check2 = editText.getText().toString();
			boolean isemailCheck = check2
					.matches(android.util.Patterns.EMAIL_ADDRESS.pattern());

			if (!isemailCheck) {
				checkEmail = false;
			} else if (isemailCheck) {
				checkEmail = true;
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without an output location the camera returns a small bitmap in the "data" extra. It is
		// saved to the media store only to get a file path for the bounds and EXIF reads.
		if (requestCode == PICK_FROM_CAMERA) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				imageBitmap = (Bitmap) extras.get("data");

				String stringURI = getRealPathFromURI(getImageUri(
						getActivity(), imageBitmap));

				// First pass reads only the image bounds used for the final crop
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				bmOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(stringURI, bmOptions);
				// Decodes the saved picture fully; the bounds pass above only filled
				// bmOptions.outWidth and outHeight.
				Bitmap bitmap = BitmapFactory.decodeFile(stringURI,
						new BitmapFactory.Options());
				ExifInterface exif = null;
				try {
					exif = new ExifInterface(stringURI);
				} catch (IOException e) {
					e.printStackTrace();
				}
				String Orientation = exif
						.getAttribute(ExifInterface.TAG_ORIENTATION);
				// Pictures with no orientation tag are treated as upright.
				int orientation = ExifInterface.ORIENTATION_NORMAL;

				if (Orientation != null) {
					orientation = Integer.parseInt(Orientation);
				}

				ExifInterface newExif = null;
				try {
					newExif = new ExifInterface(stringURI);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Orientation = newExif
						.getAttribute(ExifInterface.TAG_ORIENTATION);
				Matrix matrix = new Matrix();
				int angle = 0;

				// Only the three plain rotations are handled; any other tag value leaves angle at
				// 0.
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					angle = 90;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					angle = 180;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					angle = 270;
				}

				// Rotates about the bitmap centre; createBitmap then applies the matrix to the
				// region sized by the bounds pass, without filtering.
				matrix.setRotate(angle, (float) bitmap.getWidth() / 2,
						(float) bitmap.getHeight() / 2);
				imageBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bmOptions.outWidth, bmOptions.outHeight, matrix,
						false);
				imageView.setImageBitmap(imageBitmap);
			}
		}

		if (requestCode == PICK_FROM_FILE) {

			if (resultCode == Activity.RESULT_OK) {

				// The content Uri of the picked picture; getPath turns it into a file path when
				// the provider has one.
				Uri imageUri = data.getData();
				String path = getPath(imageUri);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The decoder rounds this down to a power of two, so 8 is used: a 4000×3000
				// picture decodes to 500×375.
				options.inSampleSize = 10;
				if (path == null) {
					// A provider that gives no file path: the picture is read from its stream and
					// shown as stored, without the rotation below.
					try (InputStream in = getActivity().getContentResolver().openInputStream(imageUri)) {
						imageBitmap = BitmapFactory.decodeStream(in, null, options);
					} catch (IOException e) {
						e.printStackTrace();
					}
					imageView.setImageBitmap(imageBitmap);
					return;
				}
				Bitmap bitmap = BitmapFactory.decodeFile(path, options);

				ExifInterface exif = null;
				try {
					exif = new ExifInterface(path);
				} catch (IOException e) {
					e.printStackTrace();
				}
				String Orientation = exif
						.getAttribute(ExifInterface.TAG_ORIENTATION);
				int orientation = ExifInterface.ORIENTATION_NORMAL;

				if (Orientation != null) {
					orientation = Integer.parseInt(Orientation);
				}

				ExifInterface newExif = null;
				try {
					newExif = new ExifInterface(path);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Matrix matrix = new Matrix();
				int angle = 0;

				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					angle = 90;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					angle = 180;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					angle = 270;
				}

				// Same orientation handling as the camera branch, but over the whole decoded
				// bitmap and with filtering on.
				matrix.setRotate(angle, (float) bitmap.getWidth() / 2,
						(float) bitmap.getHeight() / 2);

				// On failure imageBitmap keeps whatever picture it held before.
				try {
					imageBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix,
							true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				imageView.setImageBitmap(imageBitmap);
			}
		}
	}

	/**
	 * Inserts the bitmap into the device's media store under the title "Title" and returns the new
	 * entry's content Uri, so each camera shot adds an entry there.
	 */
	public Uri getImageUri(Context applicationContext, Bitmap bitmap) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(
				applicationContext.getContentResolver(), bitmap, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Reads the DATA column of the first row, which holds the file path of the stored picture.
	 */
	public String getRealPathFromURI(Uri uri) {
		Cursor cursor = getActivity().getContentResolver().query(uri, null,
				null, null, null);
		cursor.moveToFirst();
		int idx = cursor
				.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);
		return cursor.getString(idx);
	}

	/**
	 * Returns null when the provider offers no DATA column, which sends onActivityResult down its
	 * stream-reading branch.
	 */
	@SuppressWarnings("deprecation")
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().managedQuery(uri, projection, null, null,
				null);
		int column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return column_index < 0 ? null : cursor.getString(column_index);
	}

	/**
	 * Builds one {"Email": address} object per list entry, in list order; an empty list gives an
	 * empty array.
	 */
	private void getGroupArray() {
		array = new JSONArray();

		try {
			for (int i = 0; i < arrayList.size(); i++) {
				JSONObject obj = new JSONObject();
				obj.put("Email", arrayList.get(i));
				array.put(obj);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getGroupShare() {
		arrayGroupShare = new JSONObject();

		try {

			if (checkbox_other.isChecked()) {
				arrayGroupShare.put("Permission", 1);
			} else {
				arrayGroupShare.put("Permission", 0);
			}

			getGroupArray();

			arrayGroupShare.put("GroupMembers", array);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Re-encodes the picked bitmap as JPEG at quality 100, for the request and the offline copy.
	 * Without a picked picture it leaves both empty. Base64.DEFAULT inserts line breaks into the
	 * encoded text.
	 */
	public void getImage() {
		arrayCoverImage = new JSONObject();

		if (imageBitmap == null) return;
		Bitmap imagebitmap = imageBitmap;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		imagebitmap.compress(CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();

		// The same text goes into the request and into imageBase64, which the offline database row
		// reads.
		String imageStr = imageBase64 = Base64.encodeToString(b, Base64.DEFAULT);

		try {

			arrayCoverImage.put("Name", "PopularCook.png");
			arrayCoverImage.put("Contents", imageStr);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Scales the bitmap so its longer side equals bitmapWidth and keeps the aspect ratio. Example:
	 * 800×400 with 200 gives ratio 2 and 200×100; 300×600 gives 100×200; a square gives 200×200.
	 */
	public Bitmap getResizedBitmap(Bitmap image, int bitmapWidth) {

		int width = image.getWidth();
		int height = image.getHeight();

		float ratioBitmap = (float) width / (float) height;

		int finalWidth = bitmapWidth;
		int finalHeight = bitmapWidth;

		if (ratioBitmap > 1) {
			finalHeight = (int) ((float) finalWidth / ratioBitmap);
		} else {
			finalWidth = (int) ((float) finalHeight * ratioBitmap);
		}

		image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
		return image;

	}

	/**
	 * Upload task. onPreExecute and onPostExecute run on the UI thread, around doInBackground,
	 * which does the network call.
	 */
	class LongTaskCookBook extends AsyncTask<String, String, String> {

		Dialog dialog;
		/**
		 * HTTP status of the response, -1 until one arrives; success is judged from the body, not
		 * from this value.
		 */
		int statusCode = -1;
		String respStr;
		private String Error = null;
		String msg;
		String code;

		@Override
		protected void onPreExecute() {
			// Progress dialog that cannot be dismissed by the user and stays up until the task
			// closes it.
			dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			dialog.setContentView(R.layout.lay_progress);

			Window window = dialog.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			GifView gifView1 = (GifView) dialog
					.findViewById(R.id.progressBar1);

			gifView1.setImageResource(R.drawable.homeslidebtnanimation);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			HttpClient client = new DefaultHttpClient();
			// Uses the platform's default http.agent string as the user agent.
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));
			String urlPath = "https://api.recipes-service.example/api/cookbook";
			HttpPost httpPost = new HttpPost(urlPath);
			httpPost.setHeader("Authorization", auth);
			httpPost.setHeader("content-type", "application/json");
			StringEntity entity;
			String sendData = "";
			try {
				// Both helpers rebuild their objects from the current form state before the body
				// is assembled.
				getGroupShare();
				getImage();
				JSONObject object = new JSONObject();

				object.put("Name", edtTitle.getText());
				object.put("Description", edtDescription.getText());
				object.put("Type", Type);
				object.put("GroupShare", arrayGroupShare);

				// CoverImage is sent only when a picture was picked; GroupShare is always sent,
				// even with an empty member list.
				if (imageBitmap != null) {
					object.put("CoverImage", arrayCoverImage);
				}

				sendData = object.toString();

				entity = new StringEntity(sendData, "UTF-8");
				httpPost.setEntity(entity);

				HttpResponse httpResponse = client.execute(httpPost);
				statusCode = httpResponse.getStatusLine().getStatusCode();
				respStr = EntityUtils.toString(httpResponse.getEntity());
				System.out.println("OKAY!");
				Log.i("***************", respStr);

			} catch (Exception e) {
				// Any failure lands here. respStr then stays null, so parsing it in onPostExecute
				// throws and is swallowed, and no message is shown.
				Error = e.getMessage();
				try {
					dialog.cancel();
				} catch (Exception e2) {
				}
			}

			// The raw response text, handed to onPostExecute.
			return respStr;

		}

		@Override
		protected void onPostExecute(String str) {

			// Cancelling a dialog that is already closed does nothing, so the cancel in
			// doInBackground's error path does no harm.
			dialog.cancel();

			JSONObject object;

			try {

				int statusCode;
				object = new JSONObject(str);

				// ApiResultStatus 0 means success; any other value closes the dialog and leaves
				// the form as it is.
				statusCode = object.getInt("ApiResultStatus");

				if (statusCode == 0) {

					// Result holds JSON as a string, so it is parsed a second time to reach the
					// new cookbook's server Id.
					String jsonLogin = object.getString("Result");

					JSONObject jsonobj = new JSONObject(jsonLogin);

					int cookbookId = jsonobj.getInt("Id");

					// Tapping OK releases the popup and returns to FragmentCookBooks.
					final SettingPopup popup = new SettingPopup(getActivity());
					popup.PopupMsgAll(
							getString(R.string.create_cookbook_successfully),
							R.drawable.alert_message_created, context
									.getString(R.string.ok), "",
							new PopupCallback() {
								@Override
								public void popupButtonCallback() {
									popup.release();

									Fragment fr2 = new FragmentCookBooks(context, toggleFlag2, type);
									FragmentManager fm2 = getActivity()
											.getSupportFragmentManager();
									FragmentTransaction ft2 = fm2
											.beginTransaction();
									ft2.replace(
											R.id.frame_container,
											fr2);
									ft2.commit();
								}
							});

					// An offline copy is stored only after the server accepted the cookbook, so
					// the row carries the server Id.
					if (checkbox_offline.isChecked()) {

						DateFormat dateFormatUTC = SimpleDateFormat
								.getTimeInstance();
						dateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
						dateFormatUTC.format(new Date());

						// Both time columns get the same current UTC time in the
						// yyyy-MM-dd'T'HH:mm:ss format.
						SimpleDateFormat dateFormatLocal = new SimpleDateFormat(
								"yyyy-MM-dd'T'HH:mm:ss");
						dateFormatLocal.setTimeZone(TimeZone.getTimeZone("UTC"));

						String localDate = dateFormatLocal.format(new Date());

						String name = edtTitle.getText().toString();
						String desc = edtDescription.getText().toString();
						// Called again so imageBase64 holds the current picture text for the
						// database row.
						getImage();

						dbCookbook.insertInCookbookTableWithServerId(
								cookbookId, name, desc, imageBase64, localDate,
								localDate, 1, user_email, Type, "s");
					}

					// Clears the fields, unchecks all three choices, disables other sharing and
					// removes the address rows.
					edtTitle.setText("");
					edtDescription.setText("");

					checkbox_other.setChecked(false);
					checkbox_offline.setChecked(false);
					checkbox_group.setChecked(false);

					checkbox_other.setEnabled(false);
					checkbox_other.setChecked(false);

					container.removeAllViews();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e2) {
			}

		}
	}
}
