package com.dranerel.framework.widget.sortlistview;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into their pinyin (lower case, no tone marks), for sorting names by
 * their first letter.
 */
public class CharacterParser {

    private static CharacterParser instance;

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * The pinyin of each Chinese character joined without spaces; other characters are kept as
     * they are. "北京" gives "beijing".
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (int i = 0; i < chs.length(); ) {
            int codePoint = chs.codePointAt(i);
            String ch = new String(Character.toChars(codePoint));
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                buffer.append(transliterator.transliterate(ch).trim());
            } else {
                buffer.append(ch);
            }
            i += Character.charCount(codePoint);
        }
        return buffer.toString();
    }
}
