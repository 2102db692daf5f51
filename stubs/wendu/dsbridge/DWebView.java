// 替代件（stand-in）：DSBridge 的 DWebView，Maven Central 未提供。
// 页面调用 window._dsbridge.call("命名空间.方法名", JSON.stringify({data: 参数, _dscbstub: "回调函数名"}))，
// 同步方法的返回值为 {"code":0,"data":返回值}；异步方法经 CompletionHandler 用 evaluateJavascript 调用页面的回调函数。
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(this, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    //页面调用原生的唯一入口
    @JavascriptInterface
    public String call(String methodName, String argStr) {
        String namespace = "";
        int index = methodName.lastIndexOf('.');
        if (index >= 0) {
            namespace = methodName.substring(0, index);
            methodName = methodName.substring(index + 1);
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            // This stub registers no built-in "_dsb" namespace, so page calls such as
            // dsBridge.hasNativeMethod find no method and get code -1.
            Object jsb = javaScriptNamespaceInterfaces.get(namespace);
            JSONObject args = new JSONObject(argStr);
            Object data = args.opt("data");
            final String callback = args.optString("_dscbstub", null);
            for (Method method : jsb == null ? new Method[0] : jsb.getClass().getMethods()) {
                if (!method.getName().equals(methodName) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 2 && types[1] == CompletionHandler.class) {
                    method.invoke(jsb, data, new CompletionHandler<Object>() {
                        @Override
                        public void complete(Object retValue) {
                            if (callback != null) {
                                Object value = retValue instanceof String ? JSONObject.quote((String) retValue) : JSONObject.wrap(retValue);
                                evaluate(callback + "(" + value + ")", null);
                            }
                        }
                    });
                    ret.put("code", 0);
                    return ret.toString();
                } else if (types.length == 1) {
                    ret.put("data", method.invoke(jsb, data));
                    ret.put("code", 0);
                    return ret.toString();
                }
            }
            Log.e(TAG, "没有找到方法：" + namespace + "." + methodName);
        } catch (Exception e) {
            Log.e(TAG, "调用失败：" + methodName, e);
        }
        return ret.toString();
    }

    //调用页面注册的方法
    public void callHandler(String method, Object[] args) {
        // This calls a global window function directly, while DSBridge dispatches to handlers
        // registered with dsBridge.register, so those handlers are never reached here.
        evaluate("window." + method + ".apply(window," + new JSONArray(Arrays.asList(args)) + ")", null);
    }

    public void hasJavascriptMethod(String handlerName, final OnReturnValue<Boolean> existCallback) {
        // Like callHandler, this tests for a global window function rather than a handler
        // registered with dsBridge.register.
        evaluate("typeof window." + handlerName + "=='function'", value -> existCallback.onValue("true".equals(value)));
    }

    private void evaluate(final String script, final ValueCallback<String> callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, callback);
        } else {
            mainHandler.post(() -> evaluateJavascript(script, callback));
        }
    }
}
