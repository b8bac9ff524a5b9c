/*
 * Shows a list of User entries grouped by first letter, with a letter header above the first entry
 * of each group and the xiahuaxian row hidden under the last. getView calls the two section
 * lookups to decide both, and treats the final list entry as a footer with no button or picture.
 * Tapping or long-pressing a row's button stores the row index in static UserDate fields, then
 * starts another activity that reads them. Row pictures come from assets or from a file path, and
 * names are rendered as HTML whose images are resource ids.
 */
package cn.talvetra.myweixin.tool;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvetra.myweixin.DelQunfaActivity;
import cn.talvetra.myweixin.activity.FrientInfoActivity;

import com.tds.andliumang.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SortAdapter extends BaseAdapter {

	/**
	 * The caller's list is held directly, so getCount, getItem and both section lookups always
	 * read its current contents.
	 */
	private List<User> list = null;
	private Context mContext;

	public SortAdapter(Context mContext, List<User> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {

		final User user = list.get(position);
		ViewHolder viewHolder = null;
		// Each inflated row keeps its ViewHolder in its tag. Recycled rows reuse it, which is why
		// every visibility below is set on both branches.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
			viewHolder.pic = (RoundRectImageView) view.findViewById(R.id.pic);
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.catalog = (TextView) view.findViewById(R.id.catalog);
			viewHolder.xiahuaxian = (LinearLayout) view.findViewById(R.id.xiahuaxian);
			viewHolder.shanghuaxian = (LinearLayout) view.findViewById(R.id.shanghuaxian);
			viewHolder.but = (Button) view.findViewById(R.id.btn);
			viewHolder.rellayout = (RelativeLayout) view.findViewById(R.id.rellayout);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// 获取首字母作为字母索引
		String catalog = list.get(position).getFirstLetter();

		//如果等于该分类中的最后一个user
		if (position == this.getPositionForSectionweici(catalog)) {
			// Hides xiahuaxian on the last row of a letter group, e.g. letters A,A,B: position 1
			// is the last A, so it hides its line.
			viewHolder.xiahuaxian.setVisibility(View.GONE);
		} else {
			viewHolder.xiahuaxian.setVisibility(View.VISIBLE);
		}
		// position为当前每个条目的位置，然后根据当前索引标签字母在user中的位置，来确定哪个显示字母
		if (position == this.getPositionForSection(catalog)) {
			// Shows the header only on the group's first row: with A,A,B, positions 0 and 2 show
			// "A" and "B".
			viewHolder.catalog.setVisibility(View.VISIBLE);
			viewHolder.catalog.setText(user.getFirstLetter().toUpperCase());
		} else {
			viewHolder.catalog.setVisibility(View.GONE);
		}
		// The "↑" group never shows a header, overriding the choice just made.
		if (catalog.equals("↑")) {
			viewHolder.catalog.setVisibility(View.GONE);
		}

		if (list.size() > 1 && (position == (list.size() - 2))) {
			// The second-to-last row also hides xiahuaxian, whatever its group.
			viewHolder.xiahuaxian.setVisibility(View.GONE);
		}

		if (position == (list.size() - 1)) {
			// The last row is styled as a footer. The else branch restores the normal style
			// because a recycled footer view may be reused for an ordinary row.
			viewHolder.but.setVisibility(View.GONE);
			viewHolder.pic.setVisibility(View.GONE);
			viewHolder.shanghuaxian.setVisibility(View.VISIBLE);
			viewHolder.name.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.cbottom_text));
		} else {
			viewHolder.but.setVisibility(View.VISIBLE);
			viewHolder.pic.setVisibility(View.VISIBLE);
			viewHolder.shanghuaxian.setVisibility(View.GONE);
			viewHolder.name.setGravity(Gravity.CENTER_VERTICAL);
			viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.top_tittle_color));
		}

		viewHolder.but.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// deltype 2 is set only on a long press. Either way UserDate.position holds the
				// adapter index of the pressed row.
				UserDate.deltype = 2;
				UserDate.position = position;
				Intent i = new Intent(mContext, DelQunfaActivity.class);
				mContext.startActivity(i);
				// Returning true consumes the long press, so releasing the button does not also
				// run the click listener.
				return true;
			}
		});
		viewHolder.but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserDate.position = position;
				Intent i = new Intent(mContext, FrientInfoActivity.class);
				mContext.startActivity(i);
			}
		});
		try {
			// A path containing "avator" is opened as an asset, and any other non-empty path is
			// decoded as a file. A null or empty path leaves whatever image the recycled row
			// already holds.
			if (list.get(position).getPicpath() != null && list.get(position).getPicpath().contains("avator")) {
				AssetManager am = mContext.getAssets();
				InputStream in = am.open(list.get(position).getPicpath());
				Drawable dr = Drawable.createFromStream(in, null);
				in.close();
				viewHolder.pic.setImageDrawable(dr);
			} else if (list.get(position).getPicpath() != null && list.get(position).getPicpath().length() > 0) {

				Bitmap bitmap = BitmapFactory.decodeFile(list.get(position).getPicpath());
				viewHolder.pic.setImageBitmap(bitmap);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		String name = list.get(position).getName();
		// Removes '#' before the name is parsed as HTML.
		if (name.contains("#")) {
			name = name.replace("#", "");
		}

		viewHolder.name.setText(Html.fromHtml(name, new ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// An img src must be a decimal resource id; the drawable is drawn at 40 by 40
				// pixels.
				int imageId = Integer.parseInt(source);
				Drawable draw = mContext.getResources().getDrawable(imageId, null);
				draw.setBounds(0, 0, 40, 40);// 第一0是距左边距离，第二0是距上边距离，40,40分别是长宽
				return draw;
			}
		}, null));

		return view;

	}

	final static class ViewHolder {
		RoundRectImageView pic;
		LinearLayout shanghuaxian;
		LinearLayout xiahuaxian;
		TextView name;
		TextView catalog;
		Button but;
		RelativeLayout rellayout;
	}

	/**
	 * 获取catalog首次出现位置
	 */
	public int getPositionForSection(String catalog) {
		// Case-insensitive linear scan returning the first match, or -1 if the letter is absent.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getFirstLetter();
			if (catalog.equalsIgnoreCase(sortStr)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 获取catalog最后一次出现位置
	 */
	public int getPositionForSectionweici(String catalog) {
		int position = -1;
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getFirstLetter();
			if (catalog.equalsIgnoreCase(sortStr)) {
				// Keeps overwriting, so the last match wins. Every call scans the whole list, so
				// each getView costs two full passes.
				position = i;
			}
		}
		return position;

	}

}
