package com.dorrivan.labapposs;

import com.blankj.utilcode.util.EncryptUtils;

import java.io.File;

public class Md5Util {

    /**
     * The file's MD5 in lower-case hex, or null when the file can't be read.
     */
    public static String getFileMd5(File file) {
        String md5 = EncryptUtils.encryptMD5File2String(file);
        return md5.isEmpty() ? null : md5.toLowerCase();
    }
}
