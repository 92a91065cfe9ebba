/*
 * Appends timestamped lines to a text file in a "safe" folder under external storage, and creates
 * the folder and file on first use. Only writeLog is public. It does nothing unless storage
 * reports mounted, and every failure is printed or swallowed, so callers such as Logger never see
 * an exception.
 */
package com.syvodor.push.tool;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;

public final class FileLogger {
    /**
     * The paths are built once when the class loads, so a storage root that changes later is not
     * picked up.
     */
    private static String storageRoot = ("" + Environment.getExternalStorageDirectory());
    private static String logDir = (storageRoot + "/safe/");
    private static String logFileName = "data1.txt";
    private static String logFileBackup = "data2.txt";

    public static void writeLog(String message) {
        try {
            // "mounted" is the value of Environment.MEDIA_MOUNTED, so read-only or absent storage
            // skips logging entirely.
            if (Environment.getExternalStorageState().equals("mounted")) {
                String time = "";
                File dir = new File(logDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                    Log.w("Log", "创建目录");
                }
                File file = new File(logDir + logFileName);
                long currentTimeMillis = System.currentTimeMillis();
                try {
                    // java.sql.Date works here as a java.util.Date subclass. If formatting fails,
                    // the timestamp stays empty and the line is still written.
                    time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentTimeMillis));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        Log.w("Log", "创建文件");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // The file is opened in append mode, so each call adds one line: the
                    // yyyy-MM-dd HH:mm:ss time, three spaces, the message, then CRLF.
                    OutputStream fileOutputStream = new FileOutputStream(file, true);
                    try {
                        fileOutputStream.write((time + "   " + message).getBytes());
                        fileOutputStream.write("\r\n".getBytes());
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }
}
