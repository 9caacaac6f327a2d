/*
 * Sensitive-word check for text the user writes.
 */
package com.elnodor.edit.mseven.util;

public class Util {
    private static final String[] SENSITIVE_WORDS = {
            "赌博", "博彩", "六合彩", "毒品", "冰毒", "海洛因", "摇头丸", "色情", "嫖娼", "卖淫", "枪支弹药", "恐怖袭击"
    };

    /** true when the text holds a sensitive word; null or "" gives false. */
    public static boolean isHidden(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (String word : SENSITIVE_WORDS) {
            if (text.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
