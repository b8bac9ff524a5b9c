/*
 * Binds a list of FrientCircleBean posts to list rows. Each row shows an avatar, name, text with a
 * collapse toggle, optional location, time, a delete label for the user's own posts, likes,
 * comments and an image grid. Views are recycled: the ViewHolder and the toggle and line-count
 * listeners are made once per inflated row. Click handlers and content are rebound on every
 * getView call because they depend on the row's position. Tap and long press put the position into
 * static UserDate fields and start another activity with no extras, while tapping an image opens
 * SpaceImageDetailActivity with the URL list, index and on-screen bounds of the cell.
 */
package cn.talvetra.myweixin.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvetra.myweixin.DelQunfaActivity;
import cn.talvetra.myweixin.activity.AddFrientCircleActivity;
import cn.talvetra.myweixin.activity.FrientCircleActivity;
import cn.talvetra.myweixin.activity.SpaceImageDetailActivity;
import cn.talvetra.myweixin.activity.bean.FrientCircleBean;
import cn.talvetra.myweixin.activity.widget.NoScrollGridView;
import cn.talvetra.myweixin.tool.MyLog;
import cn.talvetra.myweixin.tool.RoundRectImageView;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.tool.UserDate;

import com.tds.andliumang.R;

import java.util.ArrayList;
import java.util.List;

public class FrientCircleAdapter extends BaseAdapter{
	private Context mContext;
	private List<FrientCircleBean> mList;

	
	public FrientCircleAdapter(Context context) {
		super();
		this.mContext = context;
	}
	
	/**
	 * Must be called before the adapter is shown, since getCount reads mList without a null check;
	 * the list is kept by reference, so later edits to it are what the next layout reads.
	 */
	public void setData(List<FrientCircleBean> mList){
		
		this.mList = mList;
	}
	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public FrientCircleBean getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row id is just its index, so it changes when items before it are added or removed.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Only a freshly inflated row gets a new holder and listeners; a recycled row reuses the
		// holder stored in its tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.friends_circle_item, parent,false);
			holder.alllayout=(LinearLayout) convertView.findViewById(R.id.container);
			holder.gridView=(NoScrollGridView) convertView.findViewById(R.id.gridView);
			holder.headima=(RoundRectImageView) convertView.findViewById(R.id.pic);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			holder.content=(TextView) convertView.findViewById(R.id.content);
			holder.itemadd=(TextView) convertView.findViewById(R.id.itemadd);
			holder.del=(TextView) convertView.findViewById(R.id.del);
			holder.time=(TextView) convertView.findViewById(R.id.time);

