/*
 * Groups a title, an icon and the Intent to launch for one choice, as public fields set and read
 * directly.
 */
package com.torlaza.mcandroid.other;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
	public CharSequence 	title;
	public Drawable 		icon;
	public Intent			appIntent;
}
