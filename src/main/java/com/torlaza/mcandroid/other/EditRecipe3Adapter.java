/*
 * Shows the rows of a recipe being edited in a RecyclerView and reads every row from the static
 * FragmentEditRecipe3.arrayList2, where each row is a map of type, amount, unit, ingredient,
 * preperation, subtitle and text strings. onBindViewHolder labels the row by its type, hides each
 * text view whose value is empty, and wires the edit and delete buttons to the bound position.
 * Editing opens a dialog only for INSTRUCTIONS rows, while deleting works on any row. Both change
 * arrayList2, arrayList and instructionsList at the same index, so those three static lists must
 * stay aligned item by item.
 */
package com.torlaza.mcandroid.other;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaza.mcandroid.FragmentEditRecipe3;
import com.torlaza.mcandroid.R;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.popup.SettingPopup;

import java.util.ArrayList;
import java.util.HashMap;

public class EditRecipe3Adapter extends RecyclerView.Adapter<EditRecipe3Adapter.ViewHolder> {
	/**
	 * Holds the 1-based row number computed during the latest bind and is shared by all rows.
	 */
	int increment=0;
	Context mContext;
	SettingPopup sp;
	/**
	 * Type of the most recently bound or edited row, overwritten on every bind and every edit
	 * click.
	 */
	String type;
	/**
	 * Kept so the delete handler can install a fresh adapter on the same list.
	 */
	RecyclerView listView;

	// Holds the views of a single row.
	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView deleteButton, editButton,typeIdentifier;
		LinearLayout amoutLayout;
		TextView amounttv,unittv,ingredienttv,prepertv,subtitletv,texttv;
		TextView  upTv,downTv,addButton;
		
