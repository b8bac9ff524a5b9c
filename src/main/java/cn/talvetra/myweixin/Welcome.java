/*
 * Startup screen. It sets up the status bar, reads the channel id into UserDate.chid, records the
 * launch time, and then drives a message chain through tohandle. Message 1 loads the emoji text
 * data on a worker thread, message 2 opens MainWeixin without animation, and message 3 closes this
 * screen one second later.
 */
package cn.talvetra.myweixin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.talvetra.myweixin.biaoqin.FaceConversionUtil;
import cn.talvetra.myweixin.tool.StatusBarUtil;
import cn.talvetra.myweixin.tool.UserDate;

import com.tds.andliumang.R;

public class Welcome extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the status bar settings are applied
        // before the layout is inflated.
        showStatusBar();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
        isokused();
	}

    private void showStatusBar() {
		StatusBarUtil.setRootViewFitsSystemWindows(Welcome.this,true);
		//透明状态栏
		StatusBarUtil.setTranslucentStatus(Welcome.this);
		//设置状态栏图标颜色
		StatusBarUtil.setLightStatusBar(Welcome.this,false,true);

	}
	private void isokused() {
		SharedPreferences sp = getSharedPreferences("MYTOYDATA", MODE_PRIVATE);
		// Falls back to "007" when no channel id is stored under "QUDAOHAO".
		UserDate.chid=sp.getString("QUDAOHAO","007");
		SharedPreferences okaddr = this.getSharedPreferences("okaddr", MODE_PRIVATE);
		SharedPreferences.Editor editor = okaddr.edit();
		// commit writes synchronously, so the time is on disk before the chain starts.
		editor.putLong("oktime", System.currentTimeMillis());
		editor.commit();

		tohandle.sendEmptyMessage(1);

	}
	/**
	 * Created as a field without a Looper argument, so it binds to the main thread that builds
	 * this activity. The worker thread's message 2 is therefore handled on the main thread.
	 */
	Handler tohandle=new Handler(){
		@Override
		public void handleMessage( Message msg) {
			super.handleMessage(msg);

			switch(msg.what){
				case 0:
					try{
						Toast.makeText(Welcome.this,"请联系开发者QQ:12345678 旧版已被停用",1000).show();
						Thread thread= new Thread(){
							public void run() {
								try {
									sleep(3000);
									finish();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						};
						thread.start();
					}catch (Exception e){
						e.printStackTrace();
					}
					break;
				case 1:
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Loading runs off the main thread. Sending message 2 afterwards
							// ensures MainWeixin starts only once the emoji data is ready.
							FaceConversionUtil.getInstace().getFileText(getApplication());
							//通知程序 表情加载完成
							tohandle.sendEmptyMessage(2);
						}
					}).start();
					break;
				case 2:
					Intent intent=new Intent(Welcome.this,MainWeixin.class);
					Welcome.this.startActivity(intent);
					// Passing 0 for both animations makes the switch to MainWeixin happen without
					// a transition.
					Welcome.this.overridePendingTransition(0,0);
					tohandle.sendEmptyMessage(3);
					break;
				case 3:

					// Finishes this screen one second after MainWeixin was started, rather than
					// immediately.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							}catch (Exception e){e.printStackTrace();}
							Welcome.this.finish();
						}
					}).start();
					break;
			}
		}
	};
}
