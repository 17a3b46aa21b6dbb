/*
 * Looks up resource ids by name at run time through Resources.getIdentifier in the app's own
 * package. Drawable and string names get a fixed prefix added first, while mipmap names are used
 * as given.
 */
package com.dranerel.framework.util;

import android.content.Context;

/**
 * des:动态获取资源文件
 */
public final class ResourceUtils {

    private static final String TEXT_NAME_FORMAT = "text_xxx_%s";
    private static final String ICON_NAME_FORMAT = "ic_xxx_%s";

    private ResourceUtils() {
    }

    public static int getMipmapId(Context context, String name) {
        // The name is used as given, with no prefix.
        return getResourceId(context, name, "mipmap");
    }

    public static int getDrawableId(Context context, String name) {
        // For example, name "home" looks up drawable "ic_xxx_home"; string lookups use "text_xxx_"
        // in the same way.
        return getResourceId(context, String.format(ICON_NAME_FORMAT, name),
                "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, String.format(TEXT_NAME_FORMAT, name),
                "string");
    }

    public static int getResourceId(Context context, String name, String defType) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers must
        // treat 0 as not found.
        return context.getResources().getIdentifier(name, defType,
                context.getPackageName());
    }
}
