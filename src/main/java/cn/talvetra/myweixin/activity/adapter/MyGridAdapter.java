/*
 * Supplies the cells of a post's image grid, one per URL string. Each cell layout has two
 * ImageViews: with more than one URL the first shows the image, with exactly one the second is
 * used and sized from the bitmap. Loading goes through UniCode helpers.
 */
package cn.talvetra.myweixin.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.talvetra.myweixin.tool.UniCode;

import com.tds.andliumang.R;

import java.util.ArrayList;

public class MyGridAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> mUrls;
	private LayoutInflater mLayoutInflater;

	public MyGridAdapter(ArrayList<String> strings, Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		mUrls = strings;
		mContext = context;
	
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return mUrls == null ? 0 : mUrls.size();
	}

	@Override
	public String getItem(int position) {
		return mUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		MyGridViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new MyGridViewHolder();
			view = mLayoutInflater.inflate(R.layout.user_img_item, viewGroup, false);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.iv_user_img);
			viewHolder.imageView2 = (ImageView) view.findViewById(R.id.iv_user_img2);
			view.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) view.getTag();
		}

		String url = getItem(i);
		if(mUrls != null) {
			// Multi-image grids use the first view; a single image uses the second, so its height
			// can follow the image.
			if (mUrls.size() > 1) {
				viewHolder.imageView.setVisibility(View.VISIBLE);
				UniCode.setImageView(mContext, viewHolder.imageView, url);
				viewHolder.imageView2.setVisibility(View.GONE);
			} else {
				viewHolder.imageView2.setVisibility(View.VISIBLE);
				//动态设置imageview的高度
				RelativeLayout.LayoutParams paramsImg = (RelativeLayout.LayoutParams) viewHolder.imageView2.getLayoutParams();
				Bitmap bitmap = UniCode.GetImageBitmap(mContext, url);
				if (bitmap != null) {
					if (bitmap.getHeight() < bitmap.getWidth()) {
						// Height is scaled against 180 dp of width: a 1200×800 image, with 180 dp
						// at 360 px, gets 800/1200 × 360 = 240 px. Only images wider than tall are
						// resized; others keep the current params.
						paramsImg.height = (int) (bitmap.getHeight() * 1f / bitmap.getWidth() * UniCode.dip2px(mContext, 180));
						viewHolder.imageView2.setLayoutParams(paramsImg);
					}
				}
				UniCode.setImageView(mContext, viewHolder.imageView2, url);
				viewHolder.imageView.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * Kept in the cell's tag so the view lookups run once per inflated cell.
	 */
	private static class MyGridViewHolder {
		ImageView imageView;
		ImageView imageView2;
	}
}
