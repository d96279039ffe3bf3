/*
 * Base activity that passes itself to static methods of a_2 in onCreate, onResume and onPause, and
 * tears down its layout when destroyed. setContentView(int) records the root of the inflated
 * layout. onDestroy walks that tree with releaseView to drop listeners, drawable callbacks and
 * child views, then asks for a garbage collection. trackEvent turns a flat key/value argument list
 * into a map before passing it to a_2 with the event name.
 */
package com.valmefen.bella;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmefen.bella.app.DeviceInfo;
import com.umeng.a.a_2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import roboguice.activity.RoboFragmentActivity;

public class BellaActivity extends RoboFragmentActivity {

    /**
     * Weak so that holding it never keeps the view tree alive; stays null unless the int overload
     * of setContentView is used.
     */
    private WeakReference<View> viewRef = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Child 0 of android.R.id.content is the root of the layout just inflated;
        // setContentView(View) does not pass through here, so that path leaves viewRef null.
        viewRef = new WeakReference<View>(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skipped when no layout was recorded or the tree has already been collected.
        if (viewRef != null && viewRef.get() != null) {
            BellaActivity.releaseView(viewRef.get());
            viewRef.clear();
            viewRef = null;
        }

        // Only a request; the VM may ignore it.
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        a_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        a_2.a(this);
    }

    /**
     * params are read as key, value pairs, for example trackEvent("share", "from", "menu", "type",
     * "photo") gives {from=menu, type=photo}; an odd count drops the whole event without logging,
     * and a repeated key keeps its last value.
     */
    public void trackEvent(String event, String... params) {
        if (params.length % 2 == 0) {
            HashMap<String, String> eventParams = new HashMap<String, String>();
            for (int i = 0; i < params.length; i += 2) {
                eventParams.put(params[i], params[i + 1]);
            }

            if (DeviceInfo.debugMode) {
                StringBuilder paramsBuilder = new StringBuilder();
                // Entries come out in HashMap order, not argument order, and the text keeps a
                // trailing ", ".
                for (Map.Entry<String, String> param : eventParams.entrySet()) {
                    paramsBuilder.append(param.getKey()).append(": ").append(param.getValue()).append(", ");
                }

                Log.d("Tracking", String.format("track event %s with params %s", event, paramsBuilder));
            }

            a_2.a(this, event, eventParams);
        }
    }

    /**
     * Recursive and null-tolerant, so it can be handed getChildAt results directly.
     */
    public static void releaseView(View view) {
        if (view != null) {
            view.setOnTouchListener(null);
            view.setOnCreateContextMenuListener(null);

            if (view instanceof AbsListView) {
                ((AbsListView) view).setOnScrollListener(null);
            }

            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                if (imageView.getDrawable() != null) {
                    // Drawables hold their view as callback; clearing it breaks that link so the
                    // view can be collected.
                    imageView.getDrawable().setCallback(null);
                }
            }

            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setText(null);
            }

            if (view instanceof ListView) {
                ListView listView = (ListView) view;
                listView.setOnItemClickListener(null);
                listView.setOnItemLongClickListener(null);
                listView.setOnItemSelectedListener(null);
            }

            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }

            if (view instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) view;
                if (frameLayout.getForeground() != null) {
                    frameLayout.getForeground().setCallback(null);
                }
            }

            // Children are released before the container is emptied, since after removeAllViews
            // getChildCount is zero.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    releaseView(((ViewGroup) view).getChildAt(i));
                }

                // AdapterView throws UnsupportedOperationException from removeAllViews, so its
                // children stay attached.
                if (!(view instanceof AdapterView)) {
                    ((ViewGroup) view).removeAllViews();
                }
            }
        }
    }
}
