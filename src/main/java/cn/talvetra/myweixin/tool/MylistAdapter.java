/*
 * Binds MylistBean records to recycled itemqunfa rows, showing the recipient count, names with
 * inline drawables, either the text or a picture, and a time label chosen by ReturnTime. Each
 * row's click, long click and button store the row index in the static UserDate.position before
 * starting an activity, and that field is how the chosen row is handed on.
 */
package cn.talvetra.myweixin.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvetra.myweixin.DelQunfaActivity;
import cn.talvetra.myweixin.QunfaAllActivity;
import cn.talvetra.myweixin.QunfaImaActivity;

import com.tds.andliumang.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class MylistAdapter extends BaseAdapter {
	
	private List<MylistBean> list=null;
	private Context mContext;
	static final class ViewHolder {
		 TextView time;
		 TextView shoujianshu;
		 TextView renname;
		 ImageView qunfapic;
		 TextView qunfatext;
		 LinearLayout linear;
		 Button btn;
		 RelativeLayout imageLayout;
	}

	public MylistAdapter(Context mcontext,List<MylistBean> list) {
		this.mContext=mcontext;
		this.list=list;
	}
	@Override
	public int getCount() {		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		 // New rows are inflated and their child views looked up once. Recycled rows reuse the
		 // holder from the tag, so every field below must be reset for each position.
		 if (convertView == null) {
	          holder = new ViewHolder();
	          view =(LayoutInflater.from(mContext).inflate(R.layout.itemqunfa, null));
	          holder.time =(TextView) view.findViewById(R.id.qunfa_time);
	          holder.shoujianshu = (TextView)view.findViewById(R.id.shoujianshu);
	          holder.renname= (TextView) view.findViewById(R.id.renname);
	          holder.qunfapic= (ImageView) view.findViewById(R.id.qunfapic);
	          holder.qunfatext=(TextView) view.findViewById(R.id.qunfatext);
	          holder.linear=(LinearLayout)view.findViewById(R.id.qufa_linear);
	          holder.btn=(Button)view.findViewById(R.id.btn);	          
	          holder.imageLayout = (RelativeLayout) view.findViewById(R.id.imageLayout);
	          view.setTag(holder);//绑定ViewHolder对象
	        }else{
	          view=convertView;
	          holder=(ViewHolder) view.getTag();	//取出ViewHolder对象
	        }
		 	holder.shoujianshu.setText(list.get(position).getNum()+"位收件人:");
		 	String namei=list.get(position).getName();
		 	if(namei.contains("#")){
		 		namei=namei.replace("#", "");
	        }
		 	Spanned sd= Html.fromHtml(namei,  
					  new Html.ImageGetter() {  
					        @Override  
					          public Drawable getDrawable(String source) {  
					        	// Each img src in the name must be a numeric resource id, or
					        	// parseInt throws NumberFormatException; the images are drawn at
					        	// 40 by 40 pixels.
					        	int id=Integer.parseInt(source);
					        	Drawable  drawable  =  mContext.getResources().getDrawable(id,null);  
								drawable.setBounds(0,  0, 40, 40);
								return drawable;  
					          }  
					  }, 
					    null); 
		 	holder.renname.setText(sd);
		 	//把文字表情方法提取了出来 自定义了一个类
		 	UniCode.SetTextView(mContext, holder.qunfatext, list.get(position).getText());
		 	
		 	// Empty text means a picture message: the text view is hidden and the image is shown,
		 	// otherwise the reverse.
		 	if(list.get(position).getText().equals("")){
		 		holder.qunfatext.setVisibility(View.GONE);
		 		holder.qunfapic.setVisibility(View.VISIBLE);
		 	}else{
		 		holder.qunfatext.setVisibility(View.VISIBLE);
		 		holder.qunfapic.setVisibility(View.GONE);
		 	}
	        // A non-empty pic is decoded as a file path; without one, the bundled asset
	        // avator/100000.jpg is shown, and an I/O failure only prints a stack trace.
	        if(!list.get(position).getPic().equals("")){
	        	Bitmap bitmap = BitmapFactory.decodeFile( list.get(position).getPic());
	            holder.qunfapic.setImageBitmap(bitmap);
		 	}else{		 		
				try {
					InputStream in = mContext.getAssets().open("avator/100000.jpg");
					Drawable d = Drawable.createFromStream(in,null);
					in.close();
					holder.qunfapic.setImageDrawable(d);
				} catch (IOException e) {
					e.printStackTrace();
				}
		 	}
	        String retime=ReturnTime(position);
	        holder.time.setText(retime);
	        Log.i("myinfo", "retime="+retime);
	        if(retime.equals("")){
	        	holder.time.setVisibility(View.GONE);
	        }else{
	        	holder.time.setVisibility(View.VISIBLE);
	        }
	        holder.linear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					// The row index reaches QunfaImaActivity through the static UserDate.position.
					UserDate.position=position;
					Intent intent=new Intent(mContext, QunfaImaActivity.class);
					mContext.startActivity(intent);
				}
			});
	        holder.linear.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// Sets deltype to 0 before opening DelQunfaActivity; returning true stops a
					// plain click from also firing.
					UserDate.deltype=0;
					UserDate.position=position;
					Intent intent=new Intent(mContext, DelQunfaActivity.class);
					mContext.startActivity(intent);
					return true;
				}
			});
	        holder.btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UserDate.position=position;
					Intent intent_c=new Intent(mContext,QunfaAllActivity.class);
					mContext.startActivity(intent_c);
				}
			});
		return view;
	}
	/**
	 * Returns empty for an empty time and the raw string for a non-numeric time. Otherwise it
	 * returns an HH:mm label in GMT+8, or empty when the previous row is under five minutes
	 * earlier.
	 */
	private String ReturnTime(int position){
		if(list.get(position).getTime().equals("")){
			return "";
		}
		if(RandomName.isInteger(list.get(position).getTime())){
			long Stime = Long.valueOf(list.get(position).getTime());
			if (position - 1 > -1) {
				long lastTime =0;
				// A non-numeric previous time leaves lastTime at 0, so the gap is huge and the
				// label is shown.
				if (RandomName.isInteger(list.get(position - 1).getTime())){
					lastTime = Long.valueOf((list.get(position - 1).getTime()));
				}
				// Converts millisecond timestamps to a gap in seconds: rows 240000 ms apart give
				// 240, below 300, so the label is hidden.
				long jiangetime = (Stime - lastTime) / 1000;
				// hide the time when within 5 minutes of the previous item
				if (jiangetime < 5 * 60) {
					return "";
				}
			}
			
			Calendar now=Calendar.getInstance();
			now.setTimeInMillis(Stime);
			// The zone is applied after the instant is set, and the fields read below are computed
			// in GMT+8.
			now.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			int hour;
			// AM_PM 0 keeps HOUR (0 to 11); in the afternoon 12 is added, so 1:05 PM becomes hour
			// 13.
			if(now.get(Calendar.AM_PM)==0){
				hour=now.get(Calendar.HOUR);
			}else{
				hour=now.get(Calendar.HOUR)+12;
			}
			int minute=now.get(Calendar.MINUTE);
			String retime = "";
			// Both parts are zero-padded: hour 9, minute 5 gives 09:05.
			if(hour<10){
				retime+="0";
			}
			if (minute<10) {
				retime+=hour+":0"+minute;
			}else{
				retime+=hour+":"+minute;
			}
			return retime;
		}
		
		return list.get(position).getTime();
	}
}
