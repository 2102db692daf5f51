/*
 * Reads whole files or streams into memory and returns them as single-line Base64.
 */
package com.drabetix.shzhcl.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64Util {

    //文件内容转 Base64
    public static String encodeBase64File(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return encodeBase64(in);
        }
    }

    /**
     * The caller owns and closes the stream. Every byte is buffered in memory before encoding, so
     * large inputs need matching heap.
     */
    public static String encodeBase64(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
