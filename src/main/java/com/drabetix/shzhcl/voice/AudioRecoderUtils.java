/*
 * Records microphone audio as AMR-NB files in the folder given at construction, one file per
 * start, named by the current milliseconds. A start first stops any running recorder. A stop
 * releases the recorder but keeps the file. A cancel also deletes the file and clears the path, so
 * getFilePath then returns an empty string.
 */
package com.drabetix.shzhcl.voice;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

//录音，文件保存在构造时给的目录
public class AudioRecoderUtils {
    private static final String TAG = "AudioRecoderUtils";

    private final String folderPath;
    private MediaRecorder mMediaRecorder;
    private String filePath = "";

    public AudioRecoderUtils(String folderPath) {
        new File(folderPath).mkdirs();
        this.folderPath = folderPath;
    }

    //开始录音
    public void startRecord() {
        stopRecord();
        // folderPath is joined without a separator, so it must end with one: "/x/video/" gives
        // "/x/video/123.amr", while "/x/video" gives "/x/video123.amr".
        filePath = folderPath + System.currentTimeMillis() + ".amr";
        mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "startRecord: " + e.getMessage());
            stopRecord();
        }
    }

    //停止录音，文件保留
    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured; it is
            // logged here and the release below still runs.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "stopRecord: " + e.getMessage());
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
    }

    //取消录音，删除文件
    public void cancelRecord() {
        stopRecord();
        new File(filePath).delete();
        filePath = "";
    }

    public String getFilePath() {
        return filePath;
    }
}
