// 替代件（stand-in）：OkGo 网络库，Maven Central 未提供。只含本应用用到的下载：
// OkGo.<File>get(url).tag(tag).execute(new FileCallback(目录, 文件名))，后台线程用 HttpURLConnection 下载，回调都在主线程。
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final List<Request<?, ?>> requests = new CopyOnWriteArrayList<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public Handler getDelivery() {
        return delivery;
    }

    public List<Request<?, ?>> getRequests() {
        return requests;
    }

    //取消该 tag 下所有未完成的请求，之后不再回调
    public void cancelTag(Object tag) {
        for (Request<?, ?> request : requests) {
            // Matches tags by identity here, whereas OkGo compares tags with equals.
            if (request.getTag() == tag) {
                request.cancel();
            }
        }
    }
}
