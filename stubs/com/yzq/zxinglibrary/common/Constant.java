// 替代件（stand-in）：zxinglibrary 的常量，见 com.yzq.zxinglibrary.android.CaptureActivity。
package com.yzq.zxinglibrary.common;

public class Constant {
    //扫码结果在返回 Intent 中的 key
    public static final String CODED_CONTENT = "codedContent";
}
