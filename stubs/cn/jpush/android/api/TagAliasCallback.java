// Stand-in for JPush 3.x's TagAliasCallback (not served on Maven Central).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** code 0 means the alias/tags were set; alias and tags are the values now set. */
    void gotResult(int code, String alias, Set<String> tags);
}
