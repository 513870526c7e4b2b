/*
 * Declares the lookup and storage operations: the lookups take DLSCoords or BCNTSCoords and return
 * LatLonCoords, the result and favourite operations take a ConversionResult, and the listing
 * operations return raw lists, with paging or a sort order.
 */
package com.galletor.shared.data;

import coords.index.FavoritesStore;

import java.util.List;

public interface DataProvider {
    enum FavoritesSortOrder { SORT_BY_NAME, SORT_BY_DATE }

    LatLonCoords lookupDls(DLSCoords coords);
    LatLonCoords lookupBcnts(BCNTSCoords coords);

    void addResult(ConversionResult result);
    void removeResult(ConversionResult result);
    void saveFavorite(ConversionResult result);
    void updateFavorite(ConversionResult result);
    boolean isFavorite(ConversionResult result);
    void deleteFavorite(ConversionResult result);

    List listAll();
    List getPage(int start, int count);
    List listFavorites(FavoritesSortOrder sortOrder);

    int countFavorites();
    FavoritesStore getStore();
}
