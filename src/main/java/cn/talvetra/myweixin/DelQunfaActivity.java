/*
 * Deletes the item at UserDate.position from one of four shared lists, chosen by UserDate.deltype:
 * group-send records (0), conversations (1), friends (2) or friend-circle posts (3). Each case
 * removes the item from its DAO and from the in-memory list, then refreshes the owning adapter
 * through static fields. The screen closes in every case, so callers must set deltype and position
 * before starting it.
 */
package cn.talvetra.myweixin;

import android.os.Bundle;
import android.view.View;

import cn.talvetra.myweixin.activity.FrientCircleActivity;
import cn.talvetra.myweixin.data.FrientCircleDao;
import cn.talvetra.myweixin.data.MyFriendDao;
import cn.talvetra.myweixin.data.QunfaDao;
import cn.talvetra.myweixin.data.TalkDao;
import cn.talvetra.myweixin.tool.MyLog;
import cn.talvetra.myweixin.tool.RandomName;
import cn.talvetra.myweixin.tool.User;
import cn.talvetra.myweixin.tool.UserDate;
import cn.talvetra.myweixin.utils.BaseActivity2;

import com.tds.andliumang.R;

public class DelQunfaActivity extends BaseActivity2 {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.delqunfa;
	}

	/**
	 * Cancel closes the screen without changing anything.
	 */
	public void quxiao(View v) {
		finish();
	}

	public void btn_del(View v) {
		switch (UserDate.deltype) {
		case 0:
			QunfaDao.getInstance(DelQunfaActivity.this).delete(UserDate.mylistbean.get(UserDate.position).getPic(),
					UserDate.mylistbean.get(UserDate.position).getText());
			UserDate.mylistbean.remove(UserDate.position);
			QunfaActivity.adapter.notifyDataSetChanged();
			// An emptied list swaps the list view for the empty-state layout.
			if (UserDate.mylistbean == null || UserDate.mylistbean.size() < 1) {
				QunfaActivity.qunfarelat.setVisibility(View.GONE);
				QunfaActivity.qunfalinear.setVisibility(View.VISIBLE);
			} else {
				QunfaActivity.qunfarelat.setVisibility(View.VISIBLE);
				QunfaActivity.qunfalinear.setVisibility(View.GONE);
			}
			break;
		case 1:
			MyLog.e(getClass().getSimpleName(),"UserDate.position="+UserDate.position+"UserDate.wxlist.size()="+ UserDate.wxlist.size()+"UserDate.wxlisttemp="+UserDate.wxlisttemp.size());
			if (UserDate.wxlisttemp != null && UserDate.wxlisttemp.size() > 0) {
				// The loop breaks after the first pyname match, so the indices shifted by the
				// removal are never visited.
				for (int i = 0; i < UserDate.wxlisttemp.size(); i++) {
					if (UserDate.wxlisttemp.get(i).getPyname().equals(UserDate.wxlist.get(UserDate.position).getPyname())) {
						UserDate.wxlisttemp.remove(i);
						break;
					}
				}
			}
			// The name is read before the next line removes the entry.
			TalkDao.getInstance(DelQunfaActivity.this).delete(UserDate.wxlist.get(UserDate.position).getPyname());
			UserDate.wxlist.remove(UserDate.position);
			UserDate.wxadapter.notifyDataSetChanged();
			break;
		case 2:
			// listtemp is offset by 4 from list, so list position 6 maps to listtemp index 2. The
			// last list entry is a count label and is rebuilt: a list of 10 drops to 9, then to 8,
			// and the new label reads "4位联系人".
			MyFriendDao.getInstance(DelQunfaActivity.this).delete(UserDate.listtemp.get(UserDate.position-4).getName());
			UserDate.listtemp.remove(UserDate.position-4);
			UserDate.list.remove(UserDate.position);
			UserDate.list.remove(UserDate.list.size() - 1);
			UserDate.list.add(new User((UserDate.list.size() - 4) + "位联系人", RandomName.getpic()));
			UserDate.adapter.notifyDataSetChanged();
			break;
		case 3:
			// The bounds check skips the delete when the position is no longer valid.
			if (FrientCircleActivity.bean != null && FrientCircleActivity.bean.size() > UserDate.position) {
				FrientCircleDao.getInstance(this).delete(FrientCircleActivity.bean.get(UserDate.position));
				FrientCircleActivity.bean.remove(UserDate.position);
				if (FrientCircleActivity.mWeChatAdapter != null) {
					FrientCircleActivity.mWeChatAdapter.notifyDataSetChanged();
				}
			}

			break;
		default:
			break;
		}
		finish();
	}

}
