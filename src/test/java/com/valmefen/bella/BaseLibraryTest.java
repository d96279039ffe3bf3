/*
 * Checks static helpers from the bella library under Robolectric: the image sample-size rule and
 * file decoding, device and network naming, reading the market entry from manifest metadata, and
 * the OpenGL ES 2 check. Robolectric shadows set up the platform state each helper reads, so every
 * assertion depends only on values built inside the test.
 */
package com.valmefen.bella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.valmefen.bella.app.DeviceInfo;
import com.valmefen.bella.util.BitmapLoader;
import com.valmefen.bella.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    @Test
    public void sampleSizeRoundsUpFromAQuarter() {
        // Each row gives the source width and height, then the requested width and height; a
        // source already smaller than the request keeps a sample size of 1.
        assertEquals(1, BitmapLoader.computeSampleSize(100, 80, 200, 200));
        assertEquals(4, BitmapLoader.computeSampleSize(1000, 800, 200, 200));
        assertEquals(3, BitmapLoader.computeSampleSize(900, 900, 400, 400));
        // For 300x800 to 200x200 the width ratio is 1.5 and the height ratio 4, and the expected
        // size is 2; for 900x900 to 400x400 the ratio 2.25 expects 3.
        assertEquals(2, BitmapLoader.computeSampleSize(300, 800, 200, 200));
    }

    @Test
    public void decodeSampledFileShrinks() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 64x64 PNG is written to the cache dir so the decoders read an actual file.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(64, BitmapLoader.decodeFile(file).getWidth());
        // Asking for 16x16 from this 64-pixel image expects a bitmap a quarter as wide.
        assertEquals(16, BitmapLoader.decodeSampledFile(file, 16, 16).getWidth());
        // A missing file is expected to give null from decodeFile and an empty string from
        // readFile with true, not an exception.
        assertNull(BitmapLoader.decodeFile(new File(file.getParentFile(), "none.png")));
        assertEquals("", FileUtils.readFile(new File(file.getParentFile(), "none.txt"), true));
    }

    @Test
    public void modelAndNetworkNames() {
        // A model that already starts with the maker is kept as it is; otherwise the maker is
        // prepended, a missing or empty part leaves only the other, and UNKNOWN comes back when
        // both are absent.
        assertEquals("HTC One", DeviceInfo.buildModelName("HTC", "HTC One"));
        assertEquals("Samsung GT-I9300", DeviceInfo.buildModelName("Samsung", "GT-I9300"));
        assertEquals("Samsung", DeviceInfo.buildModelName("Samsung", null));
        assertEquals("GT-I9300", DeviceInfo.buildModelName("", "GT-I9300"));
        assertEquals("UNKNOWN", DeviceInfo.buildModelName("", null));
        assertEquals("LTE", DeviceInfo.networkTypeToName(TelephonyManager.NETWORK_TYPE_LTE));
        // NR has no name of its own here, so the expected value is the exact fallback text.
        assertEquals("UNKOWN", DeviceInfo.networkTypeToName(TelephonyManager.NETWORK_TYPE_NR));
    }

    @Test
    public void numericMarketIsReadAsText() {
        Bundle metaData = new Bundle();
        metaData.putInt("market", 360);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(DeviceInfo.packageName).applicationInfo.metaData = metaData;
        DeviceInfo.init(RuntimeEnvironment.getApplication());
        assertEquals("360", DeviceInfo.marketName);
    }

    @Test
    public void gl2CheckReadsThePlatform() {
        ConfigurationInfo info = new ConfigurationInfo();
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setDeviceConfigurationInfo(info);
        // reqGlEsVersion keeps the major version in the high 16 bits, so 0x10001 is 1.1 and fails
        // while 0x20000 is 2.0 and passes. The test changes the field after handing the object to
        // the shadow.
        info.reqGlEsVersion = 0x10001;
        assertFalse(DeviceInfo.checkGl2Support(RuntimeEnvironment.getApplication()));
        info.reqGlEsVersion = 0x20000;
        assertTrue(DeviceInfo.checkGl2Support(RuntimeEnvironment.getApplication()));
    }
}
