/*
 * Base activity that fills the injected ad view from three ad networks and reports every ad
 * lifecycle event to the Umeng analytics service. The first onResume registers this activity as
 * the view's listener and adds one adapter per network, each with a ratio that Umeng online config
 * can override. Every resume then starts the view, and onStop stops it. Each listener callback
 * sends an "ads" event whose single map entry maps the adapter's name to a status word.
 */
package com.valmefen.carrotnightmare.activity;

import android.util.Log;

import com.valmefen.bella.BellaActivity;
import com.valmefen.bella.ad.AdAdapter;
import com.valmefen.bella.ad.AdMobAdapter;
import com.valmefen.bella.ad.BaiduAdapter;
import com.valmefen.bella.ad.BellaAdView;
import com.valmefen.bella.ad.DomobAdapter;
import com.valmefen.carrotnightmare.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import roboguice.inject.InjectView;

/**
 * A base from which other activities can extend for displaying ads.
 *
 */
public class BaseAdActivity extends BellaActivity implements BellaAdView.AdListener {

	@InjectView(R.id.adView)
	BellaAdView adView;

	/**
	 * Set after the first resume so that later resumes, such as returning from another activity,
	 * do not add the three adapters a second time.
	 */
	boolean adsRequested = false;

	@Override
	public void onResume() {
		super.onResume();
		if (!this.adsRequested){
			this.adView.setListener(this);
			this.adView.addAdapter(new AdMobAdapter(getAdRatio("admob", 10)));
			this.adView.addAdapter(new DomobAdapter(getAdRatio("domob", 20)));
			this.adView.addAdapter(new BaiduAdapter(getAdRatio("baidu", 40)));
			this.adsRequested = true;
		}
		this.adView.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		this.adView.stop();
	}

	// The online config value "ads_<name>" overrides the default ratio when present
	public int getAdRatio(String adname, int defaultRatio) {
		int ret = defaultRatio;
		String key = "ads_"+adname;
		String ratios = MobclickAgent.getConfigParams(this, key);
		if (ratios != null && ratios.length() > 0) {
			Log.d(this.getClass().getSimpleName(),
					"from umeng ads "+adname+" ratio "+ratios);
			// A config value of "30" replaces the default, for example admob's 10; a non-numeric
			// value makes parseInt throw NumberFormatException.
			ret = Integer.parseInt(ratios);
		}
		return ret;
	}

	@Override
	public void onAdLoaded(AdAdapter adapter) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(adapter.getName(), "fill");		
		MobclickAgent.onEvent(this, "ads", map);
	}

	@Override
	public void onAdShown(AdAdapter adapter) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(adapter.getName(), "show");
		MobclickAgent.onEvent(this, "ads", map);
	}

	@Override
	public void onAdClicked(AdAdapter adapter) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(adapter.getName(), "play");		
		MobclickAgent.onEvent(this, "ads", map);
	}

	@Override
	public void onAdClosed(AdAdapter adapter) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(adapter.getName(), "done");		
		MobclickAgent.onEvent(this, "ads", map);
	}

	@Override
	public void onAdFailed(AdAdapter adapter, String reason) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(adapter.getName(), "error : "+reason);		
		MobclickAgent.onEvent(this, "ads", map);
	}
}
