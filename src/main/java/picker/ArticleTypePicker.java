package picker;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import net.dratelin.core.model.ArticleType;
import net.dratelin.core.task.SimpleCallback;

/**
 * Pop-up menu under a button to choose which kind of saved articles is listed.
 */
public final class ArticleTypePicker {
    private static final ArticleType[] TYPES = {ArticleType.ALL, ArticleType.TEXT, ArticleType.INFOGRAPHIC, ArticleType.GALlERY};

    private ArticleTypePicker() {
    }

    /**
     * The current type is checked; the callback gets the chosen one.
     */
    public static void show(View anchor, ArticleType current, final SimpleCallback<ArticleType> callback) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < TYPES.length; i++) {
            popup.getMenu().add(Menu.NONE, i, i, TYPES[i].toString()).setCheckable(true).setChecked(TYPES[i] == current);
        }
        popup.getMenu().setGroupCheckable(Menu.NONE, true, true);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                callback.onResponse(TYPES[item.getItemId()]);
                return true;
            }
        });
        popup.show();
    }
}
