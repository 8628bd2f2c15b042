/*
 * Hosts one recipe editing or creation step in a single frame container, chosen by the
 * "identifier" extra of the starting intent. onCreate removes the window title, applies an
 * optional portrait lock and forces an English locale. It then replaces the container with the
 * matching fragment and passes it the recipe id and name. Back presses go to the shown fragment's
 * own backpressed method, so each step decides what going back means; any other case gets the
 * default behavior.
 */
package com.torlaza.mcandroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import java.util.Locale;

public class EditRecipe extends FragmentActivity {

    Bundle b;

    Fragment fragment = null;

    SharedPreferences preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws when a
        // feature is requested after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_edit_recipe);

        // The portrait lock depends on the portrait_only boolean resource, whose value can differ
        // between resource qualifiers.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Sets English both as the JVM default locale and on the application resources, so strings
        // and formatting use English whatever the device language.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getApplicationContext().getResources().updateConfiguration(configuration, null);


        getWindow().setSoftInputMode(240);

        preferences = getSharedPreferences(ConfigFIle.PREFSNAME,
                Context.MODE_PRIVATE);
        try {

            b= getIntent().getExtras();

            // Without extras the container stays empty; b.getInt returns 0 when recipe_id is
            // absent.
            if(b!= null){
                int recipe_id;
                recipe_id = b.getInt("recipe_id");
                String name = b.getString("recipe_name");
                String intent = b.getString("identifier");

                // Each known identifier selects one fragment and an unknown one adds none. A
                // missing identifier makes equals throw inside the try; the exception is
                // swallowed, so the screen is also left empty.
                if (intent.equals("highlights")){
                    FragmentEditRecipe1 f1 = new FragmentEditRecipe1(this, recipe_id, name,"edit");
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, f1).commit();
                }else if (intent.equals("ingredients")){
                    FragmentEditRecipe2 f2 = new FragmentEditRecipe2(this, recipe_id, name,"edit");
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, f2).commit();
                }else if (intent.equals("instructions")){
                    FragmentEditRecipe3 f3 = new FragmentEditRecipe3(this, recipe_id, name,"edit");
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, f3).commit();
                }else if (intent.equals("preparation")){
                    FragmentEditRecipe4 f4 = new FragmentEditRecipe4(this, recipe_id, name,"edit");
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, f4).commit();
                }else if (intent.equals("category"))
                {
                    FragmentEditRecipe5 f5 = new FragmentEditRecipe5(this, recipe_id, name,"edit");
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, f5).commit();
                }else if (intent.equals("create1"))
                {
                    // Only create1 reads the cookbook extras, and it builds the first create step
                    // for that cookbook.
                    int cookbookid = b.getInt("cookbookid");
                    String cookbookname = b.getString("cookbookname");
                    FragmentCreateRecipe1 f1 = new FragmentCreateRecipe1(this, "recipe", cookbookid, cookbookname, false);
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, f1).commit();
                }
            }
        }
        catch (Exception e){
        }
    }

    /**
     * Looks up whatever fragment currently fills the container and delegates to it;
     * FragmentCreateRecipe1 instead closes the activity directly.
     */
    @Override
    public void onBackPressed() {

        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if( frag instanceof FragmentEditRecipe1 ){
            FragmentEditRecipe1 fragedt1 = (FragmentEditRecipe1) frag;
            fragedt1.backpressed();
        }else if( frag instanceof FragmentEditRecipe2 ){
            FragmentEditRecipe2 fragedt2 = (FragmentEditRecipe2) frag;
            fragedt2.backpressed();
        }else if( frag instanceof FragmentEditRecipe3 ){
            FragmentEditRecipe3 fragedt3 = (FragmentEditRecipe3) frag;
            fragedt3.backpressed();
        }else if( frag instanceof FragmentEditRecipe4 ){
            FragmentEditRecipe4 fragedt4 = (FragmentEditRecipe4) frag;
            fragedt4.backpressed();
        }else if( frag instanceof FragmentEditRecipe5 ){
            FragmentEditRecipe5 fragedt5 = (FragmentEditRecipe5) frag;
            fragedt5.backpressed();
        }else if( frag instanceof FragmentCreateRecipe1 ){
            finish();
        }else if( frag instanceof FragmentCreateRecipe2 ){
            FragmentCreateRecipe2 frg2 = (FragmentCreateRecipe2) frag;
            frg2.backpressed();
        }else if( frag instanceof FragmentCreateRecipe3 ){
            FragmentCreateRecipe3 frg3 = (FragmentCreateRecipe3) frag;
            frg3.backpressed();
        }else if( frag instanceof FragmentCreateRecipe4 ){
            FragmentCreateRecipe4 frg4 = (FragmentCreateRecipe4) frag;
            frg4.backpressed();
        }else if( frag instanceof FragmentCreateRecipe5 ){
            FragmentCreateRecipe5 frg5 = (FragmentCreateRecipe5) frag;
            frg5.backpressed();
        } else {
            super.onBackPressed();
        }

    }
}
