/*
 * Static slots that hold the pending callback for each kind of asynchronous page request. Native
 * code later answers through them: the MainActivity handlers and DownloadSaveImg call complete on
 * the matching slot. Each slot holds only one handler at a time.
 */
package com.drabetix.shzhcl.config;

import wendu.dsbridge.CompletionHandler;

//保存页面异步调用的回调，原生处理完成后用它把结果返回给页面
public class HandlerManager {
    public static CompletionHandler<String> handlerScanCode;
    public static CompletionHandler<String> handlerPicture;
    /**
     * Shared by onUpdate and onUpdateWeb in MainActivity.
     */
    public static CompletionHandler<String> handlerUpdate;
    public static CompletionHandler<String> handlerVoice;
    public static CompletionHandler<String> handlerVoiceCancel;
    public static CompletionHandler<String> handlerVoiceStop;
    public static CompletionHandler<String> handlerMobile;
    public static CompletionHandler<String> handlerOpenMap;
    public static CompletionHandler<String> handlerLatAndLon;
    public static CompletionHandler<String> handlerLoginComplete;
    public static CompletionHandler<String> handlerWeiXinPay;
    public static CompletionHandler<String> handlerUserSignature;
    public static CompletionHandler<String> handlerXFSpeek;
    public static CompletionHandler<String> handlerSaveImage;
}
