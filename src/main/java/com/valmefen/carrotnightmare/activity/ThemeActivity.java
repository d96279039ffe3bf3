/*
 * Shows a guide pack for one theme: a pager of image and description pages, with arrows, and a
 * loading layout shown until a pack arrives. onCreate uses a per-tag folder in the app's private
 * "themes" directory. If the folder exists, its saved detail.json is parsed and shown at once. In
 * every case a background task then fetches the pack from the server and hands it to onPackLoaded
 * on the UI thread, which decides whether it replaces the pack on screen.
 */
package com.valmefen.carrotnightmare.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valmefen.bella.debug.Logger;
import com.valmefen.bella.util.FileUtils;
import com.valmefen.carrotnightmare.Downloader;
import com.valmefen.carrotnightmare.R;
import com.valmefen.carrotnightmare.adapter.ThemePagerAdapter;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeActivity extends BaseAdActivity {

	private ViewPager viewPager;
	private ThemePagerAdapter themeAdapter;
	private ThemeLoadTask loadTask;
	private ViewGroup loadingLayout;
	private ThemePack currentPack;
	private ImageView navLeft;
	private ImageView navRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_theme);
		viewPager = (ViewPager) findViewById(R.id.mode_viewpager);
		// The pager stays hidden, leaving the loading layout visible, until onPackLoaded shows a
		// pack.
		viewPager.setVisibility(View.GONE);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int page) {
				updateNavButtons();
			}
		});
		navLeft = (ImageView) findViewById(R.id.nav_left);
		navRight = (ImageView) findViewById(R.id.nav_right);
		themeAdapter = new ThemePagerAdapter();
		viewPager.setAdapter(themeAdapter);
		loadingLayout = (ViewGroup) findViewById(R.id.loadingLayout);

		String tag = getIntent().getExtras().getString("tag");
		File themeFolder = new File(this.getDir("themes", MODE_PRIVATE), tag);
		if (!themeFolder.exists()) {
			// On a first visit an empty folder is created for the task to download images into,
			// and nothing is shown yet.
			themeFolder.mkdirs();
		} else {
			trackEvent("theme_load", "exist", tag);
			// try to load existing theme pack
			try {
				JSONObject packJson = new JSONObject(FileUtils.readFile(
						new File(themeFolder, "detail.json"), true));
				ThemePack existPack = new ThemePack();
				existPack.title = packJson.getString("title");
				existPack.lastUpdate = packJson.getString("lastUpdate");
				if (packJson.has("error")) {
					existPack.error = packJson.getString("error");
					Logger.logDebug("get error " + existPack.error);
				} else {
					JSONArray contents = packJson.getJSONArray("contents");
					existPack.descriptions = new String[contents.length()];
					existPack.images = new File[contents.length()];
					for (int i = 0; i < contents.length(); i++) {
						JSONObject content = contents.getJSONObject(i);
						existPack.images[i] = resolveInFolder(themeFolder,
								content.getString("imageUrl"));
						existPack.descriptions[i] = content.getString("content");
					}
				}
				onPackLoaded(existPack);
			} catch (JSONException e) {
				trackEvent("theme_load", "exist_fail", tag);
			}
		}
		updateNavButtons();
		trackEvent("theme_load", "request", tag);
		loadTask = new ThemeLoadTask(themeFolder, this);
		// The task keeps a reference to this activity and calls onPackLoaded when it is done.
		loadTask.execute("http://assets.example/static/" + tag);
	}

	/**
	 * Turns a pack's image name into a file under folder and rejects names whose canonical path
	 * leaves it, e.g. "../x.png". The failure is raised as JSONException so that the callers'
	 * existing JSON catch blocks handle it.
	 */
	private static File resolveInFolder(File folder, String name)
			throws JSONException {
		File file = new File(folder, name);
		try {
			String base = folder.getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(base)) {
				throw new JSONException("invalid image path " + name);
			}
		} catch (IOException e) {
			throw new JSONException("invalid image path " + name);
		}
		return file;
	}

	private void updateNavButtons() {
		// The pager may already be null when a late pack arrives after onDestroy.
		if (viewPager != null) {
			int page = viewPager.getCurrentItem();
			navLeft.setVisibility(View.INVISIBLE);
			navRight.setVisibility(View.INVISIBLE);
			// Arrows show only for packs with two or more pages; for example, 3 descriptions at
			// page 1 show both arrows.
			if (currentPack != null && currentPack.descriptions != null
					&& currentPack.descriptions.length > 1) {
				if (page < currentPack.descriptions.length - 1) {
					navRight.setVisibility(View.VISIBLE);
				}
				if (page > 0) {
					navLeft.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		this.viewPager.setOnPageChangeListener(null);
		this.viewPager.setAdapter(null);
		this.viewPager = null;
		super.onDestroy();
	}

	public void goback(View v) {
		finish();
	}

	public void goLeft(View v) {
		viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
	}

	public void goRight(View v) {
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
	}

	public void onPackLoaded(final ThemePack pack) {
		String tag = getIntent().getExtras().getString("tag");
		// once a pack is shown, error packs and the same pack do not replace it
		if (currentPack == null || (pack.error == null && pack != currentPack)) {
			trackEvent("theme_load", "update", tag);
			if (loadingLayout != null) {
				this.loadingLayout.setVisibility(View.GONE);
			}
			if (themeAdapter != null) {
				themeAdapter.setThemePack(pack);
			}
			if (viewPager != null) {
				this.viewPager.setVisibility(View.VISIBLE);
				this.viewPager.invalidate();
			}
			this.currentPack = pack;
			updateNavButtons();
		} else {
			trackEvent("theme_load", "not_update", tag);
		}
	}

	/**
	 * Pack data as parallel arrays, where descriptions[i] describes images[i]; when error is set,
	 * the arrays stay null.
	 */
	public static class ThemePack {
		public String title;
		public String lastUpdate;
		public String[] descriptions;
		public File[] images;

		public String error;
	}

	/**
	 * Static class that holds the activity explicitly; doInBackground runs fetchPack off the UI
	 * thread, and onPostExecute delivers the result on it.
	 */
	private static class ThemeLoadTask extends
			AsyncTask<String, Integer, ThemePack> {

		private final File themeFolder;
		private final ThemeActivity activity;

		public ThemeLoadTask(File themeFolder, ThemeActivity parent) {
			this.themeFolder = themeFolder;
			this.activity = parent;
		}

		@Override
		protected ThemePack doInBackground(String... params) {
			return this.fetchPack(params);
		}

		@Override
		protected void onPostExecute(ThemePack result) {
			this.deliverPack(result);
		}

		protected ThemePack fetchPack(String... params) {
			// params[0] is the base URL; detail.json and each image are fetched relative to it.
			String urlBase = params[0];
			ThemePack ret = new ThemePack();
			String packInfo = Downloader.fetchContent(urlBase + "/detail.json",
					new File(themeFolder, "detail.json"));
			if (packInfo != null) {
				try {
					JSONObject packJson = new JSONObject(packInfo);
					ret.title = packJson.getString("title");
					ret.lastUpdate = packJson.getString("lastUpdate");
					// keep the current pack unless the server has a newer one
					if (this.activity.currentPack != null
							&& this.activity.currentPack.lastUpdate
									.compareTo(ret.lastUpdate) >= 0) {
						ret = this.activity.currentPack;
					} else {
						if (packJson.has("error")) {
							ret.error = packJson.getString("error");
							Logger.logDebug("get error " + ret.error);
						} else {
							JSONArray contents = packJson
									.getJSONArray("contents");
							ret.descriptions = new String[contents.length()];
							ret.images = new File[contents.length()];
							for (int i = 0; i < contents.length(); i++) {
								JSONObject content = contents.getJSONObject(i);
								String imageUrl = content
										.getString("imageUrl");
								// Each image name is checked against the folder before the image
								// is downloaded into it.
								File to = resolveInFolder(this.themeFolder,
										imageUrl);
								Downloader.downloadFile(urlBase + "/"
										+ imageUrl, to);
								ret.images[i] = to;
								ret.descriptions[i] = content.getString("content");
							}
						}
					}
				} catch (JSONException e) {
					// Any parse failure, including a rejected image path, yields an error pack
					// with a fixed title and message.
					ret.title = "错误";
					ret.error = "下载后内容解析错误！";
					Logger.logError(ThemeLoadTask.class,
							"cannot parse json from url " + urlBase, e);
				}
			} else {
				// No content was fetched, so an error pack with fixed text is returned;
				// onPackLoaded shows it only if nothing is on screen.
				ret.title = "错误";
				ret.error = "无法连接网络，无法取得攻略！";
			}
			return ret;
		}

		protected void deliverPack(ThemePack result) {
			activity.onPackLoaded(result);
		}

	}
}
