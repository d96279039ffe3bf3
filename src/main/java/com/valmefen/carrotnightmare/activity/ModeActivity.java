/*
 * Mode picker screen: a two-page pager holds the adventure and boss pages, with left and right
 * arrows whose visibility tracks the current page. Buttons inside the pages open SceneActivity or
 * ThemeActivity and pass the clicked view's tag as the "tag" extra. The back key asks for
 * confirmation before finishing.
 */
package com.valmefen.carrotnightmare.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.valmefen.carrotnightmare.R;
import com.valmefen.carrotnightmare.adapter.ListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ModeActivity extends BaseAdActivity {

	private ViewPager viewPager;
	private ImageView navLeft;
	private ImageView navRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selector);
		viewPager = (ViewPager) findViewById(R.id.mode_viewpager);
		navLeft = (ImageView) findViewById(R.id.nav_left);
		navRight = (ImageView) findViewById(R.id.nav_right);

		List<View> pages = new ArrayList<View>();
		pages.add(getLayoutInflater().inflate(R.layout.page_adventure, null));
		pages.add(getLayoutInflater().inflate(R.layout.page_boss, null));
		viewPager.setAdapter(new ListPagerAdapter(pages));
		// Each page change re-evaluates which arrow to show.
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
		viewPager.setCurrentItem(0);
		// Called directly so the arrows are right for the first page even if no page-change
		// callback fires at startup.
		updateNavButtons();
	}

	/**
	 * Only pages 0 and 1 exist: at page 0 only the right arrow shows, and at page 1 only the left
	 * one; any other index leaves visibility as it was.
	 */
	private void updateNavButtons() {
		int selected = viewPager.getCurrentItem();
		if (selected == 0) {
			navLeft.setVisibility(View.INVISIBLE);
			navRight.setVisibility(View.VISIBLE);
		} else if (selected == 1) {
			navRight.setVisibility(View.INVISIBLE);
			navLeft.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		// Detaches the listener and adapter before dropping the references, so the pager holds no
		// callbacks into this activity.
		viewPager.setOnPageChangeListener(null);
		viewPager.setAdapter(null);
		viewPager = null;
		navLeft = null;
		navRight = null;
		super.onDestroy();
	}

	public void gotoAdvScene(View v) {
		// The view's tag must be set in the page layout; its string is both the analytics label
		// and the extra that SceneActivity reads to choose an adventure.
		trackEvent("navigation", "mode", v.getTag().toString());
		Intent intent = new Intent(this, SceneActivity.class);
		intent.putExtra("tag", v.getTag().toString());
		startActivity(intent);
	}

	public void gotoBossTheme(View v) {
		trackEvent("navigation", "mode", v.getTag().toString());
		Intent intent = new Intent(this, ThemeActivity.class);
		intent.putExtra("tag", v.getTag().toString());
		startActivity(intent);
	}

	public void goLeft(View v) {
		viewPager.setCurrentItem(0, true);
	}

	public void goRight(View v) {
		viewPager.setCurrentItem(1, true);
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly: only the confirm button finishes, and cancel just
		// dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.dialog_exit))
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								ModeActivity.this.finish();
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						});
		builder.create().show();
	}

}
