package favorites;

import com.galletor.shared.data.ConversionResult;
import com.galletor.shared.data.DataProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Writes the favorites as a JSON array of ConversionResult maps, and reads such text back.
 */
public abstract class FavoritesExporter {

    /**
     * The favorites, newest first, or null when there are none.
     */
    public static String export(DataProvider provider) {
        List favorites = provider.listFavorites(DataProvider.FavoritesSortOrder.SORT_BY_DATE);
        if (favorites.isEmpty()) return null;
        JSONArray array = new JSONArray();
        for (Object favorite : favorites) {
            array.put(new JSONObject(((ConversionResult) favorite).toMap()));
        }
        return array.toString();
    }

    /**
     * Saves each favorite of the text that is not stored yet, oldest first so the stored order
     * stays; false for text that can't be read.
     */
    public static boolean importFavorites(DataProvider provider, String text) {
        try {
            JSONArray array = new JSONArray(text);
            for (int i = array.length() - 1; i >= 0; i--) {
                Map map = toMap(array.getJSONObject(i));
                map.put("lat", ((Number) map.get("lat")).doubleValue());
                map.put("lon", ((Number) map.get("lon")).doubleValue());
                ConversionResult result = ConversionResult.fromMap(map);
                if (!provider.isFavorite(result)) {
                    provider.saveFavorite(result);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static Map toMap(JSONObject object) throws Exception {
        Map map = new HashMap();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }
}
