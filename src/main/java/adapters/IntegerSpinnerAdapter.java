/*
 * Feeds an array of Integer values to a spinner through ArrayAdapter's default rows.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

public class IntegerSpinnerAdapter extends ArrayAdapter<Integer> {
    public IntegerSpinnerAdapter(Context context, int resource, Integer[] values) {
        super(context, resource, values);
    }
}
