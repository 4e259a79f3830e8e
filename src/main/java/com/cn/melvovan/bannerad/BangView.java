/*
 * Builds a horizontal bar entirely in code: a fixed-width image strip on the left, then two equal
 * panels, each holding an icon and a text label. The first panel's label is 点开 and the second's is
 * 关闭. Both constructors store the context and then call initViews, which creates every child view.
 * The getters hand out the strip image, the two panels and their labels, so callers can attach
 * click handlers or change the text.
 */
package com.cn.melvovan.bannerad;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.melvovan.shape.BangBackGroundShape;
import com.cn.melvovan.tools.ReadAssert;

public class BangView extends LinearLayout {
	private Context context;
	private ImageView imageView;
	private RelativeLayout cancelLayout,diankaiLayout;
	private TextView diankaiTextView,cancelTextView;
	
	public BangView(Context context){
		super(context);
		this.context = context;
		initViews();
	}

	public BangView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	/**
	 * One drawable instance is set as the background of the strip image and of both panels, so any
	 * change made to it shows on all three.
	 */
	private GradientDrawable background;
	private void initViews(){
		// The bar itself fills its parent both ways; lp is then reused for the children below.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		background = BangBackGroundShape.getBackground();
		
		setLayoutParams(lp);
		setBackgroundColor(0xff949494);
		setOrientation(HORIZONTAL);
		
		imageView = new ImageView(context);
		// The strip is 30 raw pixels wide, not dp, so it looks narrower on denser screens.
		lp = new LinearLayout.LayoutParams(30,LayoutParams.FILL_PARENT);
		imageView.setLayoutParams(lp);
		imageView.setBackgroundDrawable(background);
		imageView.setImageBitmap(ReadAssert.getInstance(context).getBitmap("bang_back_diankai_sdk.png"));
		addView(imageView);
		
		
		diankaiLayout = new RelativeLayout(context);
		diankaiLayout.setBackgroundDrawable(background);
		
		ImageView diankaiImageView = new ImageView(context);
		// The icon sits at the top-centre of the panel, while the label below is centred in the
		// whole panel.
		RelativeLayout.LayoutParams rlp =new RelativeLayout.LayoutParams(30,30);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		diankaiImageView.setLayoutParams(rlp);
		diankaiImageView.setBackgroundDrawable(ReadAssert.getInstance(context).getDrawable("i_w_diankai_sdk.png"));
		diankaiImageView.setPadding(0,5,0,0);
		diankaiLayout.addView(diankaiImageView);
		
		diankaiTextView = new TextView(context);
		rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		diankaiTextView.setLayoutParams(rlp);
		diankaiTextView.setTextColor(0xff1a94c1);
		diankaiTextView.setTextSize(12);
		diankaiTextView.setText("点开");
		diankaiLayout.addView(diankaiTextView);
		// A zero width with weight 1 on both panels splits the width left after the strip evenly:
		// a 330 px bar gives each panel 150 px.
		lp = new LinearLayout.LayoutParams(0,LayoutParams.FILL_PARENT,1);
		addView(diankaiLayout,lp);
		
		cancelLayout = new RelativeLayout(context);
		cancelLayout.setBackgroundDrawable(background);
		
		ImageView cancelImageView = new ImageView(context);
		// The close icon is smaller than the open icon, at 20 by 20 px.
		rlp = new RelativeLayout.LayoutParams(20,20);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		cancelImageView.setLayoutParams(rlp);
		cancelImageView.setBackgroundDrawable(ReadAssert.getInstance(context).getDrawable("x_diankai_sdk.png"));
		cancelImageView.setPadding(0,5,0,0);
		cancelLayout.addView(cancelImageView);
		
		cancelTextView = new TextView(context);
		rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		cancelTextView.setLayoutParams(rlp);
		cancelTextView.setTextColor(0xff1a94c1);
		cancelTextView.setTextSize(12);
		cancelTextView.setText("关闭");
		cancelLayout.addView(cancelTextView);
		lp = new LinearLayout.LayoutParams(0,LayoutParams.FILL_PARENT,1);
		addView(cancelLayout,lp);
		
	}

	/**
	 * Returns the left strip image, not either panel's icon.
	 */
	public ImageView getImageView() {
		return imageView;
	}

	public RelativeLayout getDiankaiRelativeLayout() {
		return diankaiLayout;
	}

	public RelativeLayout getCancelRelativeLayout() {
		return cancelLayout;
	}
	
	public TextView getDiankaiTextView() {
		return diankaiTextView;
	}

	public TextView getCancelTextView() {
		return cancelTextView;
	}
	
}
