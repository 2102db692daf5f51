// 替代件（stand-in）：网易云信 NIM SDK 的入口，Maven Central 未提供。登录服务不重建：
// 这里的 AuthService 不连接服务器，只记下登录信息，让应用的代码能运行。
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    private static final AuthService AUTH_SERVICE = new AuthService() {
        private LoginInfo loginInfo;

        // Login succeeds for any non-empty account and token, with no server check.
        @Override
        public boolean login(LoginInfo info) {
            //帐号和 token 都有才算登录成功
            boolean ok = info != null && !isEmpty(info.getAccount()) && !isEmpty(info.getToken());
            loginInfo = ok ? info : null;
            return ok;
        }

        @Override
        public void logout() {
            loginInfo = null;
        }

        private boolean isEmpty(String s) {
            return s == null || s.isEmpty();
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        // Any service other than AuthService gives null in this stub.
        return clazz == AuthService.class ? (T) AUTH_SERVICE : null;
    }
}
