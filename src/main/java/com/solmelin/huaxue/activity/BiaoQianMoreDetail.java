/*
 * Shows a detail page built from Intent extras: a title, a description, and a vertical list of
 * numbered steps split from a ';'-separated extra. Each step is a RelativeLayout row holding a
 * number badge and text to the right of it. After layout, a posted task adds a connector image
 * below the badge, sized from the text height, to every row except the last. The back arrow closes
 * the page.
 */
package com.solmelin.huaxue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.solmelin.huaxue.R;

public class BiaoQianMoreDetail extends Activity implements OnClickListener{
	private ImageView biaoqiangoback;
	private TextView tv_top_title;
	private LinearLayout biaoqianmoredetaillearlayout;
	private TextView biaoqianmoredetailtext;
	private int width;
	private int height;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_biao_qian_more_detail);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）
		biaoqianmoredetaillearlayout=(LinearLayout) findViewById(R.id.biaoqianmoredetaillearlayout);
		biaoqiangoback=(ImageView) findViewById(R.id.biaoqiangoback);
		biaoqiangoback.setOnClickListener(this);
		tv_top_title=(TextView) findViewById(R.id.tv_top_title);
		biaoqianmoredetailtext=(TextView) findViewById(R.id.biaoqianmoredetailtext);
		Intent intent=getIntent();
		tv_top_title.setText(intent.getStringExtra("biaoqianname"));
		biaoqianmoredetailtext.setText(intent.getStringExtra("biaoqiandetail"));
		// The steps extra must be present, since a missing extra gives null and split throws. For
		// example, "a;b;c" yields three steps, and a trailing ';' adds none because String.split
		// drops trailing empty pieces.
		final String[] learnArray = intent.getStringExtra("biaoqianlearnbuzou").split(";");
		for (int i = 0; i < learnArray.length; i++) {
			final RelativeLayout relativelayout=new RelativeLayout(this);
			LayoutParams reaparams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			TextView shunxu=new TextView(this);
			LayoutParams shunxuparams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			shunxu.setGravity(Gravity.CENTER);
			// Ids 1 and 2 repeat in every row. They only need to be unique within a row, because
			// the RIGHT_OF and BELOW rules resolve among the children of the same RelativeLayout.
			shunxu.setId(1);
			shunxu.setTextSize(TypedValue.COMPLEX_UNIT_PX, dipToPixels(this,10));
			// Step numbers are 1-based: index 0 shows "1".
			shunxu.setText(i+1+"");
			// The first step gets the top background, the last the bottom one, and the rest the
			// center one. With a single step, index 0 is also the last, and the top background
			// wins.
			if(i==0){
				shunxu.setBackgroundResource(R.drawable.biaoqianbuzoutop);
			}else if(i==learnArray.length-1){
				shunxu.setBackgroundResource(R.drawable.biaoqianbuzoubottom);
			}else{
				shunxu.setBackgroundResource(R.drawable.biaoqianbuzoucenter);
			}
			final TextView content=new TextView(this);
			LayoutParams contentparams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Padding is in raw pixels, unlike the badge text size, which is converted from dp.
			content.setPadding(15, 47, 15, 15);
			content.setId(2);
			contentparams.addRule(RelativeLayout.RIGHT_OF, 1);
			content.setTextColor(Color.parseColor("#ffffff"));
			// This overload takes the size in sp, so 13 scales with the user's font setting.
			content.setTextSize(13);
			content.setText(learnArray[i]+"");
			relativelayout.addView(shunxu, shunxuparams);
			relativelayout.addView(content, contentparams);
			// Copies the loop index into a final variable so the posted task can tell whether its
			// row is the last.
			final int j=i;
			biaoqianmoredetaillearlayout.addView(relativelayout, reaparams);
			// after layout, add a connector image below the step number sized to the text height
			relativelayout.post(new Runnable()  
			{  
			    @Override   
			    public void run()  
			    {  
			    	// Posting defers this read so the row has normally been laid out; read
			    	// earlier, getHeight would return 0.
			    	int contentHeight = content.getHeight();
			    	ImageView imageView=new ImageView(BiaoQianMoreDetail.this);
			    	// The connector height is the text height minus 90 px. For example, text 200
			    	// px tall gives a 110 px connector placed below badge id 1.
			    	LayoutParams imageparams=new LayoutParams(LayoutParams.WRAP_CONTENT, contentHeight-90);
					imageparams.addRule(RelativeLayout.BELOW, 1);
					imageView.setBackgroundResource(R.drawable.biaoqianbuzou);
					// The last step gets no connector, since nothing follows it.
					if(j!=learnArray.length-1){
						relativelayout.addView(imageView, imageparams);
					}
			    }  
			});  
			
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.biao_qian_more_detail, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.biaoqiangoback:
			finish();
			break;

		default:
			break;
		}
	}
	private  int dipToPixels(Context context, int dip) { 
	    // Converts dp to pixels using the display density, truncated to an int. For example, 10 dp
	    // at density 2.0 gives 20 px.
	    return (int) TypedValue.applyDimension( 
	        TypedValue.COMPLEX_UNIT_DIP, dip, context 
	            .getResources().getDisplayMetrics()); 
	}
}
