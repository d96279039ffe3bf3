package com.valmefen.carrotnightmare.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmefen.bella.util.BitmapLoader;
import com.valmefen.carrotnightmare.R;
import com.valmefen.carrotnightmare.activity.ThemeActivity;

public class ThemePagerAdapter extends PagerAdapter {

    private View[] pageViews;

    private ThemeActivity.ThemePack themePack;

    /**
     * An error or a null pack gives a single cached slot; otherwise there is one slot per
     * description. images must have at least as many entries as descriptions.
     */
    public void setThemePack(ThemeActivity.ThemePack pack) {
        themePack = pack;
        if (pack != null && pack.error == null) {
            pageViews = new View[pack.descriptions.length];
        } else {
            pageViews = new View[1];
        }
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ThemeActivity activity = (ThemeActivity) container.getContext();

        // 错误信息
        if (themePack.error != null) {
            // In the error state only one page exists, so slot 0 is reused.
            View view = pageViews[0];
            if (view == null) {
                view = activity.getLayoutInflater().inflate(R.layout.page_error, null);
                view.setTag(position);
                pageViews[0] = view;
            }
            TextView title = (TextView) view.findViewById(R.id.textView1);
            title.setText(themePack.title);
            TextView error = (TextView) view.findViewById(R.id.errorTextview);
            error.setText(themePack.error);
            container.addView(view);
        } else {
            View view = pageViews[position];
            if (view == null) {
                view = activity.getLayoutInflater().inflate(R.layout.page_detail, null);
                view.setTag(position);
                pageViews[position] = view;
            }
            TextView title = (TextView) view.findViewById(R.id.textView1);
            // Steps are numbered from 1, e.g. position 0 shows "title — 步骤1".
            title.setText(themePack.title + " \u2014 步骤" + (position + 1));

            // 设置图片
            ImageView imageView = (ImageView) view.findViewById(R.id.themeImageView);
            imageView.setImageBitmap(BitmapLoader.decodeFile(themePack.images[position]));

            // 设置描述
            TextView description = (TextView) view.findViewById(R.id.themeDescription);
            description.setText(themePack.descriptions[position]);
            container.addView(view);
        }
        // The page key is the position; isViewFromObject matches it against the tag set when the
        // view was inflated.
        return position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Cached views stay in pageViews after removal and are reused when the page comes back.
        // The view is found by its tag, since a new pack replaces pageViews.
        container.removeView(container.findViewWithTag(object));
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages already held are rebuilt from the new pack.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // An error shows one page. Otherwise there is one page per description, or none without
        // pack or descriptions.
        return themePack != null && themePack.error != null ? 1
                : (themePack != null && themePack.descriptions != null ? themePack.descriptions.length
                : 0);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Integer pos = (Integer) view.getTag();
        return pos.equals(object);
    }
}
