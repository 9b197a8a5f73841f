/*
 * Shows every image from FileUtil's getAllImages in a full-screen pager, starting at the position
 * passed in the launching intent, and lets the user save the chosen image to external storage or
 * apply it as wallpaper. Saving first goes through an EasyPermissions write-storage check, then
 * copies the file on a background task and asks the media scanner to index the copy. Wallpaper
 * setting is delegated to SetWallpaperTask, with a bottom sheet offering home, lock or both from
 * API 24. Both actions hide the feature bar and show a non-cancelable spinner until they finish,
 * then request an interstitial ad.
 */
package com.obnorix.wall.exo.offline.bay.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnorix.wall.exo.offline.bay.R;
import com.obnorix.wall.exo.offline.bay.ads.AdsManager;
import com.obnorix.wall.exo.offline.bay.ads.InterstitialAdListener;
import com.obnorix.wall.exo.offline.bay.task.SetWallpaperTask;
import com.obnorix.wall.exo.offline.bay.task.SetWallpaperTask.WallpaperType;
import com.obnorix.wall.exo.offline.bay.ui.adapter.ImagePagerAdapter;
import com.obnorix.wall.exo.offline.bay.util.Constants;
import com.obnorix.wall.exo.offline.bay.util.FileUtil;
import com.obnorix.wall.exo.offline.bay.util.LogUtil;
import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ImageShowActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
	final String TAG = getClass().getSimpleName();
	
	/**
	 * Request code handed to EasyPermissions; it comes back in the permission callbacks below,
	 * which do not check it.
	 */
	private final int WRITE_EXTERNAL_STORAGE_PERM = 123;
	
	TextView mBtnDownload;
	TextView mBtnSetWallpaper;
	LinearLayout mFeaturebar;
	
	Context mContext;
	/**
	 * Image that download and wallpaper act on; set from the intent position in onCreate and
	 * afterwards only reassigned when an interstitial closes after a page change, so it can differ
	 * from the page currently visible.
	 */
	File mImage;
	ArrayList<File> mImages;
	
	LinearLayout mWallpaperBottomSheet;
	private LinearLayout mHomeScreen;
	private LinearLayout mLockScreen;
	private LinearLayout mHomeAndLock;
	
	/**
	 * With the permission already held the save starts at once; otherwise EasyPermissions shows
	 * the rationale and request dialog, and the save resumes from onPermissionsGranted, while a
	 * denial only logs.
	 */
	final void requirePermissionsToSaveImage() {
		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(this, permissions)) {
			LogUtil.i(TAG, "has permission");
			saveImage();
		} else {
			LogUtil.i(TAG, "request permisison");
			EasyPermissions.requestPermissions(this, getString(R.string.request_permission_description), WRITE_EXTERNAL_STORAGE_PERM, permissions);
		}
	}
	
	private void saveImage() {
		mFeaturebar.setVisibility(View.GONE);
		showLoading(getString(R.string.info_waiting_download));
		
		// Handler() binds to the calling thread's looper, here the main thread of the click, so
		// the task is started on the main thread half a second after the spinner is shown.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... voids) {
						try {
							// The returned path is turned into a file URI for the media scanner
							// broadcast so the saved copy becomes visible to other apps; any
							// exception from either step makes the task report false.
							String output = FileUtil.getInstance(mContext).saveImageToExternal(mImage);
							
							mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + output)));
						} catch (Exception e) {
							LogUtil.e(TAG, e.getMessage());
							return false;
						}
						return true;
					}
					
					@Override
					protected void onPostExecute(Boolean saved) {
						super.onPostExecute(saved);
						
						hideLoading();
						// onPostExecute runs on the main thread, so the dialog, toast and feature
						// bar can be touched here; the boolean picks the success or failure
						// message.
						Toast.makeText(mContext, getResources().getString(saved ? R.string.info_success_download : R.string.info_fail_download), Toast.LENGTH_LONG).show();
						mFeaturebar.setVisibility(View.VISIBLE);
						AdsManager.getInstance(getApplicationContext()).showInterstitialAd(AdsManager.intersAds, new InterstitialAdListener() {
							@Override
							public void onAdClosed() {
							
							}
						});
					}
				}.execute();
			}
		}, 500);
	}
	
	private void setWallpaper(WallpaperType type) {
		mFeaturebar.setVisibility(View.GONE);
		showLoading(getString(R.string.info_waiting_set_wallpaper));
		
		// The listener only has a success callback, which re-enables both buttons, restores the
		// feature bar and dismisses the spinner.
		SetWallpaperTask setWallpaperTask = new SetWallpaperTask(type, mContext, mImage, new SetWallpaperTask.SetWallpaperListener() {
			@Override
			public void OnSetWallpaperSuccess() {
				mBtnSetWallpaper.setClickable(true);
				mBtnDownload.setClickable(true);
				Toast.makeText(mContext, getResources().getString(R.string.success_set_wallpaper), Toast.LENGTH_LONG).show();
				mFeaturebar.setVisibility(View.VISIBLE);
				hideLoading();
				AdsManager.getInstance(getApplicationContext()).showInterstitialAd(AdsManager.intersAds, new InterstitialAdListener() {
					@Override
					public void onAdClosed() {
					
					}
				});
			}
		});
		
		setWallpaperTask.execute();
	}
	
	private void setupBottomSheet() {
		mHomeScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mWallpaperBottomSheet.setVisibility(View.GONE);
				setWallpaper(WallpaperType.HOME);
			}
		});
		mLockScreen.setOnClickListener(new View.OnClickListener() {
			// The lock-screen choices are only reachable on API 24 and later, because the bottom
			// sheet is only shown there.
			@RequiresApi(api = Build.VERSION_CODES.N)
			@Override
			public void onClick(View view) {
				mWallpaperBottomSheet.setVisibility(View.GONE);
				setWallpaper(WallpaperType.LOCK);
			}
		});
		mHomeAndLock.setOnClickListener(new View.OnClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.N)
			@Override
			public void onClick(View view) {
				mWallpaperBottomSheet.setVisibility(View.GONE);
				setWallpaper(WallpaperType.HOME_AND_LOCK);
			}
		});
	}
	
	/**
	 * The dialog is created in onCreate, so the null check only matters before that;
	 * setCancelable(false) keeps the back key from dismissing it mid-task.
	 */
	private void showLoading(@NonNull String message) {
		if (mProgressDialog != null) {
			LogUtil.i(TAG, "showLoading");
			mProgressDialog.setMessage(message);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
	}
	
	protected final void hideLoading() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * An open wallpaper sheet takes the first back press, so leaving the activity needs a second
	 * one.
	 */
	@Override
	public void onBackPressed() {
		if (mWallpaperBottomSheet.getVisibility() == View.VISIBLE) {
			mWallpaperBottomSheet.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
	
	
	private ProgressDialog mProgressDialog;
	private ViewPager mPager;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window flags are set before setContentView so the layout is inflated into an already
		// full-screen window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_image_show);
		
		mContext = this;
		mPager = findViewById(R.id.pager);
		
		mBtnDownload = findViewById(R.id.btn_download);
		mBtnSetWallpaper = findViewById(R.id.btn_set_wallpaper);
		
		mWallpaperBottomSheet = findViewById(R.id.wallpaper_bottom_sheet);
		mHomeScreen = findViewById(R.id.home_screen);
		mLockScreen = findViewById(R.id.lock_screen);
		mHomeAndLock = findViewById(R.id.home_and_lock);
		
		mFeaturebar = findViewById(R.id.feature_bar);
		mProgressDialog = new ProgressDialog(this);
		
		setupBottomSheet();
		
		mBtnDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requirePermissionsToSaveImage();
			}
		});
		
		mBtnSetWallpaper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Below API 24 the sheet is skipped and only the home-screen wallpaper is set.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					setWallpaper(WallpaperType.HOME);
				} else {
					mWallpaperBottomSheet.setVisibility(View.VISIBLE);
				}
			}
		});
		
		AdsManager.getInstance(this).showBannerAd(findViewById(R.id.publisherAdView), new AdListener());
		
		// Defaults to 0 when the extra is missing; mImages.get throws if the list has no entry at
		// that index, for instance an empty list even with position 0.
		int position = getIntent().getIntExtra(Constants.EXTRA_INTENT_IMAGE_POSITION, 0);
		
		mImages = FileUtil.getInstance(mContext).getAllImages();
		mImage = mImages.get(position);
		ImagePagerAdapter adapter = new ImagePagerAdapter(this, mImages);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(position);
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			
			}
			
			@Override
			public void onPageSelected(final int position) {
				AdsManager.getInstance(getApplicationContext()).showInterstitialAd(AdsManager.intersAds, new InterstitialAdListener() {
					@Override
					public void onAdClosed() {
						mImage = mImages.get(position);
					}
				});
			}
			
			@Override
			public void onPageScrollStateChanged(int i) {
			
			}
		});
	}
	
	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
		LogUtil.i(TAG, "permision denied");
	}
	
	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
		LogUtil.i(TAG, "permision granted");
		saveImage();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
}
