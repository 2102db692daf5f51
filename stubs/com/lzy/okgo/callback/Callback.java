// 替代件（stand-in）：OkGo 的回调接口，见 com.lzy.okgo.OkGo。convertResponse 在后台线程，其余在主线程。
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.InputStream;

public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    /**
     * OkGo passes an okhttp3 Response here rather than a stream.
     */
    T convertResponse(InputStream body, long totalSize, Request<T, ? extends Request> request) throws Exception;

    void downloadProgress(Progress progress);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
