// 替代件（stand-in）：OkGo 的下载进度，见 com.lzy.okgo.OkGo。
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;  //已下载字节数
    public long totalSize;    //总字节数，未知时为 -1
    public float fraction;    //进度 0~1
    public long speed;        //网速，字节/秒
}
