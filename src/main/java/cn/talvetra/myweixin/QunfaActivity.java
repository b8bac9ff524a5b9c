/*
 * Lists the group-send records held in UserDate.mylistbean. onCreate binds MylistAdapter to that
 * shared list once. onResume re-reads the list each time the screen returns, because other screens
 * add and remove records while this one is stopped. It then chooses between the list view and the
 * empty-state layout.
 */
package cn.talvetra.myweixin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.talvetra.myweixin.tool.MyListView;
import cn.talvetra.myweixin.tool.MylistAdapter;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

/**
 * Group-send list: the records of UserDate.mylistbean, or the empty state when there are none.
 * The static views are also updated by DelQunfaActivity and DialogActivity.
 */
public class QunfaActivity extends BaseActivity {
    public static MyListView mylistiew;
    public static MylistAdapter adapter;
    public static RelativeLayout qunfarelat;
    public static LinearLayout qunfalinear;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qunfa;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mylistiew = (MyListView) findViewById(R.id.mylistiew);
        qunfarelat = (RelativeLayout) findViewById(R.id.qunfarelat);
        qunfalinear = (LinearLayout) findViewById(R.id.qunfalinear);
        adapter = new MylistAdapter(this, UserDate.mylistbean);
        mylistiew.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh happens here because, when NewQunfaActivity returns with CLEAR_TOP, this
        // instance is reused and onCreate does not run again.
        adapter.notifyDataSetChanged();
        if (UserDate.mylistbean.size() > 0) {
            qunfarelat.setVisibility(View.VISIBLE);
            qunfalinear.setVisibility(View.GONE);
            // getCount() - 1 is the last row, which holds the newest record appended by
            // NewQunfaActivity.
            mylistiew.setSelection(adapter.getCount() - 1);
        } else {
            qunfarelat.setVisibility(View.GONE);
            qunfalinear.setVisibility(View.VISIBLE);
        }
    }

    public void back(View v) {
        finish();
    }

    public void qunfaset(View v) {
        startActivity(new Intent(this, QunfaSetActivity.class));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
