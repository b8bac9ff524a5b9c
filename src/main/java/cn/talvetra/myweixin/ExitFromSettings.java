/*
 * Exit prompt shown as a dialog. A tap inside shows a hint toast. A touch outside or the first
 * button closes it, and the second button also finishes MainWeixin.instance.
 */
package cn.talvetra.myweixin;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tds.andliumang.R;

public class ExitFromSettings extends Activity {
	private LinearLayout layout;
	@Override
	protected void  onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog_from_settings);
		   layout=(LinearLayout)findViewById(R.id.exit_layout2);
		   layout.setOnClickListener(new View.OnClickListener() {		
				
				@Override
				public void onClick(View view) {
					 Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！",Toast.LENGTH_SHORT).show();
					
				}
			});
	}
	/**
	 * This receives touches that no view consumed. The inner layout handles its own clicks, so
	 * touches outside it close the screen on the first event.
	 */
	public boolean onTouchEvent(MotionEvent event){
		 //点击空白位置 退出
		    finish();
		    return true;
		}
	public void exitbutton1(View v){
		finish();
	}
	/**
	 * MainWeixin.instance must be set, or this throws after finishing.
	 */
	public void exitbutton0(View v){
		finish();
		MainWeixin.instance.finish();
	}
	}
