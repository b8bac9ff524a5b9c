/*
 * Reads the record at UserDate.position in UserDate.mylistbean, so that index must be valid before
 * this screen starts.
 */
package cn.talvetra.myweixin;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.talvetra.myweixin.tool.MylistBean;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

/**
 * The full recipient list of group-send record UserDate.position, one name a line.
 */
public class QunfaAllActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qunfa_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MylistBean bean = UserDate.mylistbean.get(UserDate.position);
        ((TextView) findViewById(R.id.allnum)).setText(bean.getNum() + "位收件人");
        // Drops every "#" and turns each "、" separator into <br>, which Html.fromHtml renders as a
        // line break: "A、B" shows A above B.
        String names = bean.getName().replace("#", "").replace("、", "<br>");
        ((TextView) findViewById(R.id.allname)).setText(Html.fromHtml(names));
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
