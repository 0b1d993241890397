/*
 * Resolves activity classes from fully qualified names stored in string resources, so callers get
 * a Class without referring to the activity directly. Three getters do this; the other five always
 * return null.
 */
package net.dratelin.core.util;

import android.content.Context;

import net.dratelin.core.R;

public class ClassUtils {
    public static Class getActivityArticleDetail(Context context) {
        return getResourceClass(context, R.string.class_activity_article_detail);
    }

    public static Class getActivityAuthor(Context context) {
        return null;
    }

    public static Class getActivityInfographics(Context context) {
        return null;
    }

    public static Class getActivityMain(Context context) {
        return getResourceClass(context, R.string.class_activity_main);
    }

    public static Class getActivityPerspective(Context context) {
        return null;
    }

    public static Class getActivitySearch(Context context) {
        return null;
    }

    public static Class getActivityTopicDetail(Context context) {
        return getResourceClass(context, R.string.class_activity_topic_detail);
    }

    public static Class getActivityTopicList(Context context) {
        return null;
    }

    /**
     * Returns null, after printing the stack trace, when the named class cannot be loaded.
     */
    private static Class getResourceClass(Context context, int resId) {
        try {
            return Class.forName(context.getString(resId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
