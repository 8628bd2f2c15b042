/*
 * Snapshots the form into fields in save() before the background task runs, so doInBackground
 * never touches the views. LoadTask fills the picker lists and, once recipe_id is set, puts the
 * server's values into the form. The form then feeds cookbook_id, cuisine_id and the picked
 * imageBitmap into SaveRecipeLongTask's body. That task sets recipe_id from the answer, so any
 * later save from this fragment becomes a PUT to coreinfo. Where it goes next depends on savetag
 * and mode. ConfigFIle.change and ConfigFIle.edit are the shared flags other screens read on
 * return.
 */
package com.torlaza.mcandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlaza.mcandroid.popup.SettingPopup;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of recipe creation: the highlights (title, description, servings, yield, cookbook,
 * cuisine and picture). A new recipe is posted to the server; one that already has an id (when
 * step 2 comes back here) gets its core info updated instead. Then the recipe detail screen or
 * step 2 opens.
 */
public class FragmentCreateRecipe1 extends Fragment {
    /**
     * Request codes sent with the two picture intents and matched again in onActivityResult.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 3;

    Context mContext;
    SharedPreferences preferences;
    SettingPopup settingPopup;
    EditText titleEt, descriptionEt, servingsEt, yieldEt, yieldUnitEt;
    TextView cookbookTv, cuisineTv;
    ImageView imageView;
    /**
     * Null until a picture is picked; once set it is sent with every save and keeps LoadTask from
     * showing the server image over it.
     */
    Bitmap imageBitmap;
    /**
     * Filled by fillList in matching order, so an index taken from a names list is valid in its
     * ids list.
     */
    ArrayList<Integer> cookbookIds = new ArrayList<Integer>(), cuisineIds = new ArrayList<Integer>();
    ArrayList<String> cookbookNames = new ArrayList<String>(), cuisineNames = new ArrayList<String>();
    /**
     * recipe_id is 0 until the recipe exists on the server. mode is "" on a first create, "create"
     * when step 2 of the create chain returns here, and "edit" in the edit chain.
     */
    int recipe_id, cookbook_id, cuisine_id;
    /**
     * An empty cuisine_name means no cuisine, and SaveRecipeLongTask then leaves Cuisine out of
     * the body.
     */
    String recipe_name, cookbook_name, cuisine_name = "", mode = "";
    /**
     * Copied from the views in save() so the background thread reads plain strings.
     */
    String auth, savetag, title, description, servings, yield, yieldUnit;

    /**
     * Only the context and the preselected cookbook are kept; recipe_id stays 0, so the first save
     * is a POST.
     */
    public FragmentCreateRecipe1(Context context, String from, int cookbookId, String cookbookName, boolean flag) {
        mContext = context;
        cookbook_id = cookbookId;
        cookbook_name = cookbookName;
    }

