/*
 * Shows a popup layout: taps on its main layout only show a toast hint, while touches that no view
 * consumes reach onTouchEvent and finish the activity.
 */
package cn.talvetra.myweixin;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tds.andliumang.R;

// 主页随便显示的框
// 弹窗页面
public class MainTopRightDialog extends Activity {
    private LinearLayout layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_top_right_dialog);

        layout = (LinearLayout)findViewById(R.id.main_dialog_layout);
        // Because this listener consumes taps on the layout, those taps never reach onTouchEvent,
        // so tapping inside the popup keeps it open.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！",
                        Toast.LENGTH_SHORT).show();

            }
        });
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击窗口外部时关闭
		this.finish();
		return true;
	}

}
