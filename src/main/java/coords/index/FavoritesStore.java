package coords.index;

import com.galletor.shared.data.DataProvider;
import com.galletor.shared.data.LatLonCoords;

import java.util.ArrayList;

/**
 * The reverse table's 64 x 64 grid: each cell lists the sections whose north-east corner lies in
 * it, read from the provider's block at the cell's address.
 */
public class FavoritesStore {
    private static final int SIZE = 64;

    private final DataProvider provider;
    private final int[] lengths;
    private final int[] addresses;
    private final LatLonCoords min;
    private final LatLonCoords extent;

    public FavoritesStore(DataProvider provider, int[] lengths, int[] addresses, LatLonCoords min, LatLonCoords extent) {
        this.provider = provider;
        this.lengths = lengths;
        this.addresses = addresses;
        this.min = min;
        this.extent = extent;
    }

    /**
     * The cell holding the position, or null outside the grid.
     */
    public GridCell cellAt(LatLonCoords pos) {
        int column = (int) Math.floor((pos.longitude - min.longitude) / extent.longitude * SIZE);
        int row = (int) Math.floor((pos.latitude - min.latitude) / extent.latitude * SIZE);
        GridCell cell = new GridCell(column, row);
        return inGrid(cell) ? cell : null;
    }

    public ArrayList<LatLonCoords> itemsIn(GridCell cell) {
        if (!inGrid(cell)) return new ArrayList<>();
        int i = cell.row * SIZE + cell.column;
        return new ArrayList<LatLonCoords>(provider.getPage(addresses[i], lengths[i]));
    }

    private static boolean inGrid(GridCell cell) {
        return cell.column >= 0 && cell.column < SIZE && cell.row >= 0 && cell.row < SIZE;
    }
}
