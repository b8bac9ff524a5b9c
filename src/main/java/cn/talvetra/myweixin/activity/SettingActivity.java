/*
 * Settings screen that shows the installed version name, lets the user edit and store a value
 * under the "QUDAOHAO" key in the "MYTOYDATA" preferences, and checks a server for updates.
 * checkup runs the HTTP request on a worker thread and reports back only by posting a message code
 * to handler, which shows a toast or starts the download on the handler's thread. The worker
 * writes downurl and the handler reads it for code 2, so that field is shared state between the
 * two threads. clickname, queding and quxiao switch the same four views between a read mode and an
 * edit mode.
 */
package cn.talvetra.myweixin.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvetra.myweixin.tool.DownloadAppUtil;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

public class SettingActivity extends BaseActivity {
	private TextView name;
	private EditText nameEdit;
	private LinearLayout btom;
	private TextView inf_my_hao;

	private Button btn_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These lookups find views only if super.onCreate has already set the content view, so
		// they must stay after that call.
		name = (TextView) findViewById(R.id.inf_my_name);
		nameEdit = (EditText) findViewById(R.id.inf_my_name_edit);
		btom = (LinearLayout) findViewById(R.id.btom);
		inf_my_hao=(TextView)findViewById(R.id.inf_my_hao);
		btn_name=(Button)findViewById(R.id.btn_name);
		// Read once here; checkup sends this value to the server, so it reflects the installed
		// package for the activity's whole lifetime.
		vname=getVersionName();		
		inf_my_hao.setText(vname);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}
	private String vname = "";
	/**
	 * Written on checkup's worker thread just before message 2 is posted, and read by the handler
	 * when it starts the download.
	 */
	private String downurl = "";
	
	/**
	 * Returns versionName. "1.0" is returned only when the package
	 * lookup throws.
	 */
	public String getVersionName(){
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
			// The package name is this app's own, so the lookup normally succeeds and the fallback
			// below is reached only through the exception.
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "1.0";
	}
	
	/**
	 * Enters edit mode: it shows the editor row and field and hides the label and button; queding
	 * (on a non-empty save) and quxiao restore the opposite state.
	 */
	public void clickname(View view) {
		btom.setVisibility(View.VISIBLE);
		nameEdit.setVisibility(View.VISIBLE);
		name.setVisibility(View.GONE);
		btn_name.setVisibility(View.GONE);
	}

	/**
	 * Reply handling: null sends code 3, text containing "ok" sends code 1, and other text
	 * containing "http" is kept as the download URL and sends code 2. Non-null text with neither
	 * sends no message, so the user sees nothing.
	 */
	public void checkup(View view){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String checkurl="http://203.0.113.10/vx/checkupdate.php?vname="+vname;
				String jsonStr = UserDate.HttpGetString(checkurl);
				if (jsonStr!=null && jsonStr.contains("ok")==false) {
					// Anything other than "ok" is the download URL of a newer version
					downurl=jsonStr;
					if (downurl.contains("http")) {
						// UI work is not done on this worker thread; the message carries it to
						// handler.
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}else if(jsonStr!=null && jsonStr.contains("ok")){
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	public void queding(View view) {
		String qHao = nameEdit.getText().toString();
		// Only an exactly empty string is rejected; whitespace-only input is saved as typed.
		if(qHao.equals("")){
			Toast.makeText(this,"服务号不能为空", Toast.LENGTH_SHORT).show();
		}else{
			SharedPreferences mPreferences = getSharedPreferences("MYTOYDATA",MODE_PRIVATE);
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString("QUDAOHAO", nameEdit.getText().toString());
			// commit writes synchronously before the success toast, so the value is on disk when
			// the toast appears.
			editor.commit();
			Toast.makeText(this,"保存成功", Toast.LENGTH_SHORT).show();
			btom.setVisibility(View.GONE);
			nameEdit.setVisibility(View.GONE);
			name.setVisibility(View.VISIBLE);
			btn_name.setVisibility(View.VISIBLE);
		}
	}
	public void quxiao(View view) {
		btom.setVisibility(View.GONE);
		nameEdit.setVisibility(View.GONE);
		name.setVisibility(View.VISIBLE);
		btn_name.setVisibility(View.VISIBLE);
	}
	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the activity, which
	 * is where checkup's messages are then handled.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String jsonStr=(String)msg.obj;
				Toast.makeText(SettingActivity.this, "此微信号在：" + jsonStr+ "已经用过", 1000).show();
				break;
			case 1:
				Toast.makeText(SettingActivity.this, "当前为最新版本，不用更新", 1000).show();
				break;
			case 2:
				Toast.makeText(SettingActivity.this, "开始更新下载",1000).show();
				// Uses downurl as set by the worker before it posted this message.
				DownloadAppUtil.downloadWithAutoInstall(SettingActivity.this, downurl, "mytboywx.apk", "超级微信更新", "让我们一起创造神话！");
				
				break;

			case 3:
				Toast.makeText(SettingActivity.this, "服务器未响应，请检查网络!",1000).show();
				break;
			}
		}
	};
}
