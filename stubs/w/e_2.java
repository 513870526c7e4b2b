package w;

/**
 * Stand-in for the maps SDK's callback that receives the map once it exists.
 */
public interface e_2 {
    void a(c_2 map);
}
