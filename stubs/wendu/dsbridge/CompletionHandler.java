// 替代件（stand-in）：DSBridge 的 CompletionHandler，Maven Central 未提供；DWebView 用它把异步结果送回页面。
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
