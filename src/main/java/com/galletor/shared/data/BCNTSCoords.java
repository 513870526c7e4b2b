/*
 * Holds an immutable BCNTS position of six parts and converts it between a string, a map of
 * strings and a list of strings. Lists run from the smallest part to the largest: quarter,
 * centizone, zone block, map unit, map unit sub, map sheet. The parse and fromMap methods both
 * build such a list and pass it to fromList, and toList produces the same order. Input that is too
 * short, or that has a non-numeric value in a numeric part, yields defaultCoords instead of an
 * error.
 */
package com.galletor.shared.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BCNTSCoords implements Serializable {
    public final int mapSheet;
    public final String mapUnitSub;
    public final int mapUnit;
    public final String zoneBlock;
    public final int centizone;
    public final String quarter;


    private BCNTSCoords(int mapSheet, String mapUnitSub, int mapUnit, String zoneBlock, int centizone, String quarter) {
        this.mapSheet = mapSheet;
        this.mapUnitSub = mapUnitSub;
        this.mapUnit = mapUnit;
        this.zoneBlock = zoneBlock;
        this.centizone = centizone;
        this.quarter = quarter;
    }



    public static BCNTSCoords defaultCoords() {
        return new BCNTSCoords(1, "A", 82, "A", 1, "A");
    }

    public static BCNTSCoords fromMap(Map map) {
        ArrayList<String> data = new ArrayList<>();
        data.add((String)map.get("quarter"));
        data.add((String)map.get("centizone"));
        data.add((String)map.get("zone_block"));
        data.add((String)map.get("map_unit"));
        data.add((String)map.get("map_unit_sub"));
        data.add((String)map.get("map_sheet"));
        return fromList(data);
    }

    public static BCNTSCoords parse(String str) {
        String s = str.trim();
        // Splits on runs of hyphens, so "A-001-B-082-C-093" gives quarter A, centizone 1, zone
        // block B, map unit 82, map unit sub C and map sheet 93.
        List<String> p = Arrays.asList(s.split("[\\-]+"));
        return fromList(p);
    }

    /**
     * Entries after the sixth are ignored; a null entry from a missing map key, or a bad number,
     * ends in the catch and returns the default.
     */
    public static BCNTSCoords fromList(List<String> values) {
        if (values.size() < 6) return defaultCoords();
        try {
            int i_mapsheet = Integer.parseInt(values.get(5).trim());
            String s_mapunitsub = values.get(4).trim();
            int i_mapunit = Integer.parseInt(values.get(3).trim());
            String s_zoneblock = values.get(2).trim();
            int i_centizone = Integer.parseInt(values.get(1).trim());
            String s_quarter = values.get(0).trim();

            return new BCNTSCoords(i_mapsheet, s_mapunitsub, i_mapunit, s_zoneblock, i_centizone, s_quarter);
        }
        catch (Exception ex) {
            return defaultCoords();
        }
    }

    public Map toMap() {
        Map data = new HashMap();
        data.put("map_sheet", Integer.toString(mapSheet));
        data.put("map_unit_sub", mapUnitSub);
        data.put("map_unit", Integer.toString(mapUnit));
        data.put("zone_block", zoneBlock);
        data.put("centizone", Integer.toString(centizone));
        data.put("quarter", quarter);
        return data;
    }

    public List<String> toList() {
        ArrayList<String> data = new ArrayList<>();
        data.add(quarter);
        data.add(Integer.toString(centizone));
        data.add(zoneBlock);
        data.add(Integer.toString(mapUnit));
        data.add(mapUnitSub);
        data.add(Integer.toString(mapSheet));
        return data;
    }

    @Override
    public String toString() {
        // Numeric parts are zero-padded to three digits, and the hyphens let parse split the text
        // back into the same values.
        return String.format(Locale.CANADA, "%s-%03d-%s-%03d-%s-%03d", quarter, centizone, zoneBlock, mapUnit, mapUnitSub, mapSheet);
    }
}
