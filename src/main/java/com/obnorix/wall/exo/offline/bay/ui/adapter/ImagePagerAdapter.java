package com.obnorix.wall.exo.offline.bay.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/** One ImageView a page, showing that page's file. */
public class ImagePagerAdapter extends PagerAdapter {
	private final Context mContext;
	private final ArrayList<File> mImages;
	
	public ImagePagerAdapter(Context context, ArrayList<File> images) {
		mContext = context;
		mImages = images;
	}
	
	@Override
	public int getCount() {
		return mImages.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(BitmapFactory.decodeFile(mImages.get(position).getAbsolutePath()));
		container.addView(imageView);
		return imageView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
