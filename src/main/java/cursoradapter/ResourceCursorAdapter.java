/*
 * CursorAdapter that creates row views by inflating the layout resource id given to the
 * constructor, and uses the same id for drop-down rows; subclasses still bind the cursor data.
 */
package cursoradapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class ResourceCursorAdapter extends CursorAdapter {
    private int layout;

    private int dropDownLayout;

    private LayoutInflater inflater;

    @Deprecated
    public ResourceCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.layout = dropDownLayout = layout;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // With attachToRoot false, the view gets the parent's layout params but is not added; the
        // adapter view that asked for it does the attaching.
        return inflater.inflate(layout, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(dropDownLayout, parent, false);
    }
}