		/**
		 * Looks up every row view once, so binding needs no further findViewById calls.
		 */
		public ViewHolder(View v) {
			super(v);
			amoutLayout=(LinearLayout) v.findViewById(R.id.amountlayout);
			amounttv=(TextView) v.findViewById(R.id.amounttv);
			unittv=(TextView) v.findViewById(R.id.unittv);
			ingredienttv=(TextView) v.findViewById(R.id.ingredienttv);
			prepertv=(TextView) v.findViewById(R.id.preparetiontv);
			subtitletv=(TextView) v.findViewById(R.id.subtitletv);
			texttv=(TextView) v.findViewById(R.id.texttv);
			editButton = (TextView) v.findViewById(R.id.editbtn);
			deleteButton = (TextView) v.findViewById(R.id.deletebtn);
			upTv = (TextView) v.findViewById(R.id.UprowTv);
			downTv = (TextView) v.findViewById(R.id.downrowTv);
			typeIdentifier= (TextView) v.findViewById(R.id.typeIdentifier);
			
		}
	}

	// Constructor to initialize Data
	public EditRecipe3Adapter(Context c, ArrayList mDataList2, RecyclerView listView) {
		this.mContext = c;
		this.listView=listView;
	}

	// Create New Views (invoked by the layout manager)
	@Override
	public EditRecipe3Adapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// create a new view

		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.createrecipe3_listrow, parent, false);
		return new ViewHolder(v);
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

		 sp=new SettingPopup(mContext);
		 
		 // Every row map must hold all seven keys with non-null values, because each lookup is
		 // followed by toString and a missing key throws NullPointerException.
		 HashMap<String, String> data = (HashMap) FragmentEditRecipe3.arrayList2.get(position);
		 type=data.get("type").toString();
		 String amount=data.get("amount").toString();
		 String unit=data.get("unit").toString();
		 String ingredient=data.get("ingredient").toString();
		 String prepertion =data.get("preperation").toString();
		 String subtitle=data.get("subtitle").toString();
		 String text =data.get("text").toString();
		 
		 // A type string matching none of these checks leaves typeIdentifier with whatever text
		 // the recycled view last showed.
		 if(type.equals("INGREDIENT")){
			 viewHolder.typeIdentifier.setText("Ingredient");
		 }if(type.equals("RECIPE")){
			 viewHolder.typeIdentifier.setText("Recipe");
		 }
		 if(type.equals("SUBTITLE")){
			 viewHolder.typeIdentifier.setText("Subtitle");
		 }   	 
		 if(type.equals("TEXT")){
			 viewHolder.typeIdentifier.setText("Text");
		 }
		 String instructionText="Instructions";
		 // Numbering uses the row's place among all rows, not among instruction rows: an
		 // INSTRUCTIONS row at adapter position 2 reads "Instructions 3" even if rows 0 and 1 are
		 // ingredients.
		 increment=viewHolder.getAdapterPosition()+1;
		 if(type.equals("INSTRUCTIONS")){
			 viewHolder.typeIdentifier.setText(instructionText+" "+increment);
		 }
		 
		 // Each optional field is hidden with GONE when empty and made VISIBLE otherwise, because
		 // a recycled holder may still carry the GONE state from an earlier row.
		 if(amount.equals("")){
			 viewHolder.amounttv.setVisibility(View.GONE);
		 }else{
			 viewHolder.amounttv.setText(amount);
		 	 viewHolder.amounttv.setVisibility(View.VISIBLE);
		 }
	
		 
		 if(prepertion.equals("")){
			 viewHolder.prepertv.setVisibility(View.GONE);
		 }else{
			 // Preparation is prefixed with a comma so it reads after the ingredient, for example
			 // "onion, chopped".
			 viewHolder.prepertv.setText(", "+prepertion);
			 viewHolder.prepertv.setVisibility(View.VISIBLE);
		 }		
		 if(unit.equals("")){
			 viewHolder.unittv.setVisibility(View.GONE);
		 }else{
			 viewHolder.unittv.setText(unit);
			 viewHolder.unittv.setVisibility(View.VISIBLE);
		 }
		 if(ingredient.equals("")){
			 viewHolder.ingredienttv.setVisibility(View.GONE);
		 }else{
			 viewHolder.ingredienttv.setText(ingredient);
			 viewHolder.ingredienttv.setVisibility(View.VISIBLE);
		 }
		 
		 
		 if(prepertion.equals("")){
			 viewHolder.prepertv.setVisibility(View.GONE);
		 }else{
			 viewHolder.prepertv.setText(", "+prepertion);
			 viewHolder.prepertv.setVisibility(View.VISIBLE);
		 }
		 
		 if(subtitle.equals("")){
			 viewHolder.subtitletv.setVisibility(View.GONE);
		 }else{
			 viewHolder.subtitletv.setText(subtitle);
			 viewHolder.subtitletv.setVisibility(View.VISIBLE);
		 }
		 
		 if(text.equals("")){
			 viewHolder.texttv.setVisibility(View.GONE);
		 }else{
			 viewHolder.texttv.setText(text);
			 viewHolder.texttv.setVisibility(View.VISIBLE);
		 }
		 

		// The listener captures the bind-time position, which stays correct because every list
		// change below ends in a full rebind or a new adapter.
		viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				 System.out.println();
				 
				  // Reads the row again at click time instead of using the values captured at
				  // bind.
				  HashMap<String, String> data = (HashMap) FragmentEditRecipe3.arrayList2.get(position);
				  type=data.get("type").toString();
				  String amount=data.get("amount").toString();
				  String unit=data.get("unit").toString();
				  String ingredient=data.get("ingredient").toString();
				  String prepertion =data.get("preperation").toString();
				  String subtitle=data.get("subtitle").toString();
				  String text =data.get("text").toString();
					 
				  // Only INSTRUCTIONS rows open the edit dialog; their text lives in the subtitle
				  // field, which pre-fills the input.
				  if(type.equals("INSTRUCTIONS")){
					   final Dialog dialog = new Dialog(mContext);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.createrecipe2_subtitledialog);
						// Non-cancelable, so the dialog closes only through its add or cancel
						// button.
						dialog.setCancelable(false);
						TextView headerTv=(TextView) dialog.findViewById(R.id.headertv);
						headerTv.setText("Instructions");
						Button btncancel, btnAdd;
						btnAdd = (Button) dialog.findViewById(R.id.btn_add);
						btncancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
						final EditText ingredientEditText=(EditText) dialog.findViewById(R.id.edtingredientname);
						ingredientEditText.setText(subtitle);
						btnAdd.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
							String instuctionName =ingredientEditText.getText().toString();
								// Empty input changes no list, but the code below still rebinds
								// and dismisses.
								if(instuctionName.length()!=0){
									
									// Builds a replacement row with every key present so
									// onBindViewHolder can read it; only subtitle carries the
									// text.
									HashMap hm = new HashMap();
									hm.put("type", "INSTRUCTIONS");
									hm.put("amount", "");
									hm.put("unit", "");
									hm.put("ingredient", "");
									hm.put("preperation", "");
									hm.put("subtitle", instuctionName);
									hm.put("text", "");
									// updating list items...
									FragmentEditRecipe3.arrayList2.remove(position);
									FragmentEditRecipe3.arrayList2.add(position, hm);				
									FragmentEditRecipe3.arrayList.remove(position);
									FragmentEditRecipe3.arrayList.add(position, instuctionName);
									
									// Builds the instruction entry in ing_id/ins_text form with a
									// fixed ing_id.
									HashMap intuructionHM=new HashMap();
									intuructionHM.put("ing_id",1234);
									intuructionHM.put("ins_text",instuctionName);					
				                    FragmentEditRecipe3.instructionsList.remove(position);
				                    FragmentEditRecipe3.instructionsList.add(position, intuructionHM);
								}
								// Rebinds every row so the edited text and the instruction
								// numbering show at once.
								notifyDataSetChanged();
								
								dialog.dismiss();
								
							}
						});
						btncancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
									dialog.dismiss();
							}
						});
						dialog.show();
				  }
				  
			  	   // Dialog.show returns at once, so this refresh runs with the row as it was
			  	   // before the dialog; saved text reaches the screen through the rebind in the
			  	   // add handler.
			  	   data = (HashMap) FragmentEditRecipe3.arrayList2.get(position);
				  String amount1=data.get("amount").toString();
				  String unit1=data.get("unit").toString();
				  String ingredient1=data.get("ingredient").toString();
				  String prepertion1 =data.get("preperation").toString();
				  String subtitle1=data.get("subtitle").toString();
				  String text1 =data.get("text").toString();
				  
				  

					if(amount1.equals("")){
						viewHolder.amounttv.setVisibility(View.GONE);
					 }else{
						viewHolder.amounttv.setText(amount);
					 	viewHolder.amounttv.setVisibility(View.VISIBLE);
					 }
				
					 
					
					 if(unit1.equals("")){
						 viewHolder.unittv.setVisibility(View.GONE);
					 }else{
						 
						 viewHolder.unittv.setText(unit);
						 viewHolder.unittv.setVisibility(View.VISIBLE);
					 }
					 if(ingredient1.equals("")){
						 viewHolder.ingredienttv.setVisibility(View.GONE);
					 }else{
						 
						 viewHolder.ingredienttv.setText(ingredient);
						 viewHolder.ingredienttv.setVisibility(View.VISIBLE);
					 }
					 
					 
					 if(prepertion1.equals("")){
						 viewHolder.prepertv.setVisibility(View.GONE);
					 }else{
						 
						 viewHolder.prepertv.setText(", "+prepertion);
						 viewHolder.prepertv.setVisibility(View.VISIBLE);
					 }
					 
					 if(subtitle1.equals("")){
						 viewHolder.subtitletv.setVisibility(View.GONE);
					 }else{
						 
						 viewHolder.subtitletv.setText(subtitle);
						 viewHolder.subtitletv.setVisibility(View.VISIBLE);
						 // Any non-empty subtitle triggers a full rebind of the list.
						 notifyDataSetChanged();
					 }
					 
					 if(text1.equals("")){
						 viewHolder.texttv.setVisibility(View.GONE);
					 }else{
						 
						 viewHolder.texttv.setText(text);
						 viewHolder.texttv.setVisibility(View.VISIBLE);
					 }
					 
					
			}
		});
		
		
		viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// A new popup is created per click and held final so the callback can release it.
				final SettingPopup sp=new SettingPopup(mContext);
				sp.PopupMsgAll(mContext.getString(R.string.delete_ingredient),R.drawable.alert_delete_msg,mContext.getString(R.string.yes) ,mContext.getString(R.string.no),
						new PopupCallback()
						{
							@Override
							public void popupButtonCallback()
							{
								sp.release();
								// Removes the same index from all three parallel lists so the
								// later rows shift together.
								FragmentEditRecipe3.arrayList2.remove(position);
								FragmentEditRecipe3.arrayList.remove(position);
								FragmentEditRecipe3.instructionsList.remove(position);
								// Installing a new adapter rebinds all rows, replacing listeners
								// that captured old positions with ones using the shifted
								// positions.
								EditRecipe3Adapter adapter = new EditRecipe3Adapter(mContext, FragmentEditRecipe3.arrayList2,listView);
								listView.setAdapter(adapter);
								notifyDataSetChanged();
							}
						});
			}
		});



		}

	@Override
	public int getItemViewType(int position) {
		// Every row uses the same layout, so a single view type suffices.
		return 0;
	}

	// Return the size of your data (invoked by the layout manager)
	@Override
	public int getItemCount() {
		// The count follows the shared static list, so outside changes to it appear after the next
		// notify.
		return FragmentEditRecipe3.arrayList2.size();
	}
}
