package com.dorrivan.labapposs;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.Map;
import java.util.TreeMap;

public class SingUtil {

    /**
     * Signs as the update library does: the lower-case MD5 of the parameters sorted by name
     * (name=value joined with &amp;) followed by the key.
     */
    public static String createSign(TreeMap<String, String> param) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        sb.append("key=SIGN_KEY_PLACEHOLDER");
        return EncryptUtils.encryptMD5ToString(sb.toString()).toLowerCase();
    }
}
