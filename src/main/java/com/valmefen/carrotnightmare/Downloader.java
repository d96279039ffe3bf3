/*
 * Both methods GET a URL into a temporary file from FileUtils and, once the copy has finished,
 * delete the destination and rename the temp file to it. fetchContent then reads the destination
 * back as text, and downloadFile reports success as a boolean. Both stop at once when DeviceInfo
 * reports no network, which needs the application instance to exist. A status of 300 or more, or
 * any I/O error, skips the replacement; the temp file is deleted in finally either way.
 */
package com.valmefen.carrotnightmare;

import com.valmefen.bella.app.DeviceInfo;
import com.valmefen.bella.debug.Logger;
import com.valmefen.bella.util.FileUtils;
import com.valmefen.bella.util.StreamUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * Download action class.
 */
public final class Downloader {

    /**
     * Download errors are swallowed and the destination is still read, so a failed fetch returns
     * whatever the file already held, or null if it cannot be read.
     */
    public static String fetchContent(String url, File destination) {
        if (!DeviceInfo.isNetworkConnected()) {
            return null;
        }
        String contents = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream file = null;
        File temp = FileUtils.createTempFile(destination);
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and each read give up after 10000 ms, raising an IOException that the
            // catch below absorbs.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
            connection.connect();
            int status = connection.getResponseCode();
            // A status of 300 or more is raised as an IOException with the server's message, so
            // the destination is left untouched.
            if (status >= 300) {
                throw new IOException(connection.getResponseMessage());
            }
            inputStream = connection.getInputStream();
            String encoding = connection.getContentEncoding();
            // The body is unwrapped only when the server declares gzip encoding, matching the
            // Accept-Encoding header sent above.
            if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                inputStream = new GZIPInputStream(inputStream);
            }
            file = StreamUtils.openOutputStream(temp);
            StreamUtils.copy(new BufferedInputStream(inputStream), file);
            // The old file is removed before the rename; a delete of temp afterwards finds nothing
            // left once the rename has succeeded.
            destination.delete();
            temp.renameTo(destination);
            temp.delete();
        } catch (IOException e) {
        } finally {
            StreamUtils.closeInput(inputStream);
            StreamUtils.closeOutput(file);
            // Removed here too, so a failed download leaves no temp file behind.
            if (temp != null) {
                temp.delete();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The second phase is independent of the first and reads whatever the destination holds
        // now.
        try {
            inputStream = new FileInputStream(destination);
            contents = StreamUtils.readString(inputStream);
        } catch (IOException e) {
        } finally {
            StreamUtils.closeInput(inputStream);
        }
        return contents;
    }

    /**
     * Returns false when there is no network or any IOException occurs during the request or copy,
     * and true otherwise.
     */
    public static boolean downloadFile(String url, File destination) {
        Logger.logDebug("download file " + url);
        if (!DeviceInfo.isNetworkConnected()) {
            return false;
        }
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream file = null;
        File temp = FileUtils.createTempFile(destination);
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
            connection.connect();
            int status = connection.getResponseCode();
            if (status >= 300) {
                throw new IOException(connection.getResponseMessage());
            }
            inputStream = connection.getInputStream();
            String encoding = connection.getContentEncoding();
            if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                inputStream = new GZIPInputStream(inputStream);
            }
            file = StreamUtils.openOutputStream(temp);
            StreamUtils.copy(new BufferedInputStream(inputStream), file);
            destination.delete();
            temp.renameTo(destination);
            temp.delete();
        } catch (IOException e) {
            // The finally block still runs after this return, closing both streams, deleting the
            // temp file and disconnecting.
            return false;
        } finally {
            StreamUtils.closeInput(inputStream);
            StreamUtils.closeOutput(file);
            // Removed here too, so a failed download leaves no temp file behind.
            if (temp != null) {
                temp.delete();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return true;
    }

}
