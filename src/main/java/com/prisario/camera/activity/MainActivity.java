/*
 * Runs the app's home screen: it sizes and wires the feature tiles, sends each tap to a camera,
 * editor, gallery or settings screen, and keeps the gallery button showing the newest image.
 * bindView does all layout work once the view is inflated, including extra spacing on tall screens
 * (height over width of at least 2) and bottom padding for navigation bar insets on newer SDKs.
 * onClick drops taps that come within 600 ms of the last accepted one, and most targets launch
 * only after an AdHelper callback. The thumbnail is loaded on bind when storage access exists,
 * then reloaded on each bus event. When settings reports a language change, the locale is
 * reapplied and the content view rebuilt.
 */
package com.prisario.camera.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.utils.PhotoSelectImp;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.manager.ActivityLauncher;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.update.UpdateManager;
import com.lb.library.AndroidUtil;
import com.lb.library.ActivityUtil;
import com.lb.library.DensityUtil;
import com.lb.library.LibConfig;
import com.lb.library.ScreenUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.SystemBarUtil;

import java.io.File;
import java.util.Locale;

import photo.beauty.sticker.ar.camera.R;

import app.common.AdHelper;
import app.common.FuDataPreferences;

import com.prisario.camera.gallery.module.media.ImageDbManager;
import com.prisario.camera.gallery.module.media.MediaManager;

import com.prisario.camera.gallery.module.event.ChangeEvent;
import com.prisario.camera.gallery.module.event.DataChangeEvent;

import bus.Subscribe;

import executor.BackgroundExecutor;

import permission.PermissionHelper;

import permission.PermissionRequestStrategy;

import com.bumptech.glide.signature.ObjectKey;

