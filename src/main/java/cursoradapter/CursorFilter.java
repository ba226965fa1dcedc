/*
 * Android Filter that delegates to a CursorAccessor. performFiltering runs the query on the
 * filter's worker thread, and publishResults hands the returned cursor to the accessor on the UI
 * thread.
 */
package cursoradapter;

import android.database.Cursor;
import android.widget.Filter;

class CursorFilter extends Filter {

    CursorAccessor accessor;

    CursorFilter(CursorAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        Cursor cursor = accessor.runQuery(constraint);
        FilterResults results = new FilterResults();

        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        Cursor oldCursor = accessor.getCursor();

        // A null result leaves the current cursor in place, and getting back the same cursor skips
        // a needless change.
        if (results.values != null && results.values != oldCursor) {
            accessor.changeCursor((Cursor) results.values);
        }
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return accessor.convertToString((Cursor) resultValue);
    }

    /**
     * Callbacks the filter needs: the current cursor, the query to run, the cursor swap and the
     * string conversion.
     */
    interface CursorAccessor {

        Cursor getCursor();

        Cursor runQuery(CharSequence constraint);

        void changeCursor(Cursor cursor);

        CharSequence convertToString(Cursor cursor);
    }
}
