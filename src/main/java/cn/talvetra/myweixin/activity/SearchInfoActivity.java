/*
 * Shows the activity_search_info layout and colours the status bar on API 23 and up. The view
 * fields and the static title are declared here but onCreate does not look any of them up.
 */
package cn.talvetra.myweixin.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvetra.myweixin.tool.RoundRectImageView;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

public class SearchInfoActivity extends BaseActivity {
    private RoundRectImageView my_pic;
    private TextView my_name;
    private TextView my_name2;
    private TextView my_wxhao;
    private ImageView sex;
    private TextView my_add;
    /**
     * Fixed at four slots each, one per preview entry in the layout.
     */
    private RelativeLayout[] pyqrelat = new RelativeLayout[4];
    private ImageView[] pic = new ImageView[4];
    private ImageView[] shipin = new ImageView[4];
    /**
     * Static, so a value assigned from elsewhere is held for the whole process.
     */
    public static String title = "";

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exceptions from setting the status bar colour are ignored, so older or unusual devices
        // keep the default colour.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.while_color));

            }
        } catch (Exception e) {
        }

    }

    /**
     * Bound from the layout's back button.
     */
    public void back(View view) {
        finish();
    }

}