import locale.LanguageManager;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * REQUEST_SETTING is passed with the settings launch and checked in onActivityResult; the case
	 * for REQUEST_CODE_ENTER_SELECT takes no action.
	 */
	public static final int REQUEST_CODE_ENTER_SELECT = 3;
	public static final int REQUEST_SETTING = 5;

	/**
	 * Time of the last accepted click, shared by every button, so a tap on any button within 600
	 * ms of the previous accepted tap is ignored.
	 */
	private long mLastClickTime;
	private AppCompatImageView mGalleryBtn;

	@Override
	protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
		ActivityUtil.prepareActivity(this);
		return super.interceptBeforeSetContentView(savedInstanceState);
	}

	@Override
	protected boolean isBusNeeded() {
		// Returning true registers this activity on the bus, which is what delivers the two
		// @Subscribe handlers below.
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void bindView(View view, Bundle savedInstanceState) {
		View spaceView = view.findViewById(R.id.status_bar_space);
		StatusBarUtil.fitStatusBarHeight(spaceView);
		changeNavigationBarColor(Color.WHITE, true);
		// The ad hook and update check are skipped once the "enter_camera" preference is true; the
		// null state check keeps the ad hook to a fresh start, not a recreation, while the update
		// manager gets the state either way.
		if (!FuDataPreferences.getInstance().getBoolean("enter_camera", false)) {
			if (savedInstanceState == null) {
				AdHelper.onMainActivityCreate(this);
			}
			UpdateManager.l().i(this, savedInstanceState);
		}
		/*宽屏手机适配*/
//		获取app 的可见界面高宽
		int screenWidth;
		int screenHeight;
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		Point point = new Point();
		display.getRealSize(point);
		// Width comes from the configuration's dp width converted to pixels, height from the real
		// display size; e.g. 360 dp at density 3 gives 1080 px, and with a real height of 2400 the
		// rate is about 2.22, which takes the tall-screen branch below.
		screenWidth = DensityUtil.dp2px(MainActivity.this,getResources().getConfiguration().screenWidthDp);
		screenHeight = point.y;
		float screenRate = (float) screenHeight / (float) (screenWidth);
		View editLayout = findViewById(R.id.edit_button_layout);
		/*Banner 图片根据pictureBar的位置切换*/
		ImageView mMainBanner = findViewById(R.id.main_banner);
		// Banner height is 9/24 of the app-wide screen width, e.g. 1080 gives 405.
		int bannerHeight = 9*App.screenWidth/24;

		editLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Runs on every layout pass of the edit row; with bannerHeight 405 and a 60 px
				// status bar spacer, a row top of 345 or more picks main_banner, anything above
				// picks main_banner1.
				if (top >= bannerHeight-spaceView.getHeight()) {
					mMainBanner.setImageResource(R.drawable.main_banner);
				}
				else {
					mMainBanner.setImageResource(R.drawable.main_banner1);
				}

			}
		});

		View floatingBarView = findViewById(R.id.main_floating_action_bar);
		floatingBarView.setOnClickListener(this);
		if (screenRate >= 2.0f) {
			// The margin in dp grows with the aspect ratio, e.g. rate 2.22 gives 12.22 dp before
			// conversion, and is used for both top and bottom.
			int floatingDisMask = DensityUtil.dp2px(MainActivity.this,screenRate+10f);
			ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) floatingBarView.getLayoutParams();
			layoutParams.bottomMargin = floatingDisMask;
			layoutParams.topMargin = floatingDisMask;
			floatingBarView.setLayoutParams(layoutParams);
			View headView = findViewById(R.id.bottom_layout);
	        LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams)headView.getLayoutParams();
	        int topMargin = DensityUtil.dp2px(MainActivity.this,8f);
			// Adds a tenth of the height-width difference to 8 dp, e.g. (2400 - 1080) * 0.1 = 132
			// px extra, truncated to int; the cast assumes bottom_layout sits in a LinearLayout.
			headParams.topMargin = (int)(topMargin+(App.screenHeight-App.screenWidth)*0.1);
			headView.setLayoutParams(headParams);
		}
		
		// add features
		int margin = (int) (screenWidth * 0.036F);

		View featureLayout1 = findViewById(R.id.main_item_layout1);
		View featureLayout2 = findViewById(R.id.main_item_layout2);

		ViewGroup.LayoutParams params1 = featureLayout1.getLayoutParams();
		ViewGroup.LayoutParams params2 = featureLayout2.getLayoutParams();
		// The side margin is 3.6% of screen width (1080 gives 38), and each row is 10/35 of the
		// width left after both margins: (1080 - 76) * 10 / 35 = 286, so both rows have the same
		// height.
		params1.height = params2.height = (int) ((screenWidth - margin * 2) * 10 / 35.0F);
		featureLayout1.setLayoutParams(params1);
		featureLayout2.setLayoutParams(params2);
		// The padding matches the two margins taken off in the height formula, so tiles keep the
		// 35:10 proportion.
		featureLayout1.setPadding(margin, 0, margin, 0);
		featureLayout2.setPadding(margin, 0, margin, 0);

		featureLayout1.findViewById(R.id.camera_beauty).setOnClickListener(this);
		featureLayout1.findViewById(R.id.camera_filter).setOnClickListener(this);
		featureLayout1.findViewById(R.id.camera_stickers).setOnClickListener(this);

		featureLayout2.findViewById(R.id.camera_ar_mesh).setOnClickListener(this);
		featureLayout2.findViewById(R.id.camera_background).setOnClickListener(this);
		featureLayout2.findViewById(R.id.camera_gesture).setOnClickListener(this);

		// loadGalleryThumb writes into this field, so it must be set before the first thumbnail
		// load further down.
		mGalleryBtn = findViewById(R.id.main_item_gallery);
		mGalleryBtn.setOnClickListener(this);

		// add edit button
		editLayout.findViewById(R.id.main_item_beautify).setOnClickListener(this);
		editLayout.findViewById(R.id.main_item_templates).setOnClickListener(this);
		editLayout.findViewById(R.id.main_item_edit).setOnClickListener(this);
		editLayout.findViewById(R.id.main_item_collage).setOnClickListener(this);
		editLayout.findViewById(R.id.main_item_freestyle).setOnClickListener(this);
		editLayout.findViewById(R.id.main_item_multi_fit).setOnClickListener(this);
		editLayout.findViewById(R.id.main_item_pic_sew).setOnClickListener(this);
		editLayout.findViewById(R.id.main_item_video_cut).setOnClickListener(this);

		// add setting button
		View settingButton = findViewById(R.id.main_setting);
		settingButton.setOnClickListener(this);
		// With a translucent status bar the settings button's parent is pushed down by the bar
		// height; the casts require that parent to be a FrameLayout whose params are
		// MarginLayoutParams.
		if (SystemBarUtil.isStatusBarTranslucent()) {
			FrameLayout paddingLayout = (FrameLayout) settingButton.getParent();
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) paddingLayout.getLayoutParams();
			layoutParams.topMargin = ScreenUtil.getStatusBarHeight(this);
			paddingLayout.setLayoutParams(layoutParams);
		}

		// load gallery image
		if (PermissionHelper.hasPermissions(MainActivity.this, STORAGE_PERMISSIONS) || hasSelectedPermission()) {
			// Without full storage permission or a partial selection grant, the button keeps its
			// layout image until a bus event triggers a load.
			loadGalleryThumb();
		}

		// Root insets are null before the decor view is attached, so in that case padding waits
		// for the insets listener; otherwise it is applied at once. Only the bottom navigation bar
		// inset is used, and the other three paddings are set to 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
			if (windowInsets == null) {
				ViewCompat.setOnApplyWindowInsetsListener(mContentView, new OnApplyWindowInsetsListener() {
					@NonNull
					@Override
					public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
						androidx.core.graphics.Insets inset = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
						mContentView.setPadding(0, 0, 0, inset.bottom);
						return insets;
					}
				});
			} else {
				androidx.core.graphics.Insets inset = WindowInsetsCompat.toWindowInsetsCompat(windowInsets).getInsets(WindowInsetsCompat.Type.navigationBars());
				mContentView.setPadding(0, 0, 0, inset.bottom);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (LibConfig.DEBUG) {
			Log.e("MainActivity", "onActivityResult:" + requestCode + " " + resultCode);
		}
		switch (requestCode) {
		case REQUEST_CODE_ENTER_SELECT:

			break;
		case REQUEST_SETTING:
			// Nothing happens unless settings returned the is_language_changed flag.
			if (data != null && data.getBooleanExtra("is_language_changed", false)) {
				Locale locale;
				// A true "use_english_key" selects the device default locale; false selects
				// English with no country.
				if (FuDataPreferences.getInstance().getBoolean("use_english_key", false)) {
					locale = Locale.getDefault();
				} else {
					locale = new Locale("en", "");
				}
				Configuration configuration = getResources().getConfiguration();
				configuration.setLocale(locale);
				// LocaleList exists only from API 24, so older devices get just setLocale.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					configuration.setLocales(new LocaleList(locale));
				}
				// The new configuration is pushed into resources and the language manager before
				// the views are rebuilt, so the rebuilt layout picks up strings in the new locale.
				onConfigurationChanged(configuration);
				LanguageManager.applyLanguage(this, null);
				// A non-null bundle is passed, so if it reaches bindView the savedInstanceState
				// null check there skips the creation ad hook.
				prepareContentView(new Bundle());
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		android.util.DisplayMetrics mymetrics = getResources().getDisplayMetrics();
		// Writes the configuration into this activity's resources so later resource lookups use
		// it.
		getResources().updateConfiguration(newConfig, mymetrics);
	}

	/**
	 * Both event types just reload the thumbnail; the overloads differ only by event class.
	 */
	@Subscribe
	public void onDataChanged(DataChangeEvent event) {
		loadGalleryThumb();
	}

	@Subscribe
	public void onDataChanged(ChangeEvent event) {
		loadGalleryThumb();
	}

	private void loadGalleryThumb() {
		// The latest image path is queried on a background executor, then the result is posted to
		// the UI thread, since setImageResource and Glide's into must touch views there.
		BackgroundExecutor.getExecutor().execute(() -> {
			final String path = ImageDbManager.getInstance().getLatestImagePath();
			runOnUiThread(() -> {
				// A null or empty path, for example when no images are found, shows the default
				// album drawable.
				if (TextUtils.isEmpty(path)) {
					mGalleryBtn.setImageResource(R.drawable.default_gallery_albums);
				} else {
					File file = new File(path);
					// Using the application context keeps the request from being tied to this
					// activity's lifecycle; the file's last-modified time goes into the cache key,
					// so a changed file at the same path is reloaded instead of served from cache.
					RequestBuilder<Drawable> requestBuilder = Glide.with(getApplication()).load(path);
					requestBuilder
							.placeholder(R.drawable.default_gallery_albums)
							.error(R.drawable.default_gallery_albums)
							.centerCrop()
							.signature(new ObjectKey(file.lastModified()))
							.into(mGalleryBtn);
				}
			});
		});
	}

	@Override
	public void onBackPressed() {
		// The activity ends only from the exit ad's callback, not directly on back press.
		AdHelper.showExitAd(this, new Runnable() {
			@Override
			public void run() {
				AndroidUtil.end(MainActivity.this);
			}
		});
	}

	@Override
	public void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		// E.g. last accepted tap at 1000 ms, new tap at 1500: the 500 ms gap is dropped without
		// updating mLastClickTime, so a tap at 1700 is accepted.
		if (currentTime - mLastClickTime < 600) {
			return;
		}
		mLastClickTime = currentTime;
		final int id = v.getId();
		/*开启摄像头*/
		if (id == R.id.camera_beauty) {
			// Each camera tile flags a pending interstitial, which onResume shows later, then
			// opens the camera in the mode matching the tile.
			AdHelper.setPendingInterstitial(true);
			ActivityFuCamera.open(this, ActivityFuCamera.START_FOR_BEAUTY);
		}
		/*开启摄像头*/
		else if (id == R.id.camera_filter) {
			AdHelper.setPendingInterstitial(true);
			ActivityFuCamera.open(this, ActivityFuCamera.START_FOR_FILTER);
		}
		/*开启摄像头*/
		else if (id == R.id.camera_stickers) {
			AdHelper.setPendingInterstitial(true);
			ActivityFuCamera.open(this, ActivityFuCamera.START_FOR_STICKER);
		}
		/*开启摄像头*/
		else if (id == R.id.camera_ar_mesh) {
			AdHelper.setPendingInterstitial(true);
			ActivityFuCamera.open(this, ActivityFuCamera.START_FOR_AR_MESH);
		}
		/*开启摄像头*/
		else if (id == R.id.camera_background) {
			AdHelper.setPendingInterstitial(true);
			ActivityFuCamera.open(this, ActivityFuCamera.START_FOR_BACKGROUND);
		}
		/*开启摄像头*/
		else if (id == R.id.camera_gesture) {
			AdHelper.setPendingInterstitial(true);
			ActivityFuCamera.open(this, ActivityFuCamera.START_FOR_GESTURE);
		}
		//		打开Gallery
		else if (id == R.id.main_item_gallery) {
			// 请求权限
			if (PermissionHelper.hasPermissions(this, GALLERY_PERMISSIONS) || hasSelectedPermission()) {
				// 如果有全量存储权限
				AdHelper.showFeatureAd(this, 1, new Runnable() {
					@Override
					public void run() {
						AdHelper.setPendingInterstitial(true);
						AndroidUtil.start(MainActivity.this, com.prisario.gallery.activity.MainActivity.class);
					}
				});
				return;
			}
			PermissionRequestStrategy strategy = new PermissionRequestStrategy(2);
			PermissionHelper.with(this).permissions(GALLERY_PERMISSIONS)
					.strategy(strategy)
					.request((grantedPermissions, deniedPermissions) -> {
						// 如果有全量存储权限
						if (PermissionHelper.hasPermissions(MainActivity.this, GALLERY_PERMISSIONS)
								|| hasSelectedPermission()) {
							MediaManager.getInstance().rescan();
						}
					});
		}
		/*打开编辑模式*/
		else if (id == R.id.main_item_templates) {
			// Each editor tool launches inside the feature ad callback and flags the pending
			// interstitial just before starting.
			AdHelper.showFeatureAd(this, 1, new Runnable() {
				@Override
				public void run() {
					AdHelper.setPendingInterstitial(true);
					ActivityLauncher.openPoster(MainActivity.this, 1, new PosterParams());
				}
			});
		}
		/*打开编辑模式*/
		else if (id == R.id.main_item_beautify) {
			AdHelper.showFeatureAd(this, 1, new Runnable() {
				@Override
				public void run() {
					AdHelper.setPendingInterstitial(true);
					// The photo-select tools differ only in function type and maximum count:
					// beautify 10/1, edit 0/1, collage 1/18, freestyle 2/9, multi fit 4/9, pic sew
					// 3/9.
					PhotoSelectActivity.openActivity(MainActivity.this, 1,
							new PhotoSelectImp(),
							new PhotoSelectParams().setFunctionType(10)
									.setMaxCount(1)
					);
				}
			});
		}
		/*单图编辑*/
		else if (id == R.id.main_item_edit) {
			AdHelper.showFeatureAd(this, 1, new Runnable() {
				@Override
				public void run() {
					AdHelper.setPendingInterstitial(true);
					ActivityLauncher.openPhotoSelect(MainActivity.this, 1, new PhotoSelectImp(), new PhotoSelectParams().setFunctionType(0).setMaxCount(1));
				}
			});
		}
		/*拼图*/
		else if (id == R.id.main_item_collage) {
			AdHelper.showFeatureAd(this, 1, new Runnable() {
				@Override
				public void run() {
					AdHelper.setPendingInterstitial(true);
					ActivityLauncher.openPhotoSelect(MainActivity.this, 1, new PhotoSelectImp(), new PhotoSelectParams().setFunctionType((1)).setMaxCount(18));
				}
			});

		}
		/*自由拼图*/
		else if (id == R.id.main_item_freestyle) {
			AdHelper.showFeatureAd(this, 1, new Runnable() {
				@Override
				public void run() {
					AdHelper.setPendingInterstitial(true);
					ActivityLauncher.openPhotoSelect(MainActivity.this, 1, new PhotoSelectImp(), new PhotoSelectParams().setFunctionType((2)).setMaxCount(9));
				}
			});
		}
		else if (id == R.id.main_item_multi_fit) {
			AdHelper.showFeatureAd(this, 1, new Runnable() {
				@Override
				public void run() {
					AdHelper.setPendingInterstitial(true);
					ActivityLauncher.openPhotoSelect(MainActivity.this, 1, new PhotoSelectImp(), new PhotoSelectParams().setFunctionType((4)).setMaxCount(9));
				}
			});

		}
		/*缝合怪*/
		else if (id == R.id.main_item_pic_sew) {
			AdHelper.showFeatureAd(this, 1, new Runnable() {
				@Override
				public void run() {
					AdHelper.setPendingInterstitial(true);
					ActivityLauncher.openPhotoSelect(MainActivity.this, 1, new PhotoSelectImp(), new PhotoSelectParams().setFunctionType((3)).setMaxCount(9));
				}
			});

		}
		/*打开视频编辑场景*/
		else if (id == R.id.main_item_video_cut) {
			AdHelper.showFeatureAd(this, 1, new Runnable() {
				@Override
				public void run() {
					AdHelper.setPendingInterstitial(true);
					VideoSelectActivity.open(MainActivity.this);
				}
			});
		}
		/*开启设置页面*/
		else if (id == R.id.main_setting) {
			// Settings opens without an ad and with REQUEST_SETTING, so onActivityResult can react
			// to a language change.
			startActivityForResult(new Intent(this, FUSettingsActivity.class), REQUEST_SETTING);
		}
		/*浮动按钮*/
		else if (id == R.id.main_floating_action_bar) {
			AdHelper.setPendingInterstitial(true);
			ActivityFuCamera.open(this, ActivityFuCamera.START_FOR_NONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows any interstitial flagged by setPendingInterstitial before a launch, for example
		// when returning from a camera or editor screen.
		AdHelper.showPendingAd(this);
	}

}
