// 替代件（stand-in）：OkGo 的请求基类，见 com.lzy.okgo.OkGo。
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class Request<T, R extends Request> {
    protected final String url;
    private Object tag;
    private volatile boolean canceled;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * This only stops the callbacks. Unlike OkGo, the thread and connection keep running.
     */
    public void cancel() {
        canceled = true;
    }

    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.getRequests().add(this);
        callback.onStart(this);
        new Thread(() -> {
            T body = null;
            Throwable error = null;
            try {
                // This is a plain HttpURLConnection GET with no headers, params or cache modes,
                // unlike OkGo's OkHttp call.
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (connection.getResponseCode() / 100 != 2) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    try (InputStream in = connection.getInputStream()) {
                        body = callback.convertResponse(in, connection.getContentLengthLong(), this);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Throwable e) {
                error = e;
            }
            final Response<T> response = new Response<>(body, error);
            okGo.getDelivery().post(() -> {
                okGo.getRequests().remove(this);
                if (canceled) {
                    return;
                }
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            });
        }).start();
    }
}
