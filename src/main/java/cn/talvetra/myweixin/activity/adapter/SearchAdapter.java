/*
 * Shows search results in two row kinds chosen by SearchBean.getType(). Type 0 rows, from
 * activity_search_part_2, stack an optional section title, an entry with icon, HTML name,
 * description and underline, and an optional "more" line. Type 1 rows, from
 * activity_search_part_3, show either a header or an account entry. Empty strings in a bean hide
 * the matching parts. Clicks open detail activities, passing the name or the bean through static
 * fields on those activity classes instead of Intent extras.
 */
package cn.talvetra.myweixin.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvetra.myweixin.activity.SearchGzhInfoActivity;
import cn.talvetra.myweixin.activity.SearchInfoActivity;
import cn.talvetra.myweixin.activity.SearchSGzhInfoActivity;
import cn.talvetra.myweixin.activity.bean.SearchBean;
import cn.talvetra.myweixin.tool.RoundImageView;
import cn.talvetra.myweixin.tool.RoundRectImageView;
import cn.talvetra.myweixin.tool.UniCode;

import com.tds.andliumang.R;

import java.util.List;

public class SearchAdapter extends BaseAdapter{
	private Context context;
	private List<SearchBean> list = null;

	/**
	 * The list is kept as passed; getCount and getView read it directly, so it must be non-null.
	 */
	public SearchAdapter(Context context,List<SearchBean> list) {
		this.context=context;
		this.list = list;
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

	@Override
	public int getViewTypeCount() {
		// ListView needs each getItemViewType result in 0..1 here, so getType must return only 0
		// or 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SearchBean bean = list.get(position);
		// A recycled view is cast to the holder of this row's type, so rows of type 0 and 1 must
		// not share recycled views: getItemViewType keeps them apart.
		switch (bean.getType()) {
			case 0: {
				ViewHolder viewHolder = null;
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView=LayoutInflater.from(context).inflate(R.layout.activity_search_part_2,null);
					viewHolder.top=(RelativeLayout) convertView.findViewById(R.id.top);
					viewHolder.catalog=(TextView) convertView.findViewById(R.id.catalog);
					viewHolder.tophenxian=(LinearLayout) convertView.findViewById(R.id.tophenxian);
					viewHolder.midd=(RelativeLayout) convertView.findViewById(R.id.midd);
					viewHolder.pic=(RoundRectImageView) convertView.findViewById(R.id.pic);
					viewHolder.name=(TextView) convertView.findViewById(R.id.name);
					viewHolder.con=(TextView) convertView.findViewById(R.id.con);
					viewHolder.btn=(Button) convertView.findViewById(R.id.btn);
					viewHolder.xiahuaxian=(LinearLayout) convertView.findViewById(R.id.xiahuaxian);

					viewHolder.more=(RelativeLayout) convertView.findViewById(R.id.more);
					viewHolder.searchimg=(ImageView) convertView.findViewById(R.id.searchimg);
					viewHolder.moretext=(TextView) convertView.findViewById(R.id.moretext);

					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// Title rules: "" hides both the title row and the separator; "无小标题" keeps the
				// separator but hides the title; any other text shows both.
				if(bean.getToptitle().equals("")){
					viewHolder.top.setVisibility(View.GONE);
					viewHolder.tophenxian.setVisibility(View.GONE);
				}else{
					viewHolder.tophenxian.setVisibility(View.VISIBLE);
					if(bean.getToptitle().equals("无小标题")){
						viewHolder.top.setVisibility(View.GONE);
					}else{
						viewHolder.top.setVisibility(View.VISIBLE);
						viewHolder.catalog.setText(bean.getToptitle());
					}
				}
				final String name=bean.getName();
				if (name.equals("")) {
					viewHolder.midd.setVisibility(View.GONE);
				} else {
					// The entry row is 76 dp tall when the name contains "搜一搜" and 60 dp
					// otherwise; the height is set on every bind so a recycled row does not keep
					// the other value.
					ViewGroup.LayoutParams para=viewHolder.midd.getLayoutParams();
					if(name.contains("搜一搜")){
						para.height=UniCode.dip2px(context, 76);
					}else{
						para.height=UniCode.dip2px(context, 60);
					}
					viewHolder.midd.setLayoutParams(para);
					viewHolder.midd.setVisibility(View.VISIBLE);
					// The name is HTML; each img tag's src must be a decimal drawable resource id,
					// since parseInt throws on anything else, and the image is drawn at 40×40 px.
					viewHolder.name.setText(Html.fromHtml(name, new Html.ImageGetter() {
						@Override
						public Drawable getDrawable(String source) {
							int id = Integer.parseInt(source);//根据id从资源文件中获取图片对象
							Drawable d = context.getResources().getDrawable(id, null);
							d.setBounds(0, 0, 40, 40);

							return d;
						}
					}, null));
					UniCode.setImageView(context, viewHolder.pic, bean.getPath());
					// Each text field must be non-null, as equals is called on it; an empty
					// description hides its view.
					if (bean.getCon().equals("")) {
						viewHolder.con.setVisibility(View.GONE);
					} else {
						viewHolder.con.setVisibility(View.VISIBLE);
						viewHolder.con.setText(bean.getCon());
					}
					if(bean.isXiahenxian()){
						viewHolder.xiahuaxian.setVisibility(View.VISIBLE);
					}else{
						viewHolder.xiahuaxian.setVisibility(View.GONE);
					}
				}
				// A more-line containing "更多" gets the blue icon and text color, any other text
				// the gray ones.
				if(bean.getMoretitle().equals("")){
					viewHolder.more.setVisibility(View.GONE);
				}else{
					viewHolder.more.setVisibility(View.VISIBLE);
					viewHolder.moretext.setText(bean.getMoretitle());
					if(bean.getMoretitle().contains("更多")){
						viewHolder.searchimg.setImageResource(R.drawable.sreach_blue);
						viewHolder.moretext.setTextColor(context.getResources().getColor(R.color.blue));
					}else{
						viewHolder.searchimg.setImageResource(R.drawable.sreach_gray);
						viewHolder.moretext.setTextColor(context.getResources().getColor(R.color.back_color));
					}
				}
				// Rebound on each bind so the captured name is this row's; the name goes over in
				// the static SearchInfoActivity.title, and names containing one set literal open
				// SearchSGzhInfoActivity instead.
				viewHolder.btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SearchInfoActivity.title=name;
						if(name.contains("梨花网络")){
							context.startActivity(new Intent(context,SearchSGzhInfoActivity.class));
						}else{
							context.startActivity(new Intent(context,SearchInfoActivity.class));
						}
					}
				});
				break;
			}
			case 1: {
				ViewHolder2 viewHolder = null;
				if (convertView == null) {
					viewHolder = new ViewHolder2();
					convertView=LayoutInflater.from(context).inflate(R.layout.activity_search_part_3,null);
					viewHolder.top=(RelativeLayout) convertView.findViewById(R.id.top);
					viewHolder.midd=(RelativeLayout) convertView.findViewById(R.id.midd);
					viewHolder.midd2=(RelativeLayout) convertView.findViewById(R.id.midd2);
					viewHolder.tophenxian=(LinearLayout) convertView.findViewById(R.id.tophenxian);
					viewHolder.pic=(RoundImageView) convertView.findViewById(R.id.pic);
					viewHolder.name=(TextView) convertView.findViewById(R.id.name);
					viewHolder.con=(TextView) convertView.findViewById(R.id.con);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder2) convertView.getTag();
				}
				// An empty name makes the row a header with its separator; otherwise only the
				// account entry is shown.
				if(bean.getName().equals("")){
					viewHolder.midd.setVisibility(View.GONE);
					viewHolder.top.setVisibility(View.VISIBLE);
					viewHolder.tophenxian.setVisibility(View.VISIBLE);
				}else{
					viewHolder.tophenxian.setVisibility(View.GONE);
					viewHolder.top.setVisibility(View.GONE);
					viewHolder.midd.setVisibility(View.VISIBLE);
					UniCode.setImageView(context, viewHolder.pic, bean.getPath());
					UniCode.SetTextView(context, viewHolder.name, bean.getName());
					if(!bean.getCon().equals("")){
						viewHolder.con.setText(bean.getCon());
					}else{
						// The layout's own text, which a recycled row may have lost.
						viewHolder.con.setText("公众号");
					}
					// Set on each bind so the static searchBean handed to SearchGzhInfoActivity is
					// this row's bean.
					viewHolder.midd2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SearchGzhInfoActivity.searchBean=bean;
							context.startActivity(new Intent(context, SearchGzhInfoActivity.class));
						}
					});
				}
				break;
			}
			default: {
				break;
			}
		}
		return convertView;
	}
	/**
	 * Holder for type 1 rows, kept in the row's tag.
	 */
	static final class ViewHolder2 {
		RelativeLayout top;
		RelativeLayout midd;
		RelativeLayout midd2;
		LinearLayout tophenxian;
		RoundImageView pic;//头像
		TextView name;//昵称
		TextView con;//介绍
		Button btn;

	}
	/**
	 * Holder for type 0 rows, kept in the row's tag.
	 */
	static final class ViewHolder {
		RelativeLayout top;//头部的第一行
		TextView catalog;
		LinearLayout tophenxian;

		RelativeLayout midd;//中间的第二行
		RoundRectImageView pic;//头像
		TextView name;//昵称
		TextView con;//介绍
		Button btn;

		LinearLayout xiahuaxian;//下划线

		RelativeLayout more;//更多第三行
		ImageView searchimg;
		TextView moretext;//更多搜一搜

		LinearLayout souyisoutop;
		LinearLayout souyisoubottom;

	}
}
