// 替代件（stand-in）：网易云信的登录服务接口，见 com.netease.nimlib.sdk.NIMClient。
package com.netease.nimlib.sdk.auth;

public interface AuthService {
    /**
     * This stub returns a boolean, while NIM's login returns an AbortableFuture.
     */
    boolean login(LoginInfo info);

    void logout();
}
