/*
 * Formats byte counts as readable size strings.
 */
package com.drabetix.shzhcl.common;

import java.text.DecimalFormat;

public class AppCommon {

    //字节数转成 B、KB、MB、GB 描述
    public static String getNetFileSizeDescription(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        // Examples: 500 gives 500B and 1536 gives 1.50KB. Sizes past GB stay in GB, e.g.
        // 2048.00GB.
        return i == 0 ? size + "B" : new DecimalFormat("0.00").format(value) + units[i];
    }
}
