/*
 * Shows the head picture layout and finishes on any touch that reaches the activity, returning
 * true so the event counts as handled.
 */
package cn.talvetra.myweixin;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tds.andliumang.R;

public class InfoTalveTraHead extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_talvetra_head);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.finish();
		return true;
	}
}
