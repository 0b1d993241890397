/*
 * Callback contract giving access to an article list and a hook that receives a View to validate.
 */
package net.dratelin.core.model.ui;

import android.view.View;

import java.util.ArrayList;

import net.dratelin.core.model.Article;

public interface MoreCheckingListener {
    ArrayList<Article> getArticles();

    void validateView(View view);
}
