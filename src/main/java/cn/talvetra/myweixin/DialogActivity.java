package cn.talvetra.myweixin;

import android.view.View;

import cn.talvetra.myweixin.data.QunfaDao;
import cn.talvetra.myweixin.data.TalkDao;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.utils.BaseActivity2;

import com.tds.andliumang.R;

public class DialogActivity extends BaseActivity2 {
	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog;
	}

	public void quxiao(View v) {
		finish();
	}

	/**
	 * Clears every group-send record, both in the table and in memory. It then drops the first
	 * "群发助手" conversation from wxlist, wxlisttemp and TalkDao, tells the chat list's adapter, and
	 * breaks at once so the shifted indices are never visited.
	 */
	public void sureclean(View v) {
		QunfaDao.getInstance(DialogActivity.this).clearTable();
		UserDate.mylistbean.clear();
		if (UserDate.wxlist != null && UserDate.wxlist.size() > 0) {
			for (int i = 0; i < UserDate.wxlist.size(); i++) {
				if (UserDate.wxlist.get(i).getPyname().equals("群发助手")) {
					UserDate.wxlisttemp.remove(UserDate.wxlist.remove(i));
					TalkDao.getInstance(DialogActivity.this).delete("群发助手");
					if (UserDate.wxadapter != null)
						UserDate.wxadapter.notifyDataSetChanged();
					break;
				}
			}
		}
		QunfaActivity.adapter.notifyDataSetChanged();
		// mylistbean was just cleared, so this always shows the empty placeholder.
		if (UserDate.mylistbean == null || UserDate.mylistbean.size() < 1) {
			QunfaActivity.qunfarelat.setVisibility(View.GONE);
			QunfaActivity.qunfalinear.setVisibility(View.VISIBLE);
		} else {
			QunfaActivity.qunfarelat.setVisibility(View.VISIBLE);
			QunfaActivity.qunfalinear.setVisibility(View.GONE);
		}
		finish();
	}

}
