/*
 * Connects a client object to Android's Filter. performFiltering runs the client's query for the
 * constraint and wraps the returned cursor and its row count in FilterResults. publishResults then
 * passes that cursor to the client's changeCursor. convertResultToString asks the client to turn a
 * result cursor into text.
 */
package cursoradapter;

import android.database.Cursor;
import android.widget.Filter;

/**
 * [!] internal use only, not general purpose
 *
 * @hide
 */
class CursorFilter extends Filter {
    @SuppressWarnings("UnusedDeclaration")
    CursorFilterClient client;

    CursorFilter(CursorFilterClient client) {
        this.client = client;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return client.convertToString((Cursor) resultValue);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = client.runQueryOnBackgroundThread(constraint);

        FilterResults results = new FilterResults();
        if (cursor != null) {
            int count;
            count = cursor.getCount();
            results.count = count;
        } else {
            results.count = 0;
            cursor = null;
        }
        results.values = cursor;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = client.getCursor();

        // A null result keeps the current cursor, and a result identical to the held cursor is
        // skipped, so changeCursor only ever receives a new, non-null cursor.
        if (results.values != null && results.values != oldCursor) {
            client.changeCursor((Cursor) results.values);
        }
    }


    interface CursorFilterClient {
        CharSequence convertToString(Cursor cursor);

        Cursor runQueryOnBackgroundThread(CharSequence constraint);

        Cursor getCursor();

        void changeCursor(Cursor cursor);
    }
}
