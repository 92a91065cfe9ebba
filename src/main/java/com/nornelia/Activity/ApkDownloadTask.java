/*
 * Downloads an update package from the URL held by the activity's updateChecker, writes it to a
 * file while driving the activity's progressDialog, and reports the outcome to startupHandler. It
 * runs on a worker thread started by UpdateConfirmListener, and CancelDownloadListener cancels it
 * by interrupting that thread. The copy loop checks the interrupt flag before each read. Message 1
 * means the file was fully written; message 2 covers every failure, cancellation included.
 */
package com.nornelia.Activity;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadTask implements Runnable {
    final InitSystemActivity activity;

    ApkDownloadTask(InitSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Running total of bytes written, used as the progress value against a maximum set from
        // the server's content length.
        int bytesCopied = 0;
        String downloadUrl = activity.updateChecker.getDownloadUrl();
        String apkName = activity.updateChecker.getApkName();

        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.connect();
            InputStream input = connection.getInputStream();
            boolean saved;

            String storageState = Environment.getExternalStorageState();
            // With external storage mounted, the file goes into a "tcc_version" directory created
            // through updateChecker. Otherwise it is opened by bare name, which Java resolves
            // against the process's working directory.
            if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                this.activity.updateChecker
                        .createDirectory("tcc_version");
                File apkFile = this.activity.updateChecker.createFile("tcc_version",
                        apkName + ".apk");
                // getContentLength returns -1 when the server sends no length.
                int contentLength = connection.getContentLength();
                activity.progressDialog.setMax(contentLength);

                try {
                    FileOutputStream fileOut = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[1024];
                    boolean downloadOk = true;
                    // Copies in 1 KB chunks until read returns -1 at end of stream. For example, a
                    // 2500-byte body can arrive as reads of 1024, 1024 and 452 bytes, leaving
                    // progress at 2500.
                    while (downloadOk) {
                        // Checking before each read makes cancellation take effect between chunks.
                        // The thrown exception lands in the catch below, sets saved to false and
                        // leads to message 2.
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedIOException("取消下载");
                        }
                        int readBytes = input.read(buffer);
                        if (readBytes > 0) {
                            bytesCopied += readBytes;
                            activity.progressDialog.setProgress(bytesCopied);
                            fileOut.write(buffer, 0, readBytes);
                        } else {
                            // End of stream: the streams are closed here, so the file is complete
                            // before saved is set to true.
                            downloadOk = false;
                            fileOut.close();
                            input.close();
                        }
                    }
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    saved = false;
                }
            } else {
                int contentLength = connection.getContentLength();
                activity.progressDialog.setMax(contentLength);
                FileOutputStream fileOutput;
                try {
                    fileOutput = new FileOutputStream(apkName + ".apk");
                    byte[] buffer = new byte[1024];
                    boolean downloadOk = true;
                    while (downloadOk) {
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedIOException("取消下载");
                        }
                        int readBytes = input.read(buffer);
                        if (readBytes > 0) {
                            bytesCopied += readBytes;
                            activity.progressDialog.setProgress(bytesCopied);
                            fileOutput.write(buffer, 0, readBytes);
                        } else {
                            downloadOk = false;
                            fileOutput.close();
                            input.close();
                        }
                    }
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    saved = false;
                }
            }

            // On message 1 the handler dismisses the dialog and prompts installation; on message 2
            // it shows a failure toast.
            if (saved) {
                activity.startupHandler.sendEmptyMessage(1);
            } else {
                activity.startupHandler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.startupHandler.sendEmptyMessage(2);
        }
    }
}
