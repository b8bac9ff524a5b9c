/*
 * Full-screen viewer that animates one image out of the list passed in the intent, growing it from
 * the caller's on-screen rectangle into a SmoothImageView and shrinking it back on back press.
 * onCreate reads the list, position, location and size extras. setImageView then fits the size to
 * the bitmap's aspect ratio, and a fallback fills a still-zero height. Only after that are the
 * sizes handed to setOriginalInfo and the in-transform started. The activity finishes when the
 * out-transform completes, and onPause suppresses the system exit animation.
 */
package cn.talvetra.myweixin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talvetra.myweixin.tool.MyLog;
import cn.talvetra.myweixin.tool.StatusBarUtil;
import cn.talvetra.myweixin.tool.UniCode;

import com.roamer.ui.view.SmoothImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SpaceImageDetailActivity extends Activity {
    private int mLocationX;
    private int mLocationY;
     private int mHeight;
    private int mWidth;
    private ArrayList<String> mDatas;
    private int mPosition;
    /**
     * Created in onCreate; onBackPressed uses it, so it must exist before the user can press back.
     */
    SmoothImageView imageView = null;

    private void showStatusBar(){
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setLightStatusBar(this, true, true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStatusBar();
        Intent intent = getIntent();
        // A missing "images" list or a "position" outside it makes the get below throw and the
        // activity fails to start.
        mDatas = (ArrayList<String>) intent.getSerializableExtra("images");
        mPosition = intent.getIntExtra("position", 0);
        mLocationX = intent.getIntExtra("locationX", 0);
        mLocationY = intent.getIntExtra("locationY", 0);
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
         mWidth = intent.getIntExtra("width", 0);
        mHeight = intent.getIntExtra("height", 0);
        // Must run before setOriginalInfo so that the aspect-corrected width and height are what
        // the animation starts from.
        setImageView(mDatas.get(mPosition));
        imageView = new SmoothImageView(this,this);
        imageView.setOnTransformListener(new SmoothImageView.TransformListener() {


            @Override
            public void onTransformComplete(int mode) {
                // Finishing waits for the out-transform to end, so the shrink animation is seen
                // before the activity closes.
                if (mode == SmoothImageView.STATE_TRANSFORM_OUT) {
                    finish();
                }

            }
        });
        // Still without a height (no height extra, nor a width for a landscape bitmap), it is
        // derived from a 180dp-wide box. For example, a 400x300 bitmap at dip2px = 540 gives
        // 300/400*540 = 405.
        if(mHeight==0){
        	Bitmap bitmap=UniCode.GetImageBitmap(SpaceImageDetailActivity.this, mDatas.get(mPosition));
        	if(bitmap!=null){
        		mHeight=(int)(bitmap.getHeight()*1.0f/bitmap.getWidth()*UniCode.dip2px(SpaceImageDetailActivity.this, 180));
        	}
        }
        MyLog.e("onCreate", mWidth+",mHeight="+mHeight+",mLocationX="+mLocationX+",mLocationY="+mLocationY);
        // Start geometry must be set before transformIn, which animates from it.
        imageView.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
        imageView.transformIn();
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        // Loads the image content into the view that was just made the content view.
        UniCode.setImageView(this, imageView, mDatas.get(mPosition));
		
    }

   /**
    * For a portrait bitmap, the width is rescaled: mHeight 200 with a 300x600 bitmap gives mWidth
    * 100. For landscape, the height is rescaled the same way: mWidth 200 with a 600x300 bitmap
    * gives mHeight 100. Square bitmaps leave both unchanged.
    */
   public void setImageView(String imgPath){
    	if(imgPath==null){
    		return;
    	}
    	try {
			Bitmap bitmap=null;
			if(imgPath!=null){
				// Paths containing "avator" or "pyqtu" are read as asset paths, and any other path
				// is decoded from the file system.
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
	            // If decoding fails, the sizes from the intent are left as they were.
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
        // Back does not finish directly; it starts the out-transform, whose listener calls finish.
        imageView.transformOut();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only on the final exit is the window transition disabled, because the image animation
        // already covers it.
        if(isFinishing()){
            overridePendingTransition(0, 0);
        }
    }
}
