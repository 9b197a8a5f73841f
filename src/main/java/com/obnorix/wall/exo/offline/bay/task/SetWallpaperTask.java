package com.obnorix.wall.exo.offline.bay.task;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import com.obnorix.wall.exo.offline.bay.util.LogUtil;

import java.io.File;

public class SetWallpaperTask extends AsyncTask<Void, Void, Void> {
	public enum WallpaperType {HOME, LOCK, HOME_AND_LOCK}
	
	public interface SetWallpaperListener {
		void OnSetWallpaperSuccess();
	}
	
	private final WallpaperType mType;
	private final Context mContext;
	private final File mImage;
	private final SetWallpaperListener mListener;
	
	public SetWallpaperTask(WallpaperType type, Context context, File image, SetWallpaperListener listener) {
		mType = type;
		mContext = context.getApplicationContext();
		mImage = image;
		mListener = listener;
	}
	
	@Override
	protected Void doInBackground(Void... voids) {
		WallpaperManager manager = WallpaperManager.getInstance(mContext);
		Bitmap bitmap = BitmapFactory.decodeFile(mImage.getAbsolutePath());
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				manager.setBitmap(bitmap);
			} else {
				int which = mType == WallpaperType.HOME ? WallpaperManager.FLAG_SYSTEM
						: mType == WallpaperType.LOCK ? WallpaperManager.FLAG_LOCK
						: WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
				manager.setBitmap(bitmap, null, true, which);
			}
		} catch (Exception e) {
			LogUtil.e("SetWallpaperTask", e.getMessage());
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void aVoid) {
		mListener.OnSetWallpaperSuccess();
	}
}
