/*
 * Image viewer built on the activity_space layout, where the SmoothImageView comes from the
 * layout. It sizes and animates the image from the caller's rectangle in the same way as the other
 * detail screen: intent extras, then aspect-ratio fitting, then a height fallback, then
 * setOriginalInfo and transformIn. It also shows a bottom bar that opens HongbaoGzhActivity on
 * tap. The bar is hidden about 3.2 seconds after onCreate through a two-message handler sequence.
 * The activity finishes when the out-transform completes.
 */
package cn.talvetra.myweixin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.talvetra.myweixin.tool.MyLog;
import cn.talvetra.myweixin.tool.StatusBarUtil;
import cn.talvetra.myweixin.tool.UniCode;

import com.roamer.ui.view.SmoothImageView;
import com.tds.andliumang.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SpaceImageDetailActivity2 extends Activity {
    private int mLocationX;
    private int mLocationY;
     private int mHeight;
    private int mWidth;
    private ArrayList<String> mDatas;
    private int mPosition;
    SmoothImageView imageView = null;
    RelativeLayout bottom_leanr;
    
    private void showStatusBar(){
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this, true, true);
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStatusBar();
        setContentView(R.layout.activity_space);
        imageView=(SmoothImageView)findViewById(R.id.myimage);
        // The view comes from the layout rather than a constructor taking the activity, so it is
        // given the activity here.
        imageView.setActivity(this);
        bottom_leanr=(RelativeLayout)findViewById(R.id.bottom_leanr);
        Intent intent = getIntent();
        mDatas = (ArrayList<String>) intent.getSerializableExtra("images");
        mPosition = intent.getIntExtra("position", 0);
        mLocationX = intent.getIntExtra("locationX", 0);
        mLocationY = intent.getIntExtra("locationY", 0);
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
         mWidth = intent.getIntExtra("width", 0);
        mHeight = intent.getIntExtra("height", 0);
        // Runs before setOriginalInfo so the adjusted sizes feed the animation; a missing list or
        // bad position throws here.
        setImageView(mDatas.get(mPosition));
        imageView.setOnTransformListener(new SmoothImageView.TransformListener() {


            @Override
            public void onTransformComplete(int mode) {
                if (mode == SmoothImageView.STATE_TRANSFORM_OUT) {
                	finish();
                }

            }
        });
        // Still without a height (no height extra, nor a width for a landscape bitmap), it is
        // derived from a 135dp-wide box. For example, a 400x300 bitmap at dip2px = 405 gives
        // 300/400*405 = 303.
        if(mHeight==0){
        	Bitmap bitmap=UniCode.GetImageBitmap(SpaceImageDetailActivity2.this, mDatas.get(mPosition));
        	if(bitmap!=null){
        		mHeight=(int)(bitmap.getHeight()*1.0f/bitmap.getWidth()*UniCode.dip2px(SpaceImageDetailActivity2.this, 135));
        	}
        }
        // Tapping the bar at any time before it is hidden opens the other screen on top of this
        // one.
        bottom_leanr.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(SpaceImageDetailActivity2.this,HongbaoGzhActivity.class);
				startActivity(i);
			}
		});
        MyLog.e("onCreate", mWidth+",mHeight="+mHeight+",mLocationX="+mLocationX+",mLocationY="+mLocationY+",height="+height);
        imageView.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
        imageView.transformIn();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Supplies the image content after the view is sized and the in-transform has begun.
        UniCode.setImageView(this, imageView, mDatas.get(mPosition));
		// Starts the hide timer; message 0 leads to message 1 after the delay.
		handler.sendEmptyMessage(0);	
    }

    /**
     * Fits the size from the intent to the bitmap's proportions. For example, a width of 300 with
     * a 600x200 bitmap gives a height of 300/600*200 = 100, and a height of 300 with a 200x600
     * bitmap gives a width of 100. A square or undecodable bitmap leaves both sizes unchanged.
     */
    public void setImageView(String imgPath){
    	if(imgPath==null){
    		return;
    	}
    	try {
			Bitmap bitmap=null;
			if(imgPath!=null){
				// Paths containing "avator" or "pyqtu" are opened from assets; other paths are
				// decoded as files.
				if(imgPath.contains("avator")||imgPath.contains("pyqtu")){
					InputStream is = getAssets().open(imgPath);
					bitmap = BitmapFactory.decodeStream(is);				
					is.close();
				}else{
					bitmap=BitmapFactory.decodeFile(imgPath);
				} 
			}else{
				return;
			}
	            if (bitmap != null) {
	            	MyLog.e("setImageView", "mHeight"+bitmap.getHeight()+"mWidth="+bitmap.getWidth());
	                if(bitmap.getHeight()<bitmap.getWidth()){
		            	mHeight=(int)(mWidth*1.0/bitmap.getWidth()*bitmap.getHeight());
		            }else if(bitmap.getHeight()>bitmap.getWidth()){
		            	mWidth=(int)(mHeight*1.0/bitmap.getHeight()*bitmap.getWidth());
		            }
	            }
			MyLog.e("setImageView", "mHeight2"+mHeight+"mWidth2="+mWidth);		
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    @Override
    public void onBackPressed() {
        // The out-transform listener finishes the activity, so back only starts the animation.
        imageView.transformOut();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suppresses the system transition only when really leaving, since the image animation
        // already plays.
        if(isFinishing()){
            overridePendingTransition(0, 0);
        }
    }
    
    // Hides the bottom bar a few seconds after the image is shown
    Handler handler=new Handler(){
    	// The delay runs on its own thread so the UI thread is not blocked, and the hide itself
    	// comes back here as message 1 so the view is changed on the handler's thread.
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
			case 0:
				new Thread(){public void run() {
					try {
						// 3200 ms is the time the bar stays visible after the image opens.
						sleep(3200);
						 handler.sendEmptyMessage(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}					
				}}.start();				
				break;
			case 1:
				bottom_leanr.setVisibility(View.GONE);
				break;
			}
    	};
    };
}
