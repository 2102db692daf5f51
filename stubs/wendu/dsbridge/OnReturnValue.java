// 替代件（stand-in）：DSBridge 的 OnReturnValue，Maven Central 未提供；接收页面 JS 方法的返回值。
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
