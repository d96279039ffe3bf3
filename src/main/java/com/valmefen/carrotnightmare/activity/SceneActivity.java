/*
 * Stage selector for one adventure: up to four pages inflated from the same layout, each with a
 * title and twelve stage images, shown in a pager with arrows. onCreate inflates all four pages
 * and collects their views. loadTheme then uses the "tag" extra to fill only as many pages as the
 * adventure's stage count needs, rebuilding the shared page list and hiding unused slots. Clicking
 * a stage image sends its tag, such as "theme2_5", to ThemeActivity.
 */
package com.valmefen.carrotnightmare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmefen.carrotnightmare.Constants;
import com.valmefen.carrotnightmare.R;
import com.valmefen.carrotnightmare.adapter.ListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SceneActivity extends BaseAdActivity {

	private ViewPager viewPager;

	/**
	 * Twelve slots per page, filled in layout order by initImageArray; the four pages give 48
	 * slots in total.
	 */
	private ImageView[] firstPageImages;
	private ImageView[] secondPageImages;
	private ImageView[] thirdPageImages;
	private ImageView[] fourthPageImages;

	private View firstPage;
	private View secondPage;
	private View thirdPage;
	private View fourthPage;

	private TextView firstTitle;
	private TextView secondTitle;
	private TextView thirdTitle;
	private TextView fourthTitle;

	/**
	 * Pages the pager currently offers; loadTheme clears and refills this list, and
	 * updateNavButtons reads its size.
	 */
	private List<View> pageViews;

	private ImageView navLeft;
	private ImageView navRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selector);
		viewPager = (ViewPager) findViewById(R.id.mode_viewpager);
		navLeft = (ImageView) findViewById(R.id.nav_left);
		navRight = (ImageView) findViewById(R.id.nav_right);

		pageViews = new ArrayList<View>();
		firstPage = getLayoutInflater().inflate(R.layout.page_theme, null);
		secondPage = getLayoutInflater().inflate(R.layout.page_theme, null);
		thirdPage = getLayoutInflater().inflate(R.layout.page_theme, null);
		fourthPage = getLayoutInflater().inflate(R.layout.page_theme, null);

		firstPageImages = new ImageView[12];
		secondPageImages = new ImageView[12];
		thirdPageImages = new ImageView[12];
		fourthPageImages = new ImageView[12];

		firstTitle = (TextView) firstPage.findViewById(R.id.textView1);
		initImageArray(firstPage, firstPageImages);

		secondTitle = (TextView) secondPage.findViewById(R.id.textView1);
		initImageArray(secondPage, secondPageImages);

		thirdTitle = (TextView) thirdPage.findViewById(R.id.textView1);
		initImageArray(thirdPage, thirdPageImages);

		fourthTitle = (TextView) fourthPage.findViewById(R.id.textView1);
		initImageArray(fourthPage, fourthPageImages);

		pageViews.add(firstPage);
		pageViews.add(secondPage);
		pageViews.add(thirdPage);
		pageViews.add(fourthPage);

		viewPager.setAdapter(new ListPagerAdapter(this.pageViews));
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

		// The extras must carry "tag"; a launch without extras throws NullPointerException here.
		String tag = getIntent().getExtras().getString("tag");
		loadAdventure(tag);
		viewPager.setCurrentItem(0);
		// Sets the arrow state for page 0 after loadTheme has fixed the page count.
		updateNavButtons();
	}

	private void updateNavButtons() {
		int page = viewPager.getCurrentItem();
		navLeft.setVisibility(View.INVISIBLE);
		navRight.setVisibility(View.INVISIBLE);
		// The right arrow shows while a later page exists, e.g. with 2 pages at page 0, since 2 >
		// 0 + 1; the left arrow shows on any page after the first.
		if (pageViews.size() > page + 1) {
			navRight.setVisibility(View.VISIBLE);
		}
		if (page > 0) {
			navLeft.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		this.viewPager.setOnPageChangeListener(null);
		this.viewPager.setAdapter(null);
		this.viewPager = null;
		// Clearing the list drops the pages held for the pager.
		this.pageViews.clear();
		this.firstPageImages = null;
		this.secondPageImages = null;
		this.thirdPageImages = null;
		this.fourthPageImages = null;
		this.firstTitle = null;
		this.secondTitle = null;
		this.thirdTitle = null;
		this.fourthTitle = null;
		super.onDestroy();
	}

	/**
	 * Fills the twelve entries of the given array from the page's theme image ids in order, so
	 * index i holds stage i + 1 of that page.
	 */
	private void initImageArray(View page, ImageView[] imageViews) {
		imageViews[0] = (ImageView) page.findViewById(R.id.themeImageView1);
		imageViews[1] = (ImageView) page.findViewById(R.id.themeImageView2);
		imageViews[2] = (ImageView) page.findViewById(R.id.themeImageView3);
		imageViews[3] = (ImageView) page.findViewById(R.id.themeImageView4);
		imageViews[4] = (ImageView) page.findViewById(R.id.themeImageView5);
		imageViews[5] = (ImageView) page.findViewById(R.id.themeImageView6);
		imageViews[6] = (ImageView) page.findViewById(R.id.themeImageView7);
		imageViews[7] = (ImageView) page.findViewById(R.id.themeImageView8);
		imageViews[8] = (ImageView) page.findViewById(R.id.themeImageView9);
		imageViews[9] = (ImageView) page.findViewById(R.id.themeImageView10);
		imageViews[10] = (ImageView) page.findViewById(R.id.themeImageView11);
		imageViews[11] = (ImageView) page.findViewById(R.id.themeImageView12);
	}

	public void loadAdventure(String tag) {
		// Maps adventure tags to a theme number and stage count; an unknown tag loads nothing and
		// leaves all four unfilled pages in the pager.
		if (tag.equals("adv1")) {
			this.loadTheme(1, 12);
		} else if (tag.equals("adv2")) {
			this.loadTheme(2, 12);
		} else if (tag.equals("adv3")) {
			this.loadTheme(3, 12);
		} else if (tag.equals("adv4")) {
			this.loadTheme(4, 18);
		} else if (tag.equals("adv5")) {
			this.loadTheme(5, 45);
		}
	}

	private void loadTheme(int theme, int stageCount) {
		// The list is rebuilt from scratch so that only pages holding stages remain.
		pageViews.clear();
		String tagPrefix = "theme" + theme + "_";
		// The title resource is looked up by name, e.g. theme 3 gives "theme_adventure3_title";
		// getIdentifier returns 0 when no such resource exists.
		int titleId = this
				.getResources()
				.getIdentifier("theme_adventure" + theme + "_title", "string",
						Constants.class.getPackage().getName());
		this.firstTitle.setText(titleId);

		// For adv1 with 12 stages, end is min(12, 12) = 12, and the images take the tags theme1_1
		// to theme1_12, which also name their drawables.
		int end = Math.min(this.firstPageImages.length, stageCount);
		for (int i = 0; i < end; i++) {
			String tag = tagPrefix + (i + 1);
			this.firstPageImages[i].setVisibility(View.VISIBLE);
			this.firstPageImages[i].setTag(tag);
			int resId = this.getResources().getIdentifier(tag, "drawable",
					Constants.class.getPackage().getName());
			this.firstPageImages[i].setImageResource(resId);
		}
		pageViews.add(firstPage);

		if (stageCount > this.firstPageImages.length) {
			this.secondTitle.setText(titleId);
			// Stages left after the first page, capped at twelve; for adv4's 18 stages, end is 6
			// and the tags run from theme4_13 to theme4_18.
			end = Math.min(this.secondPageImages.length, stageCount
					- this.firstPageImages.length);
			for (int i = 0; i < end; i++) {
				String tag = tagPrefix
						+ (i + this.firstPageImages.length + 1);
				this.secondPageImages[i].setVisibility(View.VISIBLE);
				this.secondPageImages[i].setTag(tag);
				int resId = this.getResources().getIdentifier(tag, "drawable",
						Constants.class.getPackage().getName());
				this.secondPageImages[i].setImageResource(resId);
			}
			pageViews.add(secondPage);

			if (stageCount > this.firstPageImages.length
					+ this.secondPageImages.length) {
				this.thirdTitle.setText(titleId);
				end = Math.min(this.thirdPageImages.length, stageCount
						- this.firstPageImages.length
						- this.secondPageImages.length);
				for (int i = 0; i < end; i++) {
					String tag = tagPrefix
							+ (i + this.firstPageImages.length + this.secondPageImages.length + 1);
					this.thirdPageImages[i].setVisibility(View.VISIBLE);
					this.thirdPageImages[i].setTag(tag);
					int resId = this.getResources().getIdentifier(tag,
							"drawable", Constants.class.getPackage().getName());
					this.thirdPageImages[i].setImageResource(resId);
				}
				pageViews.add(thirdPage);

				if (stageCount > this.firstPageImages.length
						+ this.secondPageImages.length
						+ this.thirdPageImages.length) {
					this.fourthTitle.setText(titleId);
					// For adv5's 45 stages, end is 45 - 36 = 9 and the tags run from theme5_37 to
					// theme5_45.
					end = stageCount
							- this.firstPageImages.length
							- this.secondPageImages.length
							- this.thirdPageImages.length;
					for (int i = 0; i < end; i++) {
						String tag = tagPrefix
								+ (i + this.firstPageImages.length + this.secondPageImages.length + this.thirdPageImages.length + 1);
						this.fourthPageImages[i].setVisibility(View.VISIBLE);
						this.fourthPageImages[i].setTag(tag);
						int resId = this.getResources().getIdentifier(tag,
								"drawable",
								Constants.class.getPackage().getName());
						this.fourthPageImages[i].setImageResource(resId);
					}
					pageViews.add(fourthPage);
				} else {
					// hide the unused slots of the third page
					end = this.thirdPageImages.length * 3;
					// i counts global slot positions from stageCount up to 36, and idx maps them
					// onto this page; for example, 30 stages hide idx 6 to 11.
					for (int i = stageCount; i < end; i++) {
						int idx = i - this.firstPageImages.length
								- this.secondPageImages.length;
						this.thirdPageImages[idx].setVisibility(View.GONE);
					}
				}
			} else {
				// hide the unused slots of the second page
				end = this.secondPageImages.length * 2;
				// For adv4's 18 stages, i runs from 18 to 23, giving idx 6 to 11 on the second
				// page.
				for (int i = stageCount; i < end; i++) {
					int idx = i - this.firstPageImages.length;
					this.secondPageImages[idx].setVisibility(View.GONE);
				}
			}
		} else {
			// Only the first page is used, and slots from stageCount to 11 are hidden; none are
			// hidden for the 12-stage adventures.
			end = this.firstPageImages.length;
			for (int i = stageCount; i < end; i++) {
				this.firstPageImages[i].setVisibility(View.GONE);
			}
		}
		// Tells the adapter that the page set changed so the pager re-reads its count, then
		// returns to the first page.
		this.viewPager.getAdapter().notifyDataSetChanged();
		this.viewPager.setCurrentItem(0);
	}

	public void gotoTheme(View v) {
		// The tag set in loadTheme, such as "theme4_13", is both the analytics label and
		// ThemeActivity's "tag" extra.
		trackEvent("navigation", "scene", v.getTag().toString());
		Intent intent = new Intent(this, ThemeActivity.class);
		intent.putExtra("tag", v.getTag().toString());
		startActivity(intent);
	}

	public void goback(View v) {
		finish();
	}

	public void goLeft(View v) {
		// The arrows are hidden at the ends, and ViewPager clamps an out-of-range item to its page
		// range.
		viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
	}

	public void goRight(View v) {
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
	}
}
