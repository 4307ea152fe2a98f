/*
 * Shows a long, centred toast built from the toast_layout view, with the given text and an
 * optional image.
 */
package com.jalnovia.andriod.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.android.R;

public class LogicalToast {

	public static void showToast(Context activity,int imageID,String text){
			LayoutInflater inflater = LayoutInflater.from(activity);
			
			View layout = inflater.inflate(R.layout.toast_layout, null);
			ImageView image = (ImageView) layout.findViewById(R.id.toast_image);
			// An imageID of 0 means no image, so the image view is hidden instead of being given a
			// resource.
			if(imageID == 0)
				image.setVisibility(View.GONE);
			else
				image.setImageResource(imageID);
			TextView textV = (TextView) layout.findViewById(R.id.toast_text);
			textV.setText(text);
			
			Toast toast = new Toast(activity);
			toast.setView(layout);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
}
