package coords.index;

/**
 * One cell of the reverse table's grid.
 */
public class GridCell {
    public final int column;
    public final int row;

    public GridCell(int column, int row) {
        this.column = column;
        this.row = row;
    }
}
