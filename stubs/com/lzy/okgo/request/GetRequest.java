// 替代件（stand-in）：OkGo 的 GET 请求，见 com.lzy.okgo.OkGo。
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }
}
