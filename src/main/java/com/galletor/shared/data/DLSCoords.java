/*
 * Holds a DLS land location (meridian, range, township, section, legal subdivision and an optional
 * quarter) and converts it between a display string, a map of strings, a list of strings and a
 * dense integer index. Lists run from the smallest unit to the largest: quarter, LSD, section,
 * township, range, meridian. The parse and fromMap methods both build such a list and pass it to
 * fromList. When fromList finds a quarter, the LSD is stored as 1. Malformed input falls back to
 * defaultCoords.
 */
package com.galletor.shared.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DLSCoords implements Serializable {

    private DLSCoords(int meridian, int range, int township, int section, int lsd) {
        // Without a quarter, the LSD carries the finest part of the location.
        this(meridian, range, township, section, lsd, DLSQuarters.NONE);
    }
    private DLSCoords(int meridian, int range, int township, int section, int lsd, DLSQuarters quarter) {
        this.meridian = meridian;
        this.range = range;
        this.township = township;
        this.section = section;
        this.lsd = lsd;
        this.quarter = quarter;
    }
    private DLSCoords(int meridian, int range, int township, int section, DLSQuarters quarter) {
        this(meridian, range, township, section, 1, quarter);
    }

    public static DLSCoords defaultCoords() {
        return new DLSCoords(1, 1, 1, 1, 1);
    }

    public final int meridian;
    public final int range;
    public final int township;
    public final int section;
    public final DLSQuarters quarter;
    /**
     * This is the only field that is not final.
     */
    public int lsd;


    public static int toIndex(DLSCoords coords) {
        // Packs the location into one integer, using 36 sections per township, 126 townships per
        // range and 34 ranges per meridian; the LSD and quarter are dropped. For meridian 5, range
        // 2, township 3 and section 4, the result is ((4*34+1)*126+2)*36+3 = 621507.
        return (((coords.meridian-1)*34+(coords.range-1))*126+(coords.township-1))*36+(coords.section-1);
    }

    /**
     * Reverses toIndex one place at a time, so 621507 gives section 4, township 3, range 2 and
     * meridian 5; the meridian wraps modulo 6 and the LSD is set to 0.
     */
    public static DLSCoords fromIndex(int index) {
        int m, r, t, s;

        s = index%36;
        index = index/36;
        t = index%126;
        index = index/126;
        r = index%34;
        index = index/34;
        m = index%6;

        return new DLSCoords(m+1, r+1, t+1, s+1, 0);
    }

    public static DLSCoords fromMap(Map map) {
        String qs = (String)map.get("quarter");
        List<String> data = new ArrayList<>();
        data.add((String)map.get("meridian"));
        data.add((String)map.get("range"));
        data.add((String)map.get("township"));
        data.add((String)map.get("section"));
        data.add((String)map.get("lsd"));
        // A missing quarter becomes an empty string, which parseQuarter reads as no quarter; the
        // reverse below then puts it first, as fromList expects.
        if (qs!=null) { data.add(qs); } else { data.add(""); }
        Collections.reverse(data);
        return fromList(data);
    }
    public static DLSCoords parse(String s) {
        s = s.trim().toUpperCase();
        List<String> l = Arrays.asList(s.split("\\s+"));
        // Accepts at most an optional quarter token followed by one location token; three or more
        // tokens give the default.
        if (l.size()>2) {
            return DLSCoords.defaultCoords();
        }
        String q = null;
        String dls;
        if (l.size()>1) {
            q = l.get(0);
            dls = l.get(1);
        } else {
            dls = l.get(0);
        }

        // Splits on runs of hyphens and W, so "SW 1-10-20-5W4" yields quarter SW, LSD 1, section
        // 10, township 20, range 5 and meridian 4.
        List<String> parts = Arrays.asList(dls.split("[\\-W]+"));
        ArrayList<String> values = new ArrayList<>(parts);
        if (q != null) { values.add(0, q); } else { values.add(0, ""); }

        return fromList(values);
    }

    public static DLSCoords fromList(List<String> values) {
        if (values.size() < 6) return defaultCoords();
        try {
            int i_meridian = Integer.parseInt(values.get(5).trim());
            int i_range = Integer.parseInt(values.get(4).trim());
            int i_township = Integer.parseInt(values.get(3).trim());
            int i_section = Integer.parseInt(values.get(2).trim());
            int i_lsd = Integer.parseInt(values.get(1).trim());
            String s_quarter = values.get(0).trim();

            DLSQuarters quarter = parseQuarter(s_quarter);
            // When a quarter is present, the parsed LSD is discarded and 1 is stored.
            if (quarter==DLSQuarters.NONE) {
                return new DLSCoords(i_meridian, i_range, i_township, i_section, i_lsd);
            } else {
                return new DLSCoords(i_meridian, i_range, i_township, i_section, quarter);
            }
        }
        catch (Exception ex) {
            return defaultCoords();
        }
    }

    public Map toMap() {
        Map data = new HashMap();
        data.put("meridian", Integer.toString(meridian));
        data.put("range", Integer.toString(range));
        data.put("township", Integer.toString(township));
        data.put("section", Integer.toString(section));
        data.put("lsd", Integer.toString(lsd));
        if (quarter!=DLSQuarters.NONE) {
            data.put("quarter", quarter.toString());
        }
        return data;
    }

    public List<String> toList() {
        List<String> data = new ArrayList<>();
        data.add(quarter.toString());
        data.add(Integer.toString(lsd));
        data.add(Integer.toString(section));
        data.add(Integer.toString(township));
        data.add(Integer.toString(range));
        data.add(Integer.toString(meridian));
        return data;
    }

    /**
     * Adjusts a quarter-first list for whichever part the caller treats as defaulted. A value of 0
     * resets the LSD to "1" when a quarter is present, and 1 clears the quarter when the LSD is
     * not 1. Any value above 1 returns the list itself, while the other cases return a copy. A
     * non-numeric LSD throws NumberFormatException.
     */
    public static List adjustForDefaults(List details, int defaultVector) {
        if (defaultVector>1) return details;
        List copy = new ArrayList(details);
        int i_lsd = Integer.parseInt(((String)details.get(1)).trim());
        DLSQuarters quarter = parseQuarter(((String)details.get(0)).trim());
        if (defaultVector==0 && quarter!=DLSQuarters.NONE) {
            // Default LSD, assume LSD is 1
            copy.set(1, "1");
        } else if (defaultVector==1 && i_lsd!=1) {
            // Default QSC, assume no quarter
            copy.set(0,"");
        }
        return copy;
    }

    private static DLSQuarters parseQuarter(String s) {
        // Empty or unrecognized text in any letter case gives NONE.
        if (s.length()==0) return DLSQuarters.NONE;
        DLSQuarters r;
        try {
            r = DLSQuarters.valueOf(s.toUpperCase());
        } catch (Exception ex) {
            return DLSQuarters.NONE;
        }
        return r;
    }

    @Override
    public String toString() {
        String ret = "";
        if (quarter!=DLSQuarters.NONE) {
            // Produces "SW 1-10-20-5W4" with a quarter and "6-10-20-5W4" without one, both forms
            // that parse reads back.
            ret = String.format(Locale.CANADA,"%s %d-%d-%d-%dW%d", quarter.toString(), lsd, section, township, range, meridian);
        } else {
            ret = String.format(Locale.CANADA,"%d-%d-%d-%dW%d",lsd, section, township, range, meridian);
        }

        return ret;
    }

    public enum DLSQuarters { NONE, C, SW, SE, NE, NW }
}
