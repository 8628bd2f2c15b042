/*
 * Backs a recipe list in which each row shows the title at its position in titlelist and an image
 * that Picasso loads from image_all. A tap stores the row's id and title in recipe_id and
 * recipe_name, then swaps a detail fragment into frame_container. A long press shows the top bar,
 * writes the position into FragmentMyRecipes static fields, greys the row and passes its title to
 * the registered callback. SaveFinalTask uses recipe_id and the stored auth token to fetch one
 * recipe, fills the static FragmentCreateRecipe5.detailList with its parts and opens the detail
 * fragment, or sends the user to login on a 401.
 */
package com.torlaza.mcandroid;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaza.mcandroid.gif.GifView;
import com.torlaza.mcandroid.other.ImageLoader2;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RecipeLazyImageLoadAdapter extends BaseAdapter implements View.OnClickListener{
	public static interface CallbackListener2 {
		abstract void onItemPressed(String title);
	}

	/**
	 * Stays null until setCallbackListener is called, and notifyItemPressed drops events while it
	 * is null.
	 */
	CallbackListener2 callbackListener = null;
	public void setCallbackListener(CallbackListener2 listener) {
		     callbackListener = listener;
	}
	
	
	private LayoutInflater inflater=null;
    public ImageLoader2 imageLoader; 
    int cookbooktypeid=0;
    Context context;
 
 	ArrayList<String> image_all,titlelist;
    ArrayList idArrayList;
    /**
     * Holds the row view from the most recent getView call, so LoadImageAsyncTask writes to
     * whichever row was built last rather than to a fixed one.
     */
    View vi;

	LinearLayout linearLayoutTop;

	RelativeLayout headerRelativeLayout;

	/**
	 * Set by a row tap and read later by SaveFinalTask, both for its request URL and for the
	 * detail fragment it opens.
	 */
	int recipe_id;
	String recipe_name,auth;
	SharedPreferences preferences;
	private FragmentActivity activity;

    /**
     * The three lists are read at the same position and getCount uses image_all, so titlelist and
     * hasmapid must hold at least as many entries or getView throws IndexOutOfBoundsException.
     */
    public RecipeLazyImageLoadAdapter(FragmentActivity activity, ArrayList<String> image_all,ArrayList hasmapid,ArrayList<String> titlelist,LinearLayout linearLayoutTop,RelativeLayout headerRelativeLayout,int cookbooktypeid) {
		this.context=activity;
    	this.activity=activity;
    	this.image_all=image_all;
    	inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	this.titlelist=titlelist;
    	this.idArrayList=hasmapid;
    	this.linearLayoutTop=linearLayoutTop;
    	this.headerRelativeLayout=headerRelativeLayout;
    	this.cookbooktypeid=cookbooktypeid;

    	imageLoader=new ImageLoader2(activity.getApplicationContext());
    }

    public int getCount() {
        return image_all.size();
    }
    
    /**
     * Returns the position itself rather than a recipe, so callers cannot fetch row data through
     * it.
     */
    public Object getItem(int position) { 
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent){
        final ViewHolder holder;
        // A new row is inflated and its views are cached in a ViewHolder stored as the tag, while
        // a recycled row reuses that holder instead of looking its views up again.
        if(convertView==null)
        {
        	vi = inflater.inflate(R.layout.list_item, null);
        	holder = new ViewHolder();
        	holder.text = (TextView) vi.findViewById(R.id.imagetextTv);
        	
        	holder.image = (ImageView) vi.findViewById(R.id.image);
        	holder.outerLayout = (RelativeLayout) vi.findViewById(R.id.outerlayout);
            
        	vi.setTag(holder);
        }    
        else {
        	 vi = convertView;
        	 holder = (ViewHolder) vi.getTag();
        }
      
        holder.text.setText(titlelist.get(position));
        ImageView image=(ImageView)vi.findViewById(R.id.image);
        
        try {
            String iamgeurl = image_all.get(position).replace("api.", "");
            
           Picasso.with(context)
                   .load(iamgeurl)
                   .placeholder(R.drawable.addimageicon)
                   .into(holder.image);
        } catch (Exception e) {
           // Reached if setting up the load throws, for instance on a null URL entry; the
           // placeholder is then set as the background, not as the image.
           holder.image.setBackgroundResource(R.drawable.addimageicon);
        }
        
        vi.setOnClickListener(new OnItemClickListener(position));
        // Reset to white on each bind because a recycled row may still be grey from an earlier
        // long press.
        holder.outerLayout.setBackgroundColor(Color.WHITE);
        
       
        vi.setOnLongClickListener(new View.OnLongClickListener() {             
                 @Override
                 public boolean onLongClick(View v) {
                	 linearLayoutTop.setVisibility(View.VISIBLE);
                	 headerRelativeLayout.setBackgroundResource(R.drawable.header_other_layout);
                	 // These static fields are how the long press reports its selection to
                	 // FragmentMyRecipes, and index holds the list position, not the recipe id.
                	 FragmentMyRecipes.toplayout=true;
                	 FragmentMyRecipes.index=position;
                	 holder.outerLayout.setBackgroundColor(Color.GRAY);
                	 holder.outerLayout.setSelected(true);
                	 String itemTitle = holder.text.getText().toString();
                     notifyItemPressed(itemTitle);
                     // Returning true consumes the long press, so the tap listener does not also
                     // fire for the same gesture.
                     return true;
                 }
             });
        
             
        vi.setOnClickListener(new View.OnClickListener() {  
			 @Override
		 	public void onClick(View v) {
			 
			 System.out.println();
			
        	 // The id is cast to String and parsed as an int, so a non-string entry throws
        	 // ClassCastException and a non-numeric one throws NumberFormatException inside this
        	 // handler.
        	 String temp=(String) idArrayList.get(position);
        	 
			 recipe_id=Integer.parseInt(temp);
        	 recipe_name=titlelist.get(position);
        	
        	 // The detail fragment also gets cookbooktypeid from the constructor, and replacing
        	 // frame_container removes whatever fragment was showing there.
        	 FragmentDetailRecipe detail=new FragmentDetailRecipe(context,recipe_id,recipe_name,cookbooktypeid);
             FragmentManager fm=((FragmentActivity) context).getSupportFragmentManager();
             
             fm.beginTransaction().replace(R.id.frame_container, detail).commit();
		 }
		 });
          
       return vi;
    }
    
    public static class ViewHolder {
    	public ImageView image;
    	public RelativeLayout outerLayout;
    	public TextView text;
    }


	@Override
	public void onClick(View v) {
		Log.i("", "");
	}
	
/**
 * Passes its first bitmap argument through the background step unchanged, then on the UI thread
 * sets it on the image inside vi as vi stands at that moment.
 */
private class LoadImageAsyncTask extends AsyncTask<Bitmap, ImageView, Bitmap> {

		Bitmap decodedByte;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Bitmap doInBackground(Bitmap... string) {
			return string[0];

		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			ImageView image_new=(ImageView)vi.findViewById(R.id.image);
			image_new.setImageBitmap(bitmap);
		}

	}

		/**
		 * Runs one GET for the recipe in recipe_id, so that field must be set before execute; its
		 * results go into the shared FragmentCreateRecipe5.detailList.
		 */
		class SaveFinalTask extends AsyncTask<String, String, String> {
		String respStr,code,msg;
		
		private String Error = null;
		int statusCode = -1;
		Dialog dialog;

	


		@Override
	    protected void onPreExecute() {
		
	    	// The dialog is not cancelable, so the user waits until onPostExecute closes it.
	    	dialog = new Dialog(activity,R.style.CustomDialogTheme);
	        dialog.setContentView(R.layout.lay_progress);
	        GifView gifView=(GifView)dialog.findViewById(R.id.progressBar1);
	        gifView.setImageResource(R.drawable.homeslidebtnanimation);
	        dialog.setCancelable(false);
	        dialog.show();	
		}

		@Override
		protected String doInBackground(String... params) 
		{
			preferences=context.getSharedPreferences(ConfigFIle.PREFSNAME, Context.MODE_PRIVATE);   
			// When no token is stored, the Authorization header is sent with an empty value.
			auth=preferences.getString("auth", "");
			
			 HttpClient client = new DefaultHttpClient();
			    client.getParams().setParameter(
			      CoreProtocolPNames.USER_AGENT, System
			        .getProperty("http.agent"));
			    	 
			    // The id comes from the adapter's recipe_id field, so the request is for the row
			    // that was tapped last.
			    String url = "https://api.recipeapp.example//api/recipe/"+recipe_id;
			    HttpGet get = new HttpGet(url);
			    get.setHeader("Authorization", auth);
			    
			try {
				HttpResponse response = client.execute(get);
				StatusLine statusLine = response.getStatusLine();
				statusCode = statusLine.getStatusCode();
				
				HttpEntity resEntity = response.getEntity();
				respStr = EntityUtils.toString(resEntity);
				System.out.println("OKAY!");
				Log.i("***************", respStr);
				
			} catch (Exception ex) {
				// On a network failure statusCode stays -1 and respStr stays null, so
				// onPostExecute fails to parse the result and ends in its catch block.
				Error = ex.getMessage();
				try {
	
				dialog.cancel();
				}catch(Exception ex2)
				{
					
				}
			}
			
			// Placed outside the try so that the connection manager is shut down after both
			// success and failure.
			client.getConnectionManager().shutdown();
			return this.respStr;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Closed first so the dialog does not outlive the task, whichever branch follows.
			dialog.cancel();
			
			try 
			{
				// A 401 wipes the stored token and starts LoginActivity with NEW_TASK and
				// CLEAR_TASK, which clears the current task's activities; detailList is left as it
				// was on this path.
				if (statusCode == 401) {
					 preferences.edit().putString("auth", "").commit();
					 Intent intent=new Intent(context,LoginActivity.class);
				      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					 activity.startActivity(intent);
					 return;
				 }
				JSONObject strdata = new JSONObject(result);
				
					// Only ApiResultStatus 0 fills detailList and opens the fragment, and any
					// other value just leaves the dialog closed.
					if(strdata.getInt("ApiResultStatus")==0){
					// Cleared first so that detailList ends up with exactly seven entries in fixed
					// order: scalars, ingredients, instructions, images, categories, cookbooks and
					// cuisine. Readers rely on these positions.
					FragmentCreateRecipe5.detailList.clear();
					String result_data=strdata.getString("Result");
					
					JSONObject detaildata = new JSONObject(result_data);

					 ArrayList addProduct = new ArrayList();
					 
					 int Id_Value = detaildata.getInt("Id");
						String Name_Value=detaildata.getString("Name");
						String Description_Value=detaildata.getString("Description");
						String Yield_Value=detaildata.getString("Yield");
						String YieldUnit_Value=detaildata.getString("YieldUnit");
						String Servings_Value=detaildata.getString("Servings");
						String PrepTime_Value=detaildata.getString("PrepTime");
						String TotalTime_Value=detaildata.getString("TotalTime");
						String CookTime_Value=detaildata.getString("CookTime");
						String Author_Value=detaildata.getString("Author");
						String Source_Value=detaildata.getString("Source");
						String Copyright_Value=detaildata.getString("Copyright");
						String Notes_Value=detaildata.getString("Notes");
						String ServingIdeas_Value=detaildata.getString("ServingIdeas");
						
						
						// The fourteen scalars go in as one list in this order, so within it index
						// 0 is Id, index 1 is Name and index 13 is ServingIdeas.
						addProduct.add(Id_Value);
						addProduct.add(Name_Value);
						addProduct.add(Description_Value);
						addProduct.add(Yield_Value);
						addProduct.add(YieldUnit_Value);
						addProduct.add(Servings_Value);
						addProduct.add(PrepTime_Value);
						addProduct.add(TotalTime_Value);
						addProduct.add(CookTime_Value);
						addProduct.add(Author_Value);
						addProduct.add(Source_Value);
						addProduct.add(Copyright_Value);
						addProduct.add(Notes_Value);
						addProduct.add(ServingIdeas_Value);
						
						FragmentCreateRecipe5.detailList.add(addProduct);
						
						// Nested arrays are read with getString, which yields their JSON text, and
						// parsed again; a missing key throws and sends control to the catch.
						String Ingredients=detaildata.getString("Ingredients");
						
						JSONArray ingredients=new JSONArray(Ingredients);
						
						 ArrayList ingredientsArray = new ArrayList();
						 
						 for(int b  = 0; b < ingredients.length(); b++)
					     {
							 HashMap map = new HashMap();
							 JSONObject ingredientsObj=ingredients.getJSONObject(b);
							 int ing_id=ingredientsObj.getInt("Id");
							 String IngredientText_New=ingredientsObj.getString("IngredientText");
							 String ingredientsObj_new=ingredientsObj.getString("Code");
							 // getDouble also accepts a numeric string such as "1.5".
							 double DecimalAmount_old=ingredientsObj.getDouble("DecimalAmount");
							 String Unit=ingredientsObj.getString("Unit");
							 // The map keys are the exact names that consumers of detailList look
							 // up, so renaming one here breaks its reader.
							 map.put("ing_id",ing_id);
							 map.put("ing_text",IngredientText_New);
							 map.put("ing_code",ingredientsObj_new);
							 map.put("ing_amount",DecimalAmount_old);
							 map.put("ing_Unit", Unit);
							 
							 ingredientsArray.add(map);
							 
					      }
						 FragmentCreateRecipe5.detailList.add(ingredientsArray);
						 
						 String Instructions_Value=detaildata.getString("Instructions");
							
							JSONArray instructions=new JSONArray(Instructions_Value);
							
							 ArrayList instructionsArray = new ArrayList();
							 
						 for(int b  = 0; b < instructions.length(); b++)
					     {
							 HashMap map = new HashMap();
							 JSONObject instructionsObj =instructions.getJSONObject(b);
							 int ins_id=instructionsObj.getInt("Id");
							 String ins_text=instructionsObj.getString("Text");
							 map.put("ing_id",ins_id);
							 map.put("ins_text",ins_text);
							 
							 instructionsArray.add(map);
							 
					      }
						 FragmentCreateRecipe5.detailList.add(instructionsArray);
						 
						 
							String RecipeImages=detaildata.getString("RecipeImages");
							
							JSONArray recipeImages=new JSONArray(RecipeImages);
							
							 ArrayList recipeImagesArray = new ArrayList();
							 
							 for(int b  = 0; b < recipeImages.length(); b++)
						     {
								 HashMap map = new HashMap();
								 JSONObject recipeImagesObj=recipeImages.getJSONObject(b);
								 
								 String AttachedImage=recipeImagesObj.getString("AttachedImage");
								 
								 // AttachedImage is itself an object, and each image map keeps
								 // both its full URL and its thumbnail URL.
								 JSONObject attachedImageObj=new  JSONObject(AttachedImage);
								 
								 String ImageUrl_New=attachedImageObj.getString("ImageUrl");
								 String ThumbnailUrl_New=attachedImageObj.getString("ThumbnailUrl");
								 
								 map.put("ThumbnailUrl",ThumbnailUrl_New);
								 map.put("imageurl",ImageUrl_New);
								
								 recipeImagesArray.add(map);
								 
						      }
							 FragmentCreateRecipe5.detailList.add(recipeImagesArray);
							 
							 String Categories=detaildata.getString("Categories");
								
								JSONArray categories=new JSONArray(Categories);
								
								 ArrayList categoriesArray = new ArrayList();
								 
								 for(int b  = 0; b < categories.length(); b++)
							     {
									 HashMap map = new HashMap();
									 JSONObject categoriesObj=categories.getJSONObject(b);
									 int Id_new=categoriesObj.getInt("Id");
									 String Name=categoriesObj.getString("Name");
									 
									 map.put("cat_id",Id_new);
									 map.put("ins_text",Name);
									
									 categoriesArray.add(map);

							      }
								 FragmentCreateRecipe5.detailList.add(categoriesArray);
								 
								 String Cookbooks=detaildata.getString("Cookbooks");
									
									JSONArray cookbook=new JSONArray(Cookbooks);
									
									 ArrayList cookbookArray = new ArrayList();
									 
									 for(int b  = 0; b < cookbook.length(); b++)
								     {
										 HashMap map = new HashMap();
										 JSONObject cookbookObj=cookbook.getJSONObject(b);
										 int Id_new=cookbookObj.getInt("Id");
										 String Name=cookbookObj.getString("Name");
										 
										 map.put("cook_id",Id_new);
										 map.put("cook_name",Name);
										 cookbookArray.add(map);
										 
								      }
									 FragmentCreateRecipe5.detailList.add(cookbookArray);
									 
									 
									 // Cuisine is a single object, wrapped in a one-element list
									 // so this last entry has the same list shape as the others.
									 String Cuisine=detaildata.getString("Cuisine");
									 ArrayList cuisineArray = new ArrayList();
									 HashMap map = new HashMap();									 
									 JSONObject cuisineObj=new  JSONObject(Cuisine);
									 
									 int cuisine_id=cuisineObj.getInt("Id");
									 String cuisine_name=cuisineObj.getString("Name");
									 
									 map.put("cuisine_id", cuisine_id);
									 map.put("cuisine_name", cuisine_name);
									
									 cuisineArray.add(map);
									 FragmentCreateRecipe5.detailList.add(cuisineArray);
									
							         boolean edit=false;
									 
									 // Created only after all seven entries are in place, so the
									 // list is complete when the fragment is built.
									 FragmentDetailRecipe detail=new FragmentDetailRecipe(activity,recipe_id,recipe_name,"",0,edit);
							         FragmentManager fm=(activity).getSupportFragmentManager();
							         
							         fm.beginTransaction().replace(R.id.frame_container, detail).commit();
					}
					
					} catch (Exception e) {
				// Any JSON or cast failure clears detailList so that no partly filled recipe is
				// left behind.
				e.printStackTrace();
				FragmentCreateRecipe5.detailList.clear();
			} 
			
		}
	}

	/**
	 * Built for a position but sends an empty title, and the cast requires the hosting activity to
	 * be a MainFragmentActivity or the tap throws ClassCastException.
	 */
	private class OnItemClickListener implements View.OnClickListener {           
		     private int mPosition;
		     
		     OnItemClickListener(int position){
		         mPosition = position;
		         
		     }
		     
		     @Override
		     public void onClick(View arg0) {
				  MainFragmentActivity temp=(MainFragmentActivity) activity;
		    	 
		    	  String itemTitle ="";
		         notifyItemPressed(itemTitle);
		     }
		     
		 }

	/**
	 * Shared by the long-press handler and OnItemClickListener, and does nothing while no listener
	 * is registered.
	 */
	private void notifyItemPressed(String itemTitle) {
		 if (callbackListener != null) {
             callbackListener.onItemPressed (itemTitle);
		 		     }
		
	}
}
