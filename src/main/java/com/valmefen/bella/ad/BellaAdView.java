/*
 * FrameLayout that stacks several AdAdapter banners inside itself and rotates among those that
 * have loaded. start attaches every adapter and begins a single-thread schedule that selects at
 * once and then every 30 seconds; stop ends the schedule, detaches all adapters and forgets the
 * current pick. The first load while nothing is current triggers a selection immediately. Failures
 * and loads are passed on to the AdListener.
 */
package com.valmefen.bella.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BellaAdView extends FrameLayout implements AdAdapter.Listener {

    private ScheduledExecutorService scheduler;
    /**
     * List order sets the order of the cumulative weight walk in selectAdapter.
     */
    private List<AdAdapter> adapters = new ArrayList<AdAdapter>();
    private WeakReference<AdAdapter> currentAdapter;
    private AdListener listener;

    /**
     * Shared by every instance; the local int in selectAdapter shadows this name, hence the
     * qualified BellaAdView.random.
     */
    static Random random = new Random();

    public BellaAdView(Context context) {
        this(context, null);
    }

    public BellaAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BellaAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Call before start, because start attaches only the adapters present then; this view becomes
     * each adapter's listener.
     */
    public void addAdapter(AdAdapter adapter) {
        adapters.add(adapter);
        adapter.setListener(this);
    }

    public void start() {
        for (AdAdapter adapter : adapters) {
            adapter.attach(this);
        }

        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Initial delay 0 runs a selection right away; if no adapter has loaded yet it finds
        // totalRatio 0 and does nothing.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                selectAdapter();
            }
        }, 0, 30, TimeUnit.SECONDS);
    }

    /**
     * Must follow start, since scheduler is null otherwise; nulling it is what the posted hide and
     * show runnables check.
     */
    public void stop() {
        scheduler.shutdownNow();
        scheduler = null;

        for (AdAdapter adapter : adapters) {
            adapter.detach(this);
        }

        currentAdapter = null;
    }

    // picks one of the loaded adapters at random, weighted by its ratio; synchronized because both
    // the scheduler thread and onAdLoaded on the UI thread call it
    private synchronized void selectAdapter() {
        int totalRatio = 0;
        for (AdAdapter adapter : adapters) {
            if (adapter.loaded) {
                totalRatio += adapter.ratio;
            }
        }

        if (totalRatio > 0) {
            final AdAdapter previous;

            // Example: loaded ratios 3 and 2 around an unloaded 5 give totalRatio 5 and random 0
            // to 4; 0 to 2 go below zero at the first adapter (random - 3 < 0), and 3 or 4 reach
            // the third, the unloaded one being skipped.
            int random = BellaAdView.random.nextInt(totalRatio);
            for (AdAdapter adapter : adapters) {
                if (!adapter.loaded) {
                    continue;
                }

                random -= adapter.ratio;
                if (random < 0) {
                    if (currentAdapter != null && currentAdapter.get() != null) {
                        previous = currentAdapter.get();
                        // selectAdapter runs on the scheduler thread, so view changes are posted
                        // to the UI thread. This hide is queued before the show below, so
                        // reselecting the same adapter still ends visible. A change still queued
                        // when stop() detaches the adapters is dropped.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (scheduler == null) {
                                    return;
                                }
                                previous.hide();
                            }
                        });
                    }
                    // Replaced even when the same adapter is picked again, in which case both its
                    // hide and show are queued.
                    currentAdapter = new WeakReference<AdAdapter>(adapter);
                    break;
                }
            }

            // Only the pick from this round is shown; with totalRatio 0 nothing is posted and the
            // current banner stays as it is.
            if (currentAdapter != null && currentAdapter.get() != null) {
                final AdAdapter current = currentAdapter.get();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (scheduler == null) {
                            return;
                        }
                        current.show();
                        if (listener != null) {
                            listener.onAdShown(current);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onAdFailed(AdAdapter adapter, String error) {
        if (listener != null) {
            listener.onAdFailed(adapter, error);
        }
    }

    @Override
    public void onAdLoaded(AdAdapter adapter) {
        if (listener != null) {
            listener.onAdLoaded(adapter);
        }

        // Only a load while nothing is current selects at once; later loads wait for the next
        // scheduled round, and after stop the next load selects again.
        if (currentAdapter == null) {
            selectAdapter();
        }
    }

    @Override
    public void onAdShown(AdAdapter adapter) {
        if (listener != null) {
            listener.onAdClicked(adapter);
        }
    }

    @Override
    public void onAdClicked(AdAdapter adapter) {
        if (listener != null) {
            listener.onAdClosed(adapter);
        }
    }

    /**
     * Receives this view's events once setListener is called; while it is null, events are
     * dropped.
     */
    public interface AdListener {
        public void onAdLoaded(AdAdapter adapter);
        public void onAdFailed(AdAdapter adapter, String errorCode);
        public void onAdShown(AdAdapter adapter);
        public void onAdClicked(AdAdapter adapter);
        public void onAdClosed(AdAdapter adapter);
    }
}
