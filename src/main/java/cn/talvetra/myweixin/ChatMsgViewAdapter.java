/*
 * Binds a list of ChatMsgEntity to chat rows, using a left layout when getMsgType is true and a
 * right layout when it is false, and reuses rows through a ViewHolder stored as the view's tag.
 * Each row shows one of three things: a red-packet card when the text is "红包", a picture when the
 * text names a png or jpg, or plain text. Top margins change depending on whether a send time is
 * shown. Touching the card or picture opens a red-packet screen or an image viewer. Binding an
 * entity that is marked clicked also rewrites the summary of the conversation at
 * UserDate.position, in memory and in TalkDao.
 */
package cn.talvetra.myweixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvetra.myweixin.activity.HongBaoActivity;
import cn.talvetra.myweixin.activity.HongbaoLinquActivity2;
import cn.talvetra.myweixin.activity.SpaceImageDetailActivity2;
import cn.talvetra.myweixin.data.TalkDao;
import cn.talvetra.myweixin.tool.MyLog;
import cn.talvetra.myweixin.tool.RoundRectImageView;
import cn.talvetra.myweixin.tool.UniCode;
import cn.talvetra.myweixin.tool.UserDate;

import com.tds.andliumang.R;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgViewAdapter extends BaseAdapter {

	
	private static final String TAG = ChatMsgViewAdapter.class.getSimpleName();


	/**
	 * getItemViewType returns these two values and getViewTypeCount reports 2, so the list hands a
	 * recycled row back only to items of the same type.
	 */
	public interface IMsgViewType
	{
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}
	
	private List<ChatMsgEntity> coll;
	private LayoutInflater mInflater;

	
	private Context ctx;
	
	/**
	 * The list reference is kept as given, so callers that change it must call
	 * notifyDataSetChanged afterwards.
	 */
	public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> coll) {
		ctx = context;
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return coll.size();
	}

	public Object getItem(int position) {
		return coll.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	public int getItemViewType(int position) {
		ChatMsgEntity entity = coll.get(position);
		
		if (entity.getMsgType()) {
			return IMsgViewType.IMVT_COM_MSG;
		}else{
			return IMsgViewType.IMVT_TO_MSG;
		}
		
	}

	public int getViewTypeCount() {
        return 2;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final ChatMsgEntity entity = coll.get(position);
		boolean isComMsg = entity.getMsgType();
		if (convertView == null) {
			if (isComMsg) {
				convertView = mInflater.inflate(
						R.layout.chatting_item_msg_text_left, null);
			} else {
				convertView = mInflater.inflate(
						R.layout.chatting_item_msg_text_right, null);
			}
			// The child views are looked up only once per inflated row; later binds read them back
			// from the tag.
			viewHolder = new ViewHolder();
			viewHolder.mypic = (RoundRectImageView) convertView.findViewById(R.id.iv_userhead);
			viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			viewHolder.relatcon = (RelativeLayout) convertView.findViewById(R.id.relatcon);
			viewHolder.con_ima = (ImageView) convertView.findViewById(R.id.picimage);
			viewHolder.hongbaoliner = (LinearLayout) convertView.findViewById(R.id.hongbaolinear);
			viewHolder.hongbaotext = (TextView) convertView.findViewById(R.id.hongbaotext);
			viewHolder.isComMsg = isComMsg;
			convertView.setTag(viewHolder);
		} else {
			// Because the view types match isComMsg, a recycled row was inflated from the same
			// left or right layout, so the held views fit it.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UniCode.setImageView( ctx,viewHolder.mypic, entity.getPath());
		// These three LayoutParams objects are changed in place and set back below. Every branch
		// assigns the top margins, so a recycled row never keeps margins from an earlier item.
		final RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams)viewHolder.mypic.getLayoutParams();
		final RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams)viewHolder.relatcon.getLayoutParams();
		final RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)viewHolder.con_ima.getLayoutParams();
		
		// A non-empty date shows the time label and pushes the avatar down 40dp under it. The
		// bubble and image go down 39dp on left rows and 40dp on right rows.
		if(entity.getDate() !=null && entity.getDate().length()>0)
		{
			viewHolder.tvSendTime.setVisibility(View.VISIBLE);
			viewHolder.tvSendTime.setText(entity.getDate());
			headParams.topMargin = UniCode.dip2px(ctx, 40);
			if(entity.getMsgType())
			{
				contentParams.topMargin = UniCode.dip2px(ctx, 39);
				imageParams.topMargin = UniCode.dip2px(ctx, 39);
			}else
			{
				contentParams.topMargin = UniCode.dip2px(ctx, 40);
				imageParams.topMargin = UniCode.dip2px(ctx, 40);
			}
			
		}else
		{
			if(entity.getMsgType())
			{
				headParams.topMargin = UniCode.dip2px(ctx, 1);
				imageParams.topMargin = UniCode.dip2px(ctx, 1);
			}else
			{
				headParams.topMargin = UniCode.dip2px(ctx, 0);
				imageParams.topMargin = UniCode.dip2px(ctx, 0);
			}
			contentParams.topMargin = UniCode.dip2px(ctx, 0);
			viewHolder.tvSendTime.setVisibility(View.GONE);
		}
		viewHolder.mypic.setLayoutParams(headParams);
		viewHolder.relatcon.setLayoutParams(contentParams);
		/***
		 * 
		 * entity.getName()用户名称
		 * entity.getDate()用户时间
		 * entity.getText()用户聊天内容图片是没得到type状态在下面显示判断
		 * entity.getPath()用户头像
		 *  */
		
		viewHolder.tvUserName.setText(entity.getName());
		// The exact text "红包" marks a red packet. It hides the bubble and shows a 210x78dp card
		// whose image depends on whether the packet has been opened.
		if(entity.getText().equals("红包"))
		{
			viewHolder.relatcon.setVisibility(View.GONE);
			viewHolder.con_ima.setVisibility(View.VISIBLE);
			imageParams.height = UniCode.dip2px(ctx, 78);
			imageParams.width = UniCode.dip2px(ctx, 210);
			imageParams.leftMargin = UniCode.dip2px(ctx, 5);
			if(!entity.isIsclick()){
				viewHolder.con_ima.setImageResource(R.drawable.charhb_off);
			}else{
				viewHolder.con_ima.setImageResource(R.drawable.charhb_linqu_off);
			}
		}else if(entity.getText().contains("png") || entity.getText().contains("jpg")){
			imageParams.leftMargin = UniCode.dip2px(ctx, 10);
			viewHolder.relatcon.setVisibility(View.GONE);
			viewHolder.con_ima.setVisibility(View.VISIBLE);
			Bitmap bitmap = UniCode.GetImageBitmap( ctx,entity.getText());
			if(bitmap!=null){
				// The height is fixed at 135dp and the width keeps the bitmap's aspect ratio. For
				// example, if dip2px(ctx, 135) is 270, a 400x300 bitmap gives 1.333 × 270 = 360px
				// wide.
				int mBitmapWidth = (int)(1.0f * bitmap.getWidth() / bitmap.getHeight() * UniCode.dip2px(ctx, 135));
				imageParams.height = UniCode.dip2px(ctx, 135);
				imageParams.width = mBitmapWidth;
				MyLog.e("onCreate", imageParams.width+",mHeight="+imageParams.height);
				// Corners are rounded with a 3dp radius at the computed size before the bitmap is
				// shown.
				Bitmap output = UniCode.getRoundBitmapByShader(UniCode.GetImageBitmap( ctx,entity.getText()), imageParams.width, imageParams.height, UniCode.dip2px(ctx, 3),0);
				viewHolder.con_ima.setImageBitmap(output);
			}
		}else {
			viewHolder.con_ima.setVisibility(View.GONE);
			viewHolder.relatcon.setVisibility(View.VISIBLE);
			UniCode.SetTextView( ctx,viewHolder.tvContent, entity.getText());
		}
		viewHolder.con_ima.setLayoutParams(imageParams);
		
		final String headpath = entity.getPath();
		final String name = entity.getName();
		final String con_text = entity.getText();
		// The listener returns true for every event, so it consumes the whole touch and nothing
		// else on the image view receives it.
		viewHolder.con_ima.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				
				// On release, a red-packet card opens HongbaoLinquActivity2 if the packet was
				// already opened, otherwise HongBaoActivity. Both paths set isclick to true, so
				// the next bind shows the opened card and the summary line. Any other content
				// opens the image viewer.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					MyLog.e("test", "cansal button ---> up");
					if (con_text.equals("红包")){
						if(entity.isIsclick()){
							((ImageView)v).setImageResource(R.drawable.charhb_linqu_off);
							Intent intent = new Intent(ctx, HongbaoLinquActivity2.class);
							intent.putExtra("isclick", true);
							entity.setIsclick(true);
							intent.putExtra("headpath", headpath);
							intent.putExtra("headname", name);
							ctx.startActivity(intent);
						}else{
							((ImageView)v).setImageResource(R.drawable.charhb_off);
							Intent intent = new Intent(ctx, HongBaoActivity.class);
							intent.putExtra("isclick", false);
							entity.setIsclick(true);
							intent.putExtra("headpath", headpath);
							intent.putExtra("headname", name);
							ctx.startActivity(intent);
						}
					}else{
						ArrayList<String> lists = new ArrayList<String>();
						
						lists.add(con_text);
						Intent intent = new Intent(ctx, SpaceImageDetailActivity2.class);
						intent.putExtra("images", lists);
						intent.putExtra("position", 0);
						// The view's screen position and size go to the viewer.
						// overridePendingTransition needs ctx to be an Activity for this cast to
						// succeed.
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						intent.putExtra("locationX", location[0]);
						intent.putExtra("locationY", location[1]);
						intent.putExtra("width", v.getWidth());
						intent.putExtra("height", v.getHeight());
						ctx.startActivity(intent);
						((Activity) ctx).overridePendingTransition(0, 0);
					}
				}
				// On press, a red-packet card switches to its pressed image; the release branch
				// above puts back the normal one.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					MyLog.e("test", "cansal button ---> down");
					if (con_text.equals("红包")){
						if(entity.isIsclick()){
							((ImageView)v).setImageResource(R.drawable.charhb_linqu_on);
						}else{
							((ImageView)v).setImageResource(R.drawable.charhb_on);
						}
					}
				}
				return true;
			}
		});
		
		// On every bind of an opened packet, this writes the summary text and current time to the
		// wxlist entry at UserDate.position and saves them through TalkDao. That entry is chosen
		// by the shared index, not by this row.
		if(entity.isIsclick()){
			viewHolder.hongbaoliner.setVisibility(View.VISIBLE);
			UniCode.SetTextView( ctx,viewHolder.hongbaotext, "[红包]" + "你领取了" + entity.getName() + "的");
			String content = "你领取了" + entity.getName() + "的红包";
			UserDate.wxlist.get(UserDate.position).setMesinfo(content);
			long currentTime = System.currentTimeMillis();
			UserDate.wxlist.get(UserDate.position).setTime(UniCode.getNowTime(currentTime));
			int num = UserDate.wxlist.get(UserDate.position).getInfonum();
			TalkDao.getInstance(ctx).update(name, headpath, content, UniCode.getNowTime(currentTime), num, name);
		}else{
			viewHolder.hongbaoliner.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * isComMsg records which layout the row was inflated from.
	 */
	static class ViewHolder {
		public RoundRectImageView mypic ;
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent; 
		public RelativeLayout relatcon;
		public ImageView con_ima;
		public LinearLayout hongbaoliner;
		public TextView hongbaotext;
		
		public boolean isComMsg = true;
	}

}
