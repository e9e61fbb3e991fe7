/*
 * Streams a ResponseBody to disk and reports progress through the emitter. The target is the given
 * file, or when that is null, a timestamp-named file in FileUtils.getExternalFilesDirOrDefault
 * with an extension taken from the content type. writeBody deletes any existing file, copies 4 KB
 * chunks, and emits a percentage after each chunk when the length is known. It then emits a
 * status-2 event; failures go to onError and make it return false.
 */
package com.veltetro.http.download;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.FileUtils;
import com.veltetro.base.util.Logger;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class DownloadWriter {


    /**
     * Compared by exact string equality, so a content type carrying parameters gets no extension.
     */
    private static String apkMimeType = "application/vnd.android.package-archive";
    private static String pngMimeType = "image/png";
    private static String jpgMimeType = "image/jpg";
    /**
     * Static, so it is shared by all writers and reset on each name lookup.
     */
    private static String extension = "";
    private File file;
    ObservableEmitter<DownloadEvent> observer;

    public DownloadWriter(ObservableEmitter<DownloadEvent> observer, File file) {
        this.observer = observer;
        this.file = file;
    }

    /**
     * Resolved once: after the field is set, later calls return the same file. At timestamp T,
     * "image/jpeg" gives "T.jpg". A missing type becomes the string "null" and gets no extension.
     */
    private File resolveOutputFile(ResponseBody downloadedFile) {
        if (file == null) {
            String mimeType = String.valueOf(downloadedFile.contentType());

            extension = "";
            if (mimeType.equals(apkMimeType)) {
                extension = ".apk";
            } else if(mimeType.equals(pngMimeType)){
                extension = ".png";
            }else if(mimeType.equals(jpgMimeType) || mimeType.equals("image/jpeg")){
                extension = ".jpg";
            }
            String fileName = System.currentTimeMillis() + extension;
            file = new File(FileUtils.getExternalFilesDirOrDefault(BaseApplication.getInstance()), fileName);
            Logger.log("RxDownLoadWriter","path:>>>>"+file.getAbsolutePath());
        }

        return file;
    }

    /**
     * 将下载的文件写入文件
     */
    public boolean writeBody(ResponseBody responseBody) {
        InputStream is = null;
        OutputStream os = null;
        Logger.log("RxDownLoadWriter","contentType:>>>>"+String.valueOf(responseBody.contentType()));

        //De duplication, if the file exists, delete the old file
        File file = resolveOutputFile(responseBody);
        if(file.exists()){
            file.delete();
        }

        try {
            byte[] fileReader = new byte[4096];

            long fileSizeDownloaded = 0;
            // okhttp reports -1 when the length is unknown.
            long fileSize = responseBody.contentLength();
            Logger.log("RxDownLoadWriter","file length: " + fileSize);
            is = responseBody.byteStream();
            os = new FileOutputStream(file);

            while (true) {
                int read = is.read(fileReader);

                if (read == -1) {
                    break;
                }

                os.write(fileReader, 0, read);

                fileSizeDownloaded += read;
                Logger.log("RxDownLoadWriter","file download: " + fileSizeDownloaded + " of " + fileSize);

                // fileSize > 0 skips the percentage for an unknown or zero length, avoiding
                // division by zero. For example, 2048 of 8192 bytes gives 25. The same percentage
                // can repeat across chunks.
                if (observer != null && fileSize > 0) {
                    observer.onNext(DownloadEvent.progress((int)(fileSizeDownloaded * 100.0f / fileSize)));
                }
            }

            os.flush();
            Logger.log("RxDownLoadWriter","file downloaded: " + fileSizeDownloaded + " of " + fileSize);
            if (observer != null) {
                // Status 2 is the value DownloadObserver routes to onDownloaded.
                observer.onNext(new DownloadEvent(2));
                Logger.log("RxDownLoadWriter","file downloaded: " + fileSizeDownloaded + " of " + fileSize);
            }
            return true;

        } catch (Exception e) {
            if (observer != null) {
                observer.onError(e);
            }
            return false;
        } finally {
            // A close failure also goes to onError. Its return in finally replaces the true
            // returned from the try block.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                if (observer != null) {
                    observer.onError(e);
                }
                return false;
            }
        }
    }
}