			holder.itemplqun=(LinearLayout) convertView.findViewById(R.id.itemplqun);
			holder.tv_share_names = (TextView) convertView.findViewById(R.id.tv_share_names);
			holder.comment_container = (LinearLayout) convertView.findViewById(R.id.comment_container);
			holder.line = (ImageView) convertView.findViewById(R.id.line);
			holder.tv_comment_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
			holder.txt_state = (TextView) convertView.findViewById(R.id.txt_state);
			// Final copy so the anonymous listeners can capture it; the holder belongs to this
			// view, so the listeners stay correct whichever post the view shows later.
			final ViewHolder holder1=holder;
				// The content's max line count doubles as the toggle state: 6 means collapsed, so
				// a tap sets 100 lines, and any other value goes back to 6.
				holder.txt_state.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						/**进行判断现在是什么状态*/
						if(holder1.content.getMaxLines() == 6){
							//展开
							holder1.content.setMaxLines(100);
							holder1.txt_state.setText("收起");
						}else{
							//收起
							holder1.content.setMaxLines(6);
							holder1.txt_state.setText("全文");
						}
					}
				});
			// Runs after each layout pass, once the text is measured: content that wraps to 8
			// lines shows the toggle, 4 lines hides it; when expanded the count still exceeds 6,
			// so the toggle stays available to collapse again.
			holder.content.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// 获取TextView行数
							if (holder1.content.getLineCount() > 6) {
								// 行数大于6
								holder1.txt_state.setVisibility(View.VISIBLE);
							} else {
								holder1.txt_state.setVisibility(View.GONE);
							}
						}
					});
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Set on every bind, not just at inflation, because the captured position must be the row
		// the view currently shows.
		holder.alllayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The activity gets no extras, so the delete type and row are handed over only
				// through these static fields.
				UserDate.deltype=3;
				UserDate.position=position;
				Intent intent=new Intent(mContext,DelQunfaActivity.class);
				mContext.startActivity(intent);
				return true;
			}
		});
		holder.alllayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserDate.position=position;
				Intent intent=new Intent(mContext,AddFrientCircleActivity.class);
				mContext.startActivity(intent);
			}
		});
		final FrientCircleBean mFrientCircleBean=getItem(position);
		if(mFrientCircleBean!=null){
			UniCode.setImageView(mContext, holder.headima, mFrientCircleBean.headpath);
			UniCode.SetTextView(mContext, holder.name, mFrientCircleBean.name);
			UniCode.SetTextView(mContext, holder.content, mFrientCircleBean.content);

			// The location label is hidden when add is null or empty; SetTextView still runs with
			// the value either way.
			if(mFrientCircleBean.add != null && !mFrientCircleBean.add.equals("")){
				holder.itemadd.setVisibility(View.VISIBLE);
			}else{
				holder.itemadd.setVisibility(View.GONE);
			}
			UniCode.SetTextView(mContext, holder.itemadd, mFrientCircleBean.add);



			UniCode.SetTextView(mContext, holder.time, mFrientCircleBean.time);


			// The delete label appears only on posts whose name equals the current user's name;
			// name must be non-null here.
			if(mFrientCircleBean.name.equals(UserDate.myinfo.getName())){
				holder.del.setVisibility(View.VISIBLE);
			}else{
				holder.del.setVisibility(View.GONE);
			}

			// zanman and pinlun are compared with equals, so both must be non-null; an empty
			// string hides the likes row.
			if(mFrientCircleBean.zanman.equals("")){
				holder.itemplqun.setVisibility(View.GONE);
			}else{
				holder.itemplqun.setVisibility(View.VISIBLE);
				UniCode.SetTextView(mContext,holder.tv_share_names,mFrientCircleBean.zanman);
			}

			// The comment block and its separator line are hidden or shown together.
			if(mFrientCircleBean.pinlun.equals("")){
				holder.comment_container.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
			}else{
				holder.comment_container.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.VISIBLE);
				UniCode.SetTextView(mContext,holder.tv_comment_name,mFrientCircleBean.pinlun);
			}

			if(mFrientCircleBean.UserImgs != null && mFrientCircleBean.UserImgs.size()>0){
				holder.gridView.setVisibility(View.VISIBLE);
				//需要去掉九宫格点击时默认出现的颜色，否则体验不好
				holder.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				// One image gets a single column; four images get three like every other count, so
				// they lay out as a row of three and a row of one.
				if(mFrientCircleBean.UserImgs.size()==1){
					holder.gridView.setNumColumns(1);
				}else if(mFrientCircleBean.UserImgs.size()==4){
					holder.gridView.setNumColumns(3);
				}else{
					holder.gridView.setNumColumns(3);
				}
				// A new MyGridAdapter is built on every bind, since a recycled row may hold
				// another post's images.
				holder.gridView.setAdapter(new MyGridAdapter(mFrientCircleBean.UserImgs, mContext));
				final ArrayList<String> myurl=mFrientCircleBean.UserImgs;
				// Inside this listener position is the tapped image's index in the grid, shadowing
				// the row position.
				holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						MyLog.e("aaaaaaaa","position"+position+"="+myurl.get(position));

						// The cell's itemrelat layout supplies the width and height sent along
						// with the screen location.
						RelativeLayout mRelativeLayout=view.findViewById(R.id.itemrelat);
						Intent intent = new Intent(mContext, SpaceImageDetailActivity.class);
						intent.putExtra("images", myurl);
						intent.putExtra("position", position);

						// 缩放效果
						int[] location = new int[2];
						view.getLocationOnScreen(location);
						intent.putExtra("locationX", location[0]);
						intent.putExtra("locationY", location[1]);
						intent.putExtra("width", mRelativeLayout.getWidth());
						intent.putExtra("height", mRelativeLayout.getHeight());

						mContext.startActivity(intent);
						// 过渡动画
						FrientCircleActivity.myActivity.overridePendingTransition(0, 0);
					}
				});
			}else{
				holder.gridView.setVisibility(View.GONE);
			}


		}

		return convertView;
	}
	public class ViewHolder {
		RoundRectImageView headima;//头像
		TextView name;//昵称
		TextView content;//留言
		TextView itemadd;//位置

		TextView del;//删除
		TextView time;//时间
		NoScrollGridView gridView;

		LinearLayout mContentimg;
		LinearLayout itemplqun;

		TextView tv_share_names;
		/**评论*/
		LinearLayout comment_container;
		/**线*/
		ImageView line;
		/**评论人*/
		TextView tv_comment_name;
		LinearLayout alllayout;
		TextView txt_state;
	}

}
