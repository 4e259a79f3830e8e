/*
 * Builds an ad frame in code as a RelativeLayout. It holds a hidden text view, an image that fills
 * the frame, and a close icon pinned to the top-right corner. Both constructors call initViews.
 * The close icon is added last, so it draws over the image. Note that getImageView returns the
 * close icon; the ad image comes from getAdimageView.
 */
package com.cn.melvovan.intad;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout {
	
	private Context context;
	private TextView textView;
	private ImageView closeView;
	
	private ImageView adImageView;
	
	public AdView(Context context){
		super(context);
		this.context = context;
		initViews();
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		setLayoutParams(lp);
		textView = new TextView(context);
		textView.setWidth(LayoutParams.FILL_PARENT);
		textView.setHeight(LayoutParams.WRAP_CONTENT);
		textView.setText("text");
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(14);
		// Gone means it takes no space until a caller shows it through getTextView.
		textView.setVisibility(View.GONE);
		addView(textView);
		adImageView = new ImageView(context);
		lp = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		adImageView.setLayoutParams(lp);
		addView(adImageView);

		closeView = new ImageView(context);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		closeView.setLayoutParams(lp);
		// Uses the platform's built-in close icon, so no asset file is needed.
		closeView.setImageDrawable(this.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
		addView(closeView);
	}
	 
	 /**
	  * IntView uses this to attach the close listener.
	  */
	 public ImageView getImageView() {
	        return closeView;
	    }
	 
	 public TextView getTextView(){
		 return textView;
	 }
	 
	 public ImageView getAdimageView(){
		 return adImageView;
	 }
}
