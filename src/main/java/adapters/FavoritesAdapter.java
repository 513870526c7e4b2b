/*
 * Backs a list of ConversionResult rows, each drawn by an OutputView that reports favorite changes
 * and removals back to this adapter as OutputListener. The adapter edits the results list it was
 * given in place, then calls notifyDataSetChanged so the list redraws. addRecent keeps the newest
 * result at index 0, which is what getCurrentResult reads. Row clicks reach the optional
 * OnItemClickListener with the row's position.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galletor.shared.data.ConversionResult;

import ltdb.LtdbDatabase;

import ui.OutputView;

import java.util.ArrayList;

/**
 * Shows ConversionResults as OutputViews, newest on top. In the favorites list, a result whose
 * favorite is removed drops out of the list.
 */
public class FavoritesAdapter extends BaseAdapter implements OutputView.OutputListener {

    public interface OnItemClickListener {
        void onItemClick(OutputView view, int index);
    }

    private final Context context;
    private final ArrayList<ConversionResult> results;
    private final boolean inFavoritesList;
    private final boolean dropUnstarred;
    private OnItemClickListener listener;

    public FavoritesAdapter(Context context, ArrayList<ConversionResult> results, boolean inFavoritesList, boolean dropUnstarred) {
        this.context = context;
        this.results = results;
        this.inFavoritesList = inFavoritesList;
        this.dropUnstarred = dropUnstarred;
    }

    /**
     * Puts the result on top; an equal older one goes.
     */
    public void addRecent(ConversionResult result) {
        // List.remove drops only the first element equal to result, so the list stays free of
        // duplicates as long as every addition goes through here.
        results.remove(result);
        results.add(0, result);
        notifyDataSetChanged();
    }

    public ConversionResult getCurrentResult() {
        // Null for an empty list, so callers must check before use.
        return results.isEmpty() ? null : results.get(0);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public ConversionResult getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever addRecent inserts at the top or a row is
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view still carries its previous row's index, listener and result, which is
        // why every setter below is applied again on each bind.
        OutputView view = convertView instanceof OutputView
                ? (OutputView) convertView : new OutputView(context, null);
        view.setIndex(position);
        view.setInFavoritesList(inFavoritesList);
        view.setOnFavoriteChangedListener(this);
        view.setResults(results.get(position));
        // The listener field is read at click time, so one set after the rows were built still
        // gets the clicks; the position is the one captured at bind time.
        view.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(view, position);
        });
        return view;
    }

    @Override
    public void onItemUpdated(OutputView v, int changedPos) {
        // changedPos is the index that getView passed to setIndex; the row is dropped only when
        // dropUnstarred is set and the database no longer holds the result as a favorite.
        if (dropUnstarred && !LtdbDatabase.getInstance(context).isFavorite(v.getResult())) {
            results.remove(changedPos);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onItemRemoved(OutputView v, int changedPos) {
        // Unlike onItemUpdated, removal here does not depend on dropUnstarred.
        results.remove(changedPos);
        notifyDataSetChanged();
    }
}
