// 替代件（stand-in）：OkGo 的文件下载回调，见 com.lzy.okgo.OkGo。把响应写入 目录/文件名，并在主线程报告进度。
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback implements Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public void onStart(Request<File, ? extends Request> request) {
    }

    @Override
    public void downloadProgress(Progress progress) {
    }

    @Override
    public void onError(Response<File> response) {
    }

    @Override
    public File convertResponse(InputStream body, long totalSize, Request<File, ? extends Request> request) throws Exception {
        // A null directory or name fails here, whereas OkGo falls back to a default download
        // folder and a name taken from the URL.
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        long start = System.currentTimeMillis();
        long currentSize = 0;
        byte[] buffer = new byte[8192];
        try (OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = body.read(buffer)) != -1) {
                if (request.isCanceled()) {
                    throw new IOException("canceled");
                }
                out.write(buffer, 0, len);
                currentSize += len;
                long elapsed = System.currentTimeMillis() - start;
                final Progress progress = new Progress();
                progress.currentSize = currentSize;
                progress.totalSize = totalSize;
                progress.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
                progress.speed = elapsed > 0 ? currentSize * 1000 / elapsed : currentSize;
                // Posts progress for every chunk read, whereas OkGo throttles progress updates.
                OkGo.getInstance().getDelivery().post(() -> {
                    if (!request.isCanceled()) {
                        downloadProgress(progress);
                    }
                });
            }
        }
        if (totalSize > 0 && currentSize < totalSize) {
            throw new IOException("unexpected end of stream");
        }
        return file;
    }
}
