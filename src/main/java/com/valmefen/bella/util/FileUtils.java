/*
 * Reads a whole text file into a String and creates temporary files next to a given file,
 * reporting failure through the return value rather than by throwing.
 */
package com.valmefen.bella.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    public static String readFile(File f, boolean encode) {
        return readFileWithEncoding(f, "UTF-8", encode);
    }

    public static String readFileWithEncoding(File f, String encoding, boolean encode) {
        String result = "";
        // A missing path or a directory yields the empty string, as does any read failure, because
        // result is set only after the whole file is read; f itself must not be null.
        if (f.exists() && f.isFile()) {
            Reader rdr = null;
            StringWriter writer = null;
            try {
                // An unknown encoding name throws here and also ends in the empty string, since
                // the catch takes any Exception.
                rdr = new BufferedReader(new InputStreamReader(new FileInputStream(f), encoding));
                writer = new StringWriter();
                char[] buffer = new char[4096];
                int l;
                while ((l = rdr.read(buffer)) != -1) {
                    writer.write(buffer, 0, l);
                }
                writer.flush();
                result = writer.toString();
            } catch (Exception x) {
                Log.e(TAG, "Could not read content from file. ", x);
            } finally {
                // Closing the reader also closes the FileInputStream underneath; closing a
                // StringWriter has no effect.
                if (rdr != null) {
                    try {
                        rdr.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString(), e);
                    }
                }
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString(), e);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Uses the file's name as prefix with the default .tmp suffix in the same folder, or the
     * system temp folder when there is no parent. An IOException gives null, but a name shorter
     * than three characters throws IllegalArgumentException, which is not caught.
     */
    public static File createTempFile(File file) {
        String fileName = file.getName();
        File folder = file.getParentFile();
        File tmpFile = null;
        try {
            tmpFile = File.createTempFile(fileName, null, folder);
        } catch (IOException ignore) {
        }
        return tmpFile;
    }
}
