package w;

/**
 * Stand-in for the maps SDK's marker-click listener.
 */
public interface d_2 {
    void a(y.d_2 marker);
}
