package com.obnorix.wall.exo.offline.bay.ui.activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obnorix.wall.exo.offline.bay.R;
import com.obnorix.wall.exo.offline.bay.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImageShowActivityTest {
	Application app = RuntimeEnvironment.getApplication();
	PausedExecutorService executor = new PausedExecutorService();
	File[] images = new File[3];
	ImageShowActivity activity;
	
	@Before
	public void placeImages() throws Exception {
		int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
		new File(app.getFilesDir(), "images").mkdirs();
		for (int i = 0; i < 3; i++) {
			Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(colors[i]);
			images[i] = new File(app.getFilesDir(), "images/" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(images[i])) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		ShadowPausedAsyncTask.overrideExecutor(executor);
		Intent intent = new Intent(app, ImageShowActivity.class).putExtra(Constants.EXTRA_INTENT_IMAGE_POSITION, 1);
		activity = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
	}
	
	int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}
	
	void click(int id) {
		activity.findViewById(id).performClick();
	}
	
	void finishTasks() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void opensOnGivenPositionOrFirst() {
		assertEquals(1, activity.<ViewPager>findViewById(R.id.pager).getCurrentItem());
		assertEquals(images[1], activity.mImage);
		assertEquals(images[0], Robolectric.buildActivity(ImageShowActivity.class).setup().get().mImage);
	}
	
	@Test
	public void setsCurrentImageAsChosenWallpaper() {
		WallpaperManager manager = WallpaperManager.getInstance(app);
		int[] rows = {R.id.home_and_lock, R.id.home_screen, R.id.lock_screen};
		int[] pages = {1, 0, 2};
		int[] system = {Color.GREEN, Color.RED, Color.RED};
		int[] lock = {Color.GREEN, Color.GREEN, Color.BLUE};
		for (int i = 0; i < 3; i++) {
			activity.<ViewPager>findViewById(R.id.pager).setCurrentItem(pages[i]);
			click(R.id.btn_set_wallpaper);
			assertEquals(View.VISIBLE, visibility(R.id.wallpaper_bottom_sheet));
			click(rows[i]);
			assertEquals(View.GONE, visibility(R.id.wallpaper_bottom_sheet));
			finishTasks();
			assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
			assertEquals(View.VISIBLE, visibility(R.id.feature_bar));
			assertEquals(system[i], shadowOf(manager).getBitmap(FLAG_SYSTEM).getPixel(0, 0));
			assertEquals(lock[i], shadowOf(manager).getBitmap(FLAG_LOCK).getPixel(0, 0));
		}
	}
	
	@Test
	public void downloadsCurrentImageWithPermission() throws Exception {
		String[] permissions = {WRITE_EXTERNAL_STORAGE};
		File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "1.png");
		click(R.id.btn_download);
		assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		activity.onRequestPermissionsResult(123, permissions, new int[] {PERMISSION_DENIED});
		finishTasks();
		assertFalse(copy.exists());
		copy.mkdir();
		activity.onRequestPermissionsResult(123, permissions, new int[] {PERMISSION_GRANTED});
		finishTasks();
		assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
		assertTrue(copy.delete());
		
		shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
		click(R.id.btn_download);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		finishTasks();
		assertArrayEquals(Files.readAllBytes(images[1].toPath()), Files.readAllBytes(copy.toPath()));
		assertEquals("file://" + copy, shadowOf(app).getBroadcastIntents().get(0).getDataString());
		assertEquals("Image saved to Pictures", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, visibility(R.id.feature_bar));
	}
	
	@Test
	public void backClosesSheetThenLeaves() {
		click(R.id.btn_set_wallpaper);
		activity.onBackPressed();
		assertEquals(View.GONE, visibility(R.id.wallpaper_bottom_sheet));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
