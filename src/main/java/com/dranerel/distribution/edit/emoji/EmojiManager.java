package com.dranerel.distribution.edit.emoji;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Emoji of the picker, grouped by category (people, nature, objects, places, symbols). Each emoji
 * is keyed by its code point in hex; getEmojiText turns a key into the emoji's text.
 */
public class EmojiManager
{
    private static EmojiManager instance;

    private final Map<String, List<String>> categoryMap = new LinkedHashMap<>();

    private EmojiManager()
    {
        categoryMap.put("people", range(0x1F600, 0x1F64F));
        categoryMap.put("nature", range(0x1F400, 0x1F43F));
        categoryMap.put("objects", range(0x1F4A0, 0x1F4FF));
        categoryMap.put("places", range(0x1F680, 0x1F6C5));
        categoryMap.put("symbols", range(0x1F500, 0x1F53D));
    }

    public static synchronized EmojiManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new EmojiManager();
        }
        return instance;
    }

    public Map<String, List<String>> getCategoryMap()
    {
        return categoryMap;
    }

    public String getEmojiText(String key)
    {
        return new String(Character.toChars(Integer.parseInt(key, 16)));
    }

    private static List<String> range(int first, int last)
    {
        List<String> keys = new ArrayList<>();
        for (int cp = first; cp <= last; cp++)
        {
            keys.add(Integer.toHexString(cp));
        }
        return keys;
    }
}
