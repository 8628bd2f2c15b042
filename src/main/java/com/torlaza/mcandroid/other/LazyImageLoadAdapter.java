/*
 * Lists cookbooks, each row showing an image loaded with Picasso from the static data array and a
 * title from titlelist at the same index. A long press marks the row selected through the static
 * FragmentCookBooks.toplayout and index, shows the top bar and passes the row title to the
 * registered CallbackListener2. getView repaints that selection on every bind. A tap reads the
 * row's map from allDataList, stores its id and name in ConfigFIle, and replaces frame_container
 * with the matching fragment. titlelist needs at least data.length entries, and allDataList must
 * share the same indices.
 */
package com.torlaza.mcandroid.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlaza.mcandroid.FragmentCookBooks;
import com.torlaza.mcandroid.FragmentMyRecipes;
import com.torlaza.mcandroid.HomeFragment;
import com.torlaza.mcandroid.MainFragmentActivity;
import com.torlaza.mcandroid.R;
import com.torlaza.mcandroid.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyImageLoadAdapter extends BaseAdapter implements View.OnClickListener {

	private FragmentActivity activity;
	/**
	 * The inflater and the data array are static, so constructing another adapter replaces them
	 * for every instance.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader2 imageLoader;
	public static String[] data;
	String auth;
	int rec_id;
	Fragment fragment;
	String recipe_name;
	View vi;
	String recipe_id;
	CallbackListener2 callbackListener=null;
	SharedPreferences preferences;

	Context context;
	ArrayList allDataList;
	ArrayList<String> titlelist;
    ArrayList idArrayList;
    LinearLayout linearLayoutTop;
	RelativeLayout headerRelativeLayout;

	public LazyImageLoadAdapter(FragmentActivity a,ArrayList allDataList,  String[] arr,ArrayList idArrayList,ArrayList<String> list,LinearLayout linearLayoutTop,RelativeLayout headerRelativeLayout ) {
		context=a;
		activity = a;
		data = arr;
		this.allDataList=allDataList;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.titlelist = list;
        this.idArrayList = idArrayList;
		this.linearLayoutTop=linearLayoutTop;
		this.headerRelativeLayout=headerRelativeLayout;
		imageLoader = new ImageLoader2(activity.getApplicationContext());
	}

	public int getCount() {
		// The row count comes from the image array alone.
		return data.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.imagetextTv);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.outerLayout=(RelativeLayout)convertView.findViewById(R.id.outerlayout);
			Drawable defaultBg = holder.outerLayout.getBackground();
			// The original background is saved as a ConstantState so each bind can make a fresh
			// copy, undoing the grey selection color left on a recycled view.
			holder.defaultBackground = defaultBg == null ? null : defaultBg.getConstantState();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(titlelist.get(position));
		// Only the row at FragmentCookBooks.index turns grey, and only while toplayout is true.
		if (FragmentCookBooks.toplayout && FragmentCookBooks.index == position) {
			holder.outerLayout.setBackgroundColor(Color.GRAY);
			holder.outerLayout.setSelected(true);
		} else {
			holder.outerLayout.setBackgroundDrawable(holder.defaultBackground == null ? null : holder.defaultBackground.newDrawable());
			holder.outerLayout.setSelected(false);
		}

		ImageView image = holder.image;

		try {
				String src =data[position];
				// Removes every "api." occurrence from the URL before loading, and the placeholder
				// shows until Picasso finishes.
				String htmlString= src.replace("api.", "");
				Picasso.with(context).load(htmlString).placeholder(R.drawable.addimageicon).into(holder.image);
		} catch (Exception e) {

			// If setting up the load throws, the placeholder becomes the view's background
			// instead.
			holder.image.setBackgroundResource(R.drawable.addimageicon);

		}
		convertView.setOnClickListener(new OnItemClickListener( position));

		final ViewHolder finalHolder = holder;
		final ViewHolder finalHolder1 = holder;
		// A long press selects this row: it shows linearLayoutTop, swaps the header background,
		// records the position for later binds and reports the title. Returning true consumes the
		// press, so no click follows it.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				linearLayoutTop.setVisibility(View.VISIBLE);
				headerRelativeLayout.setBackgroundResource(R.drawable.header_other_layout);
				FragmentCookBooks.toplayout=true;
				FragmentCookBooks.index=position;

				finalHolder.outerLayout.setBackgroundColor(Color.GRAY);
				finalHolder1.outerLayout.setSelected(true);
				String itemTitle=finalHolder1.text.getText().toString();
				notifyItemPressed(itemTitle);
 				return true;
			}
		});

		
		// A view keeps only one click listener, so this one replaces the OnItemClickListener set
		// above and a tap opens the cookbook.
		convertView.setOnClickListener(new View.OnClickListener() {			

			@Override
			public void onClick(View v) {

               try {
				try {
					HashMap hm = (HashMap) allDataList.get(position);
					try {
						// The server id is used online and the local id offline; if either is
						// missing or not a number, rec_id keeps its value from the previous tap.
						if(Utils.isInternetAvailable(context) ){
							recipe_id = hm.get("id").toString();
						} else {
							recipe_id = hm.get("localid").toString();
						}
						rec_id=Integer.parseInt(recipe_id);
					}catch (Exception e){

					}

					recipe_name = hm.get("name").toString();
					com.torlaza.mcandroid.ConfigFIle.cookbookId = rec_id;
					com.torlaza.mcandroid.ConfigFIle.cookbookName = recipe_name;
					// Offline, recipes open only when offline cookbook ids exist; otherwise a
					// toast shows and the home screen opens instead.
					if (Utils.isInternetAvailable(activity)) {

						fragment=new FragmentMyRecipes(activity,false,"0");

					}else {
					 	if (FragmentCookBooks.listOfflineCookbookId.size()>0){
							fragment=new FragmentMyRecipes(activity,false,"0");
						}
							else {
							Toast.makeText(activity, "Sorry now  you are offline so please try again", Toast.LENGTH_LONG).show();
							fragment = new HomeFragment(activity);
						}
					}

					if (fragment != null) {
						activity.getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.frame_container, fragment).commit();
					} else {
						// error in creating fragment
						Log.e("MainActivity", "Error in creating fragment");
					}
				}catch (Exception d){}
               }catch (Exception f){}
			
			}
		});

		return convertView;
	
	}

	 @Override
	    public void onClick(View view) {
		 	Log.i("","");
	    }

	private class OnItemClickListener implements View.OnClickListener {
		private int mPosition;
		OnItemClickListener(int position){
			mPosition = position;
		}
		
		@Override
		public void onClick(View arg0) {
			MainFragmentActivity sct = (MainFragmentActivity) activity;
			notifyItemPressed("");
		}
	}

	public static class ViewHolder {
		public ImageView image;
		public TextView text;
		public RelativeLayout outerLayout;
		public Drawable.ConstantState defaultBackground;
	}

	public interface CallbackListener2{
		void onItemPressed(String title);
	}
	
	public void setCallbackListener(CallbackListener2 listener){
		callbackListener = listener;
	}
	
	/**
	 * Does nothing when no listener is registered.
	 */
	private void notifyItemPressed(String title){
		if(callbackListener != null){
			callbackListener.onItemPressed(title);
		}
	}

}
