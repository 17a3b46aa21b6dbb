// Stand-in for JPush 3.x's CustomPushNotificationBuilder (not served on Maven Central): a
// notification builder with the app's own layout and the ids of its icon, title and text views.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

    /** Large icon shown in the layout's icon view (drawable id). */
    public int layoutIconDrawable;

    public final int layout;
    public final int layoutIconId;
    public final int layoutTitleId;
    public final int layoutContentId;

    public CustomPushNotificationBuilder(Context context, int layout, int iconId, int titleId, int contentId) {
        super(context);
        this.layout = layout;
        this.layoutIconId = iconId;
        this.layoutTitleId = titleId;
        this.layoutContentId = contentId;
    }
}
