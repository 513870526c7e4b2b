package y;

/**
 * Stand-in for the maps SDK's marker; the map redraws when it changes.
 */
public final class d_2 {
    public final e_2 options;
    public boolean removed;
    public boolean infoWindowShown;
    private final Runnable changed;

    public d_2(e_2 options, Runnable changed) {
        this.options = options;
        this.changed = changed;
    }

    /**
     * Removes the marker from its map.
     */
    public void a() {
        removed = true;
        infoWindowShown = false;
        changed.run();
    }

    /**
     * Shows the marker's info window.
     */
    public void b() {
        if (!removed) {
            infoWindowShown = true;
            changed.run();
        }
    }
}
