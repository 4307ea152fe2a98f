/*
 * EditText that moves focus to a configured next view when Enter is released. The nextView and
 * previusView ids come from XML attributes, 0 when absent, or from the setters. The focus change
 * itself is left to a FocusSetter that the host supplies through setSetter.
 */
package com.jalnovia.andriod.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jalnovia.android.R;

public class LogicalEditText extends EditText {
	
	private int nextViewID;
	private int perviusViewID;
	private FocusSetter setter;
	
	public LogicalEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.LogicalEditText, 0, 0);
		try {
			this.nextViewID = a.getResourceId(R.styleable.LogicalEditText_nextView, 0);
			this.perviusViewID = a.getResourceId(R.styleable.LogicalEditText_previusView, 0);
		}
		finally {
			// Recycled in finally, so the TypedArray is released even if reading an attribute
			// throws.
			a.recycle();
		}
		
		this.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isMoved=false;
				// Only key-up of Enter is handled and consumed, even when no setter is set; every
				// other key event returns false, so normal editing goes on.
				if (event.getAction() == KeyEvent.ACTION_UP){
		    		switch(keyCode){
		    			case KeyEvent.KEYCODE_ENTER:
		    				if(setter != null){
		    					setter.setFocus(LogicalEditText.this.nextViewID);
		    				}
		    				isMoved = true;
		    				break;
		    			default:
		    				break;
		    		}
				}
				return isMoved;
			}
		});
	}
	
	public int getNextViewID() {
		return nextViewID;
	}
	public void setNextViewID(int nextViewID) {
		this.nextViewID = nextViewID;
	}
	public int getPerviusViewID() {
		return perviusViewID;
	}
	public void setPerviusViewID(int perviusViewID) {
		this.perviusViewID = perviusViewID;
	}
	
	public void setSetter(FocusSetter setter) {
		this.setter = setter;
	}





	public interface FocusSetter{
		/**
		 * use LogicalEditText.this.nextViewID or LogicalEditText.this.perviusViewID 
		 * as parameter of this funciton
		 * @param viewID
		 */
		public void setFocus(int viewID);
	}

}
