/*
 * Feeds an array of String values to a spinner through ArrayAdapter's default rows.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

public class StringSpinnerAdapter extends ArrayAdapter<String> {
    public StringSpinnerAdapter(Context context, int resource, String[] values) {
        super(context, resource, values);
    }
}
