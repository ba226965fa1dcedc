/*
 * CursorAdapter base that inflates one layout resource for both row views and drop-down views.
 * Binding cursor data to those views is left to subclasses.
 */
package cursoradapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class InflatingCursorAdapter extends CursorAdapter {

    private int dropDownLayout;
    private int viewLayout;
    private LayoutInflater inflater;

    /**
     * @param layout resource identifier of the layout inflated for both item and drop-down views.
     */
    @Deprecated
    public InflatingCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.viewLayout = layout;
        this.dropDownLayout = layout;
        // The inflater is fetched once here and reused for every new view.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing false uses parent only for its layout params and does not attach the view. The
        // AdapterView adds the returned view itself.
        return this.inflater.inflate(this.viewLayout, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return this.inflater.inflate(this.dropDownLayout, parent, false);
    }

}