    /**
     * With this constructor the context comes from getActivity in onCreateView and no cookbook is
     * preselected.
     */
    public FragmentCreateRecipe1() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_recipe1, container, false);
        // Retaining keeps recipe_id, the picked bitmap and the lists across a configuration
        // change.
        setRetainInstance(true);
        if (mContext == null) {
            mContext = getActivity();
        }

        preferences = mContext.getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE);
        // An empty token is used when no login is stored; the server then answers 401 and LoadTask
        // opens login.
        auth = preferences.getString("auth", "");
        settingPopup = new SettingPopup(getContext());

        titleEt = (EditText) rootView.findViewById(R.id.recipe1_title);
        descriptionEt = (EditText) rootView.findViewById(R.id.recipe1_description);
        servingsEt = (EditText) rootView.findViewById(R.id.recipe1_servings);
        yieldEt = (EditText) rootView.findViewById(R.id.recipe1_yield);
        yieldUnitEt = (EditText) rootView.findViewById(R.id.recipe1_yieldunit);
        cookbookTv = (TextView) rootView.findViewById(R.id.recipe1_cookbook);
        cuisineTv = (TextView) rootView.findViewById(R.id.recipe1_cuisine);
        imageView = (ImageView) rootView.findViewById(R.id.recipe1_image);

        TextView txt_login = (TextView) rootView.findViewById(R.id.txt_login);
        // Read when the view is built, so the heading matches the mode the fragment was given.
        txt_login.setText(getString(mode.equals("edit") ? R.string.edit_recipe_1 : R.string.create_recipe_1));
        // Tapping the title leaves the wizard the same way as Back.
        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backpressed();
            }
        });

        ImageButton btnsave = (ImageButton) rootView.findViewById(R.id.btn_save5);
        btnsave.setVisibility(View.VISIBLE);
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "save" keeps the user out of step 2.
                save("save");
            }
        });
        Button submitButton = (Button) rootView.findViewById(R.id.submitbtn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "next" continues the wizard once the save succeeds.
                save("next");
            }
        });

        cookbookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(true);
            }
        });
        cuisineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(false);
            }
        });

        // Item 0 is the camera and item 1 the gallery, as the click handler below checks.
        final String[] items = {getString(R.string.recipe1_camera), getString(R.string.recipe1_gallery)};
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setTitle(R.string.recipe1_select_image)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                if (item == 0) {
                                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The camera is started only if some app can handle the
                                    // capture intent; otherwise the tap does nothing.
                                    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                        startActivityForResult(takePictureIntent, PICK_FROM_CAMERA);
                                    }
                                } else {
                                    Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                                    pickPhoto.setType("image/*");
                                    startActivityForResult(pickPhoto, PICK_FROM_FILE);
                                }
                            }
                        }).show();
            }
        });

        // Offline no load runs, so the cookbook and cuisine pickers open with no items.
        if (Utils.isInternetAvailable(mContext)) {
            new LoadTask().execute();
        }
        return rootView;
    }

    /**
     * Leaves the wizard. A recipe that was already created shows up in My Recipes on return.
     */
    public void backpressed() {
        // A non-zero recipe_id means a save already succeeded, so My Recipes is told to refresh.
        if (recipe_id != 0) {
            ConfigFIle.change = true;
        }
        getActivity().finish();
    }

    /**
     * Cookbook or cuisine picker over the lists LoadTask fetched.
     */
    void choose(final boolean cookbook) {
        // The same which index is used in names and in the matching ids list.
        final ArrayList<String> names = cookbook ? cookbookNames : cuisineNames;
        new AlertDialog.Builder(getActivity()).setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cookbook) {
                    cookbook_id = cookbookIds.get(which);
                    cookbook_name = names.get(which);
                    cookbookTv.setText(cookbook_name);
                } else {
                    cuisine_id = cuisineIds.get(which);
                    cuisine_name = names.get(which);
                    cuisineTv.setText(cuisine_name);
                }
            }
        }).show();
    }

    /**
     * savetag "save" opens the recipe (or, in edit mode, returns to it), "next" opens step 2 and
     * "back" leaves edit mode after saving.
     */
    void save(String tag) {
        savetag = tag;
        // Only the title is trimmed and required; the other fields are sent as typed, empty ones
        // included.
        title = titleEt.getText().toString().trim();
        description = descriptionEt.getText().toString();
        servings = servingsEt.getText().toString();
        yield = yieldEt.getText().toString();
        yieldUnit = yieldUnitEt.getText().toString();
        if (title.length() == 0) {
            settingPopup.alertDialog(getString(R.string.recipe1_title_required));
        } else if (Utils.isInternetAvailable(mContext)) {
            new SaveRecipeLongTask().execute();
        } else {
            settingPopup.alertDialog(getResources().getString(R.string.need_online_access));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current image and bitmap alone.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            if (requestCode == PICK_FROM_CAMERA) {
                // The capture intent without an output file returns only a small bitmap in the
                // "data" extra.
                imageBitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == PICK_FROM_FILE) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The decoder rounds the sample size down to a power of two, so 10 acts as 8: a
                // 4000 by 3000 photo decodes at 500 by 375.
                options.inSampleSize = 10;
                InputStream stream = getActivity().getContentResolver().openInputStream(data.getData());
                try {
                    imageBitmap = BitmapFactory.decodeStream(stream, null, options);
                } finally {
                    // The stream is closed even when decoding throws.
                    stream.close();
                }
            }
            // A failure in either branch is caught below before this line, so the old image stays.
            imageView.setImageBitmap(imageBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both lists are replaced only when ApiResultStatus is 0; otherwise the earlier entries
     * remain.
     */
    void fillList(String response, ArrayList<Integer> ids, ArrayList<String> names) throws JSONException {
        JSONObject JOResult = new JSONObject(response);
        if (JOResult.getInt("ApiResultStatus") == 0) {
            ids.clear();
            names.clear();
            JSONArray array = JOResult.getJSONArray("Result");
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getJSONObject(i).getInt("Id"));
                names.add(array.getJSONObject(i).getString("Name"));
            }
        }
    }

    static String text(JSONObject object, String key) throws JSONException {
        // getString returns a JSON null as the text "null", which is shown as an empty field.
        String value = object.getString(key);
        return value.equals("null") ? "" : value;
    }

    /**
     * Fetches the cookbook and cuisine lists and, when the recipe already exists, its current
     * highlights.
     */
    class LoadTask extends AsyncTask<String, String, String[]> {
        /**
         * Holds the status of the last request made, which decides the 401 check in onPostExecute.
         */
        int statusCode = -1;
        boolean failed;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = Utils.showProgress(getActivity());
        }

        protected String[] doInBackground(String... params) {
            // The third entry is null until the recipe exists, and the loop stops at the first
            // null.
            String[] urls = {ConfigFIle.baseurl + "/api/cookbook?MobileApp=true", ConfigFIle.baseurl + "/api/cuisine",
                    recipe_id != 0 ? ConfigFIle.baseurl + "/api/recipe/" + recipe_id : null};
            String[] responses = new String[urls.length];
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
            try {
                for (int i = 0; i < urls.length && urls[i] != null; i++) {
                    HttpGet getMethod = new HttpGet(urls[i]);
                    getMethod.setHeader("Authorization", auth);
                    HttpResponse response = client.execute(getMethod);
                    statusCode = response.getStatusLine().getStatusCode();
                    responses[i] = EntityUtils.toString(response.getEntity());
                    // A 401 stops the remaining requests; onPostExecute then only opens login.
                    if (statusCode == 401) {
                        break;
                    }
                }
            } catch (Exception e) {
                // After an exception the later entries of responses stay null.
                failed = true;
                e.printStackTrace();
            }
            return responses;
        }

        protected void onPostExecute(String[] responses) {
            dialog.cancel();
            if (statusCode == 401) {
                Utils.openLogin(getActivity());
                return;
            }
            // The alert is shown, but parsing still goes ahead with whatever responses did arrive.
            if (failed) {
                settingPopup.alertDialog(getResources().getString(R.string.something_went_wrong));
            }
            try {
                // A null or bad first response throws here, and the cuisine list and recipe values
                // are then skipped.
                fillList(responses[0], cookbookIds, cookbookNames);
                fillList(responses[1], cuisineIds, cuisineNames);
                if (responses[2] != null) {
                    JSONObject JOResult = new JSONObject(responses[2]);
                    if (JOResult.getInt("ApiResultStatus") == 0) {
                        JSONObject recipe = JOResult.getJSONObject("Result");
                        recipe_name = recipe.getString("Name");
                        titleEt.setText(recipe_name);
                        descriptionEt.setText(text(recipe, "Description"));
                        servingsEt.setText(text(recipe, "Servings"));
                        yieldEt.setText(text(recipe, "Yield"));
                        yieldUnitEt.setText(text(recipe, "YieldUnit"));
                        // Only the recipe's first cookbook is shown and edited here.
                        JSONObject cookbook = recipe.getJSONArray("Cookbooks").getJSONObject(0);
                        cookbook_id = cookbook.getInt("Id");
                        cookbook_name = cookbook.getString("Name");
                        if (!recipe.isNull("Cuisine")) {
                            cuisine_id = recipe.getJSONObject("Cuisine").getInt("Id");
                            cuisine_name = recipe.getJSONObject("Cuisine").getString("Name");
                            // "Please Select" is the server's empty cuisine, shown blank as on the detail screen
                            cuisineTv.setText(cuisine_name.equalsIgnoreCase("Please Select") ? "" : cuisine_name);
                        }
                        JSONArray images = recipe.getJSONArray("RecipeImages");
                        if (images.length() > 0 && imageBitmap == null) {
                            // AttachedImage holds JSON as a string, so it is parsed a second time
                            // to reach ImageUrl.
                            String imageUrl = new JSONObject(images.getJSONObject(0).getString("AttachedImage")).getString("ImageUrl");
                            Picasso.with(getActivity()).load("http://recipes.example/" + imageUrl).into(imageView);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A known id takes its name from the fetched list; if cookbook_id is 12 and sits at
            // index 2, cookbookNames.get(2) is shown.
            int index = cookbookIds.indexOf(cookbook_id);
            if (index >= 0) {
                cookbook_name = cookbookNames.get(index);
            } else if (cookbook_id == 0) {
                // no cookbook chosen: the name passed in is the list's title
                cookbook_name = null;
            }
            // A null name leaves the view's own text in place.
            if (cookbook_name != null) {
                cookbookTv.setText(cookbook_name);
            }
        }
    }

    /**
     * POSTs a new recipe, or PUTs the core info of an existing one, with the body RecipeDetail's
     * coreinfo save uses plus the picked picture. The answer carries the recipe's Id and Name.
     */
    class SaveRecipeLongTask extends AsyncTask<String, String, String> {
        /**
         * Stays -1 when the request throws, so only a real 401 opens login.
         */
        int statusCode = -1;
        String respStr;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = Utils.showProgress(getActivity());
        }

        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
            // recipe_id 0 sends a POST that creates the recipe; any other value PUTs only the core
            // info of that recipe.
            HttpEntityEnclosingRequestBase request = recipe_id == 0
                    ? new HttpPost(ConfigFIle.baseurl + "/api/recipe")
                    : new HttpPut(ConfigFIle.baseurl + "/api/recipe/" + recipe_id + "/coreinfo");
            request.setHeader("Authorization", auth);
            request.setHeader("Content-Type", "application/json");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Name", title);
                jsonObject.put("Description", description);
                jsonObject.put("Yield", yield);
                jsonObject.put("YieldUnit", yieldUnit);
                jsonObject.put("Servings", servings);
                // Formatted in the device's default time zone, with no zone marker.
                jsonObject.put("LastModified", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
                if (!cuisine_name.equals("")) {
                    JSONObject cuisine = new JSONObject();
                    cuisine.put("Id", cuisine_id);
                    cuisine.put("Name", cuisine_name);
                    jsonObject.put("Cuisine", cuisine);
                }
                // With no cookbook chosen the server files the recipe in the user's default one.
                if (cookbook_id != 0) {
                    JSONObject cookbook = new JSONObject();
                    cookbook.put("Id", cookbook_id);
                    cookbook.put("Name", cookbook_name);
                    jsonObject.put("Cookbooks", new JSONArray().put(cookbook));
                }
                // The picture is sent only when one was picked in this fragment; otherwise the
                // server keeps its current image.
                if (imageBitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG at quality 100, then Base64 with the default flag, which adds line
                    // breaks into the text.
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    JSONObject image = new JSONObject();
                    image.put("Name", "recipe.jpg");
                    image.put("Contents", Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
                    jsonObject.put("RecipeImage", image);
                }
                request.setEntity(new StringEntity(jsonObject.toString(), HTTP.UTF_8));
                HttpResponse response = client.execute(request);
                statusCode = response.getStatusLine().getStatusCode();
                respStr = EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return respStr;
        }

        protected void onPostExecute(String result) {
            dialog.cancel();
            if (statusCode == 401) {
                Utils.openLogin(getActivity());
                return;
            }
            // A null body means the request threw, as there is no status to check.
            if (result == null) {
                settingPopup.alertDialog(getResources().getString(R.string.something_went_wrong));
                return;
            }
            try {
                JSONObject JOResult = new JSONObject(result);
                if (JOResult.getInt("ApiResultStatus") != 0) {
                    settingPopup.alertDialog(getResources().getString(R.string.something_went_wrong));
                    return;
                }
                // Result is read as a string and parsed again, which works whether the server
                // sends an object or a JSON string.
                JSONObject JOData = new JSONObject(JOResult.getString("Result"));
                // From here a repeated save, for instance after Back from step 2, becomes a PUT.
                recipe_id = JOData.getInt("Id");
                recipe_name = JOData.getString("Name");
                if (savetag.equals("next")) {
                    // A first create starts step 2 with an empty line list; coming back from
                    // step 2 keeps the lines entered there.
                    Fragment next = mode.equals("edit")
                            ? new FragmentEditRecipe2(mContext, recipe_id, recipe_name, "edit")
                            : new FragmentCreateRecipe2(mContext, recipe_id, recipe_name, mode.equals("create") ? "editback" : "firstcreate");
                    // The replace is not added to the back stack, so step 2 takes this fragment's
                    // place.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, next).commit();
                } else if (mode.equals("edit")) {
                    // RecipeDetail reloads the recipe when it resumes.
                    ConfigFIle.change = true;
                    ConfigFIle.edit = true;
                    getActivity().finish();
                } else {
                    // Tells My Recipes to reload before the detail screen opens.
                    ConfigFIle.change = true;
                    Intent intent = new Intent(getActivity(), RecipeDetail.class);
                    intent.putExtra("id", recipe_id);
                    intent.putExtra("name", recipe_name);
                    // An empty identifier is passed along with the new id and name.
                    intent.putExtra("identifier", "");
                    startActivity(intent);
                    getActivity().finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
