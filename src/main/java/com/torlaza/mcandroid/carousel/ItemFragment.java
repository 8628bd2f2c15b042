/*
 * Builds one home-carousel page from a position and scale passed in its arguments Bundle, and
 * opens the section that position stands for when its button is tapped. onCreateView reads the
 * position, inflates row_home_items, sizes the inner layout from ConfigFIle dimensions, and fills
 * the title, description and image from the entry at that index of a list handed to
 * ConfigFIle.data. The button's click listener reads the same postion field, so that field must be
 * set in onCreateView before any click. A section opens only when Utils.isInternetAvailable
 * reports a connection; otherwise a one-button popup is shown instead.
 */
package com.torlaza.mcandroid.carousel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlaza.mcandroid.ConfigFIle;
import com.torlaza.mcandroid.FragmentCookBooks;
import com.torlaza.mcandroid.FragmentMyRecipes;
import com.torlaza.mcandroid.FragmentShopingList;
import com.torlaza.mcandroid.HomeFragment;
import com.torlaza.mcandroid.R;
import com.torlaza.mcandroid.Utils;
import com.torlaza.mcandroid.interfaces.PopupCallback;
import com.torlaza.mcandroid.popup.SettingPopup;

import java.util.ArrayList;
import java.util.Map;

public class ItemFragment extends Fragment {
    /**
     * Index into itemList and selector for the click listener's switch; it is 0 to 2 when the
     * fragment is created by CarouselPagerAdapter.
     */
    int postion;
    ArrayList<Map<String, Object>> itemList;
    private int screenHeight;
    private int screenWidth;

    /**
     * Puts the position and scale in a Bundle that Fragment.instantiate attaches as the fragment's
     * arguments, so onCreateView can read them back, including after the framework recreates the
     * fragment.
     */
    public static Fragment newInstance(Context context, int pos, float scale) {
        Bundle b = new Bundle();
        b.putInt("position", pos);
        b.putFloat("scale", scale);
        return Fragment.instantiate(context, ItemFragment.class.getName(), b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    android.widget.RelativeLayout.LayoutParams layoutParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container there is nowhere to attach the page, so no view is built and
        // the arguments are never read.
        if (container == null) {
            return null;
        }
        postion = getArguments().getInt("position");
        float scale = getArguments().getFloat("scale");
        itemList = new ArrayList<>();
        // Every page gets the same fixed width and height from ConfigFIle, applied to the inner
        // layout below.
        layoutParams = new RelativeLayout.LayoutParams(ConfigFIle.img_width, ConfigFIle.img_height);

        // Passing false inflates the layout with the container's layout params but leaves
        // attaching the view to the pager.
        RelativeLayout outerLayout = (RelativeLayout) inflater.inflate(R.layout.row_home_items, container, false);
        RelativeLayout relativeLayout = (RelativeLayout) outerLayout.findViewById(R.id.root_container);
        RelativeLayout linearLayout = (RelativeLayout) outerLayout.findViewById(R.id.linear_parent);
        ImageView rightImg = (ImageView) outerLayout.findViewById(R.id.btn_right12);
        ImageView pagerImg = (ImageView) outerLayout.findViewById(R.id.pagerImg);
        Button btnView = (Button) outerLayout.findViewById(R.id.btn_view);
        btnView.setOnClickListener(onClickListener);
        linearLayout.setLayoutParams(layoutParams);
        ConfigFIle.setMargins(rightImg, ConfigFIle.margin, 0, 0, 0);
        TextView textViewTitle = (TextView) outerLayout.findViewById(R.id.title);
        TextView textViewDescription = (TextView) outerLayout.findViewById(R.id.description);
        // itemList starts empty here, so the size check below fills the views only if this call
        // added entries.
        ConfigFIle.data(getActivity(), itemList);

        if (itemList != null && itemList.size() > 0) {

            // Any failure is printed and leaves the views as inflated. Examples include an index
            // past the end of the list, a missing key whose toString throws, or an image value
            // that is not a number.
            try {
                String title = itemList.get(postion).get("title").toString();
                String description = itemList.get(postion).get("description").toString();

                textViewTitle.setText(title);
                textViewDescription.setText(description);

                // The image entry is stored as text and parsed back into a drawable resource id.
                pagerImg.setImageResource(Integer.parseInt(itemList.get(postion).get("image").toString()));

            } catch (Exception e) {

                e.printStackTrace();
            }


        }
        pagerImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });


        return outerLayout;
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Positions without a case, meaning anything outside 0 to 2, do nothing on click.
            switch (postion) {

                case 0:
                    if (Utils.isInternetAvailable(getContext())) {
                        ConfigFIle.order_flag4 = false;
                        FragmentCookBooks bookFragment = new FragmentCookBooks(getActivity(), false, "0");
                        // Replacing frame_container and adding the transaction to the back stack
                        // lets Back return to the carousel.
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.frame_container, bookFragment).addToBackStack("cookbook").commit();

                    } else {
                        // When offline the section is not opened; the popup's single OK button
                        // only releases the popup.
                        final SettingPopup popup = new SettingPopup(getActivity());
                        popup.PopupMsgAll(getString(R.string.need_online_access),
                                R.drawable.alert_message, getString(R.string.ok), "", new PopupCallback() {
                                    @Override
                                    public void popupButtonCallback() {
                                        popup.release();
                                    }
                                });
                    }
                    break;
                case 1:
                    if (Utils.isInternetAvailable(getContext())) {
                        // Resets the shared ordering, category and cookbook values in ConfigFIle
                        // to false, zero and empty before My Recipes is built, so values left by
                        // earlier screens do not carry over.
                        ConfigFIle.order_save = false;
                        ConfigFIle.catId = 0;
                        ConfigFIle.orderByName = false;
                        ConfigFIle.cookbookId = 0;
                        ConfigFIle.order_flag_date = false;
                        ConfigFIle.categoryName = "";
                        ConfigFIle.cookbookName = "";
                        FragmentMyRecipes recipesFragment = new FragmentMyRecipes(getActivity(), false, "0");
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.frame_container, recipesFragment).addToBackStack("myrecipes").commit();


                    } else {
                        final SettingPopup popup = new SettingPopup(getActivity());
                        popup.PopupMsgAll(getString(R.string.need_online_access),
                                R.drawable.alert_message, getString(R.string.ok), "", new PopupCallback() {
                                    @Override
                                    public void popupButtonCallback() {
                                        popup.release();
                                    }
                                });

                    }
                    break;
                case 2:
                    if (Utils.isInternetAvailable(getContext())) {
                        FragmentShopingList shoppingFragment = new FragmentShopingList(getActivity());
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.frame_container, shoppingFragment).addToBackStack("shoppinglist").commit();
                    } else {
                        final SettingPopup popup = new SettingPopup(getActivity());
                        popup.PopupMsgAll(getString(R.string.need_online_access),
                                R.drawable.alert_message, getString(R.string.ok), "", new PopupCallback() {
                                    @Override
                                    public void popupButtonCallback() {
                                        popup.release();
                                    }
                                });

                    }

                    break;
            }
        }
    };

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (postion < HomeFragment.itemList.size() - 1) {
                postion++;
            } else {
                postion = 0;
            }
            return true;
        }
    };
}
