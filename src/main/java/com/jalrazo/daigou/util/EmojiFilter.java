/*
 * Removes emoji from text as it is typed into a view that installs this InputFilter. filter walks
 * the inserted range by code point and copies the text before the first emoji into a builder only
 * once an emoji is found. After that it appends only the remaining non-emoji code points. When
 * nothing was removed it returns null; otherwise it shows a short toast and returns the reduced
 * text.
 */
package com.jalrazo.daigou.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * 输入过滤器：去掉输入中的表情符号，有表情被去掉时提示一次
 */
public class EmojiFilter implements InputFilter {

    private Context context;

    public EmojiFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = null;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            // Stepping by charCount keeps a surrogate pair together, so a character above U+FFFF
            // is tested as one code point.
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (sb == null) {
                    sb = new StringBuilder(source.subSequence(start, i));
                }
            } else if (sb != null) {
                sb.appendCodePoint(codePoint);
            }
            i += count;
        }
        // null keeps the input as it is
        if (sb == null) {
            return null;
        }
        Toast.makeText(context, "不支持输入表情", Toast.LENGTH_SHORT).show();
        return sb.toString();
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || (codePoint >= 0xE0000 && codePoint <= 0xE007F)
                || codePoint == 0x200D
                || codePoint == 0x20E3
                || codePoint == 0x3030
                || codePoint == 0x303D;
    }
}
