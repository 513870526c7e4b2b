/*
 * Serves coordinate lookups, a conversion history and a favorites list from one SQLite file and
 * two raw binary resources. On first construction, the bundled database is copied from assets if
 * no readable copy exists. The favorites table gains a name column if it has none, and the history
 * table is created and cut to its newest 100 rows. DLS lookups read a fixed six-byte record per
 * index. BCNTS lookups query a table. The favorites resource has a header that getStore parses
 * into block lengths and addresses, and getPage later reads and unpacks those blocks. The query
 * methods share one read-write handle, which ensureOpen reopens whenever it is closed.
 */
package ltdb;

import app.resources.RawRes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.galletor.shared.data.BCNTSCoords;
import com.galletor.shared.data.ConversionResult;
import com.galletor.shared.data.ConversionResult.ConversionType;
import com.galletor.shared.data.DLSCoords;
import com.galletor.shared.data.DataProvider;
import com.galletor.shared.data.LatLonCoords;

import coords.index.CoordinateConverter;
import coords.index.FavoritesStore;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Locale;

public class LtdbDatabase extends SQLiteOpenHelper implements DataProvider {
	
	/**
	 * Created on the first getInstance call with the application context, so the stored context is
	 * not tied to one activity.
	 */
	private static LtdbDatabase instance = null;
	private final Context context;
	/**
	 * Absolute file path, cached by resolveDatabasePath after the first lookup.
	 */
	private String dbPath;
	/**
	 * Handle opened directly from the path by ensureOpen. It is separate from any handle the
	 * helper itself opens.
	 */
	private SQLiteDatabase database;
	
    private LtdbDatabase(Context context) {
    	// Version 2 with empty onCreate and onUpgrade: the schema comes from the copied asset and
    	// from prepareDatabase, not from helper callbacks.
    	super(context, "ltdb.db", null, 2);
    	this.context = context;
    	// Exceptions from preparation are only logged. The Error thrown when the copy fails is not
    	// an Exception, so it still propagates out of the constructor.
    	try {
    		prepareDatabase();
    		ensureOpen();
    	}
    	catch(Exception e) {
    		Log.d("LTdebug", e.getMessage());
    	}
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	private void prepareDatabase() {
		boolean hasNameColumn = false;
		// Only when the file cannot be opened read-only is the asset copied over it.
		if(!databaseExists()) {
			try {
				copyDatabaseFromAssets();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
		// See if we have a name column
		ensureOpen();
		Cursor c = database.rawQuery(String.format("pragma table_info(%s)", "favorites"), null);
		// hasNameColumn stays true only if the loop breaks on a column named name. It is reset
		// after every other column, and it stays false when the table has no rows.
		while(c.moveToNext()) {
			hasNameColumn = true;
			if(c.getString(1).equalsIgnoreCase("name")) {
				break;
			}
			hasNameColumn = false;
		}
		c.close();
		if(!hasNameColumn) {
			// Existing favorites receive an empty string as their name through the DEFAULT clause.
			database.execSQL(String.format("ALTER TABLE %s ADD COLUMN name TEXT DEFAULT ''", "favorites"));
		}
		trimHistory();
		// This closes both the handle and the helper, which is why the constructor calls
		// ensureOpen again afterwards.
		close();
	}
	
	private void trimHistory () {
		// The statement only runs once the cursor is stepped through
		Cursor c = database.rawQuery(String.format("CREATE TABLE IF NOT EXISTS %s (input TEXT, lat REAL, lon REAL, type INT, error TEXT)", "history"), null);
		while(c.moveToNext()) {
			
		}
		c.close();
		// Keeps the 100 rows with the highest ROWID. With 130 rows, for example, the 30 with the
		// lowest ROWIDs are deleted.
		database.delete("history", "ROWID NOT IN (SELECT ROWID FROM history ORDER BY ROWID DESC LIMIT 100)", null);
	}
	
	private String resolveDatabasePath() {
    	// On a fresh install getReadableDatabase creates an empty file at this path, and
    	// copyDatabaseFromAssets then overwrites it.
    	if(TextUtils.isEmpty(dbPath)) {
    		// Open once through the helper to learn where the database file lives
    		SQLiteDatabase db = getReadableDatabase();
    		dbPath = db.getPath();
    		db.close();
    	}
    	return dbPath;
	}
	
	private boolean databaseExists() {
	    SQLiteDatabase checkDB = null;
	    try {
	        // Any exception, such as a missing file, leaves checkDB null, so the method reports
	        // false.
	        checkDB = SQLiteDatabase.openDatabase(context.getDatabasePath ("ltdb.db").getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
	    } catch (Exception e) {
	    }
	    finally {
		    if (checkDB != null) {
		        checkDB.close();
		    }
	    }
	    return checkDB != null ? true : false;
	}

	private void copyDatabaseFromAssets() throws IOException {
    	// open the local database as input stream
        InputStream in = context.getAssets().open("ltdb.db");
        // This path lookup is what creates the file that FileOutputStream then truncates and
        // fills.
        String outputFile = resolveDatabasePath();
        // open the empty database as output stream
        OutputStream out = new FileOutputStream(outputFile);

        // byte array to hold data from local db
        byte[] buffer = new byte[1024];
        int read;
        // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
        while((read = in.read(buffer)) > 0) {
        	out.write(buffer, 0, read);
        }
        out.flush();
        out.close();
        in.close();
	}
	
	/**
	 * Only the first call's context is used; later calls return the existing instance whatever
	 * they pass.
	 */
	public static DataProvider getInstance(Context context) {
		if(instance == null) 
			instance = new LtdbDatabase(context.getApplicationContext());
		return instance;
	}
	
	private void ensureOpen() {
		// Returns at once while the handle is open, so callers can invoke it before every query.
		if(database != null && database.isOpen())
			return;
		// Opens by path rather than through the helper, so close has to close both this handle and
		// the helper.
		database = SQLiteDatabase.openDatabase(resolveDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
	}
	
	@Override
	public synchronized void close() {
		if(database != null)
			database.close();
		super.close();
	}
	
    /**
     * Reads four bytes as a little-endian IEEE 754 float. getStore uses it for the four bounds
     * that follow the header ints.
     */
    private float readFloat(BufferedInputStream s) throws IOException {
    	byte[] buffer = new byte[4];
    	s.read(buffer, 0, 4);
    	ByteBuffer bb = ByteBuffer.wrap(buffer);
    	bb.order(ByteOrder.LITTLE_ENDIAN);
    	return bb.getFloat();
    }
    
    private int readInt(BufferedInputStream s) throws IOException {
    	byte[] buffer = new byte[4];
    	s.read(buffer, 0, 4);
    	ByteBuffer bb = ByteBuffer.wrap(buffer);
    	bb.order(ByteOrder.LITTLE_ENDIAN);
    	return bb.getInt();
    }
    
    /**
     * Shared by history and favorites inserts. hasName adds the name column and hasError adds the
     * error column. The type is stored as its enum ordinal, which readers map back through
     * values().
     */
    private void insertRecord(ConversionResult result, boolean hasName, boolean hasError, String tableName) {
    	ensureOpen();
    	ContentValues values = new ContentValues();
    	values.put("input", result.getCoordinatesText());
    	values.put("lat", result.latitude);
    	values.put("lon", result.longitude);
    	values.put("type", result.type.ordinal());
    	if(hasName)
    		values.put("name", result.getName());
    	if(hasError)
    		values.put("error", result.error);
    	database.insert(tableName, null, values);
    }
    
	/**
	 * Each 9-byte entry holds three little-endian 24-bit fields. Integer division drops any
	 * trailing partial entry, so 20 bytes give 2 entries.
	 */
	private ArrayList parseCoordinates(byte[] data) {
		ArrayList retval = new ArrayList();
        int entryCount = data.length / 9;
        for(int i = 0; i < entryCount; ++i) {
        	byte[] entry = new byte[9];
        	System.arraycopy(data, i * 9, entry, 0, 9);
        	// Masking each byte with 0xFF before shifting stops sign extension, keeping each value
        	// between 0 and 16777215.
        	int rawLatitude = (entry[0] & 0xFF) + ((entry[1] & 0xFF) << 8) + ((entry[2] & 0xFF) << 16);
			int rawLongitude = (entry[3] & 0xFF) + ((entry[4] & 0xFF) << 8) + ((entry[5] & 0xFF) << 16);
			int rawZoneNumber = (entry[6] & 0xFF) + ((entry[7] & 0xFF) << 8) + ((entry[8] & 0xFF) << 16);
			// Latitude and longitude are XORed with one fixed mask and scaled by 1e-5. The zone
			// uses a different mask and is not scaled.
			LatLonCoords result = new LatLonCoords((rawLatitude ^ 0x8bf0a6) * 1e-5, (rawLongitude ^ 0x8bf0a6) * 1e-5);
			result.zone = rawZoneNumber ^ 0x9c6b14;
        	retval.add(result);
        }
        return retval;
    }
	
	@Override
	public LatLonCoords lookupBcnts(BCNTSCoords input) {
		ensureOpen();
		// Only the integer fields are formatted into the SQL, with a fixed locale for the digits.
		// The other three are bound as string arguments.
		String query = String.format(Locale.CANADA, "SELECT Lat, Lon FROM BCNTS WHERE F2=? AND F3=%d AND F4=? AND F5=%d AND F6=? AND F7=%d",
				input.centizone, input.mapUnit, input.mapSheet);
		Cursor c = database.rawQuery(query, new String[]{
				String.valueOf(input.quarter), String.valueOf(input.zoneBlock), String.valueOf(input.mapUnitSub)});
		// Only the first matching row is used, and no match returns null. The cursor is closed on
		// both paths.
		if(c.moveToFirst()) {
			double lat = c.getDouble(0);
			double lon = c.getDouble(1);
			c.close();
			return CoordinateConverter.fromBcnts(new LatLonCoords(lat, lon), input);
		}
		c.close();
		return null;
	}
	
	@Override
	public FavoritesStore getStore() {
		// Each header entry is a block length. getPage treats a positive count as compressed and
		// any other as raw bytes of the absolute size.
		int[] lengths = new int[4096];
		int[] addresses = new int[4096];
		try {
	    	BufferedInputStream s = new BufferedInputStream(context.getResources().openRawResource(RawRes.ltdbr));
	    	for(int i = 0; i < 4096; ++i) {
	    		lengths[i] = readInt(s);
	    		// The header is 4096 ints (16384 bytes) plus 4 floats (16 bytes), so block 0
	    		// starts at 16400. Each later block starts after the absolute length of the
	    		// previous one: lengths[0] = -90 gives addresses[1] = 16490.
	    		addresses[i] = (i == 0) ? 16400 : (addresses[i-1] + Math.abs(lengths[i-1]));
	    	}
	    	float minLat = readFloat(s);
	    	float minLon = readFloat(s);
	    	float maxLat = readFloat(s);
	    	float maxLon = readFloat(s);
	    	LatLonCoords min = new LatLonCoords(minLat, minLon);
	    	// The store receives the minimum corner and the span (max minus min), not the maximum
	    	// corner.
	    	LatLonCoords extent = new LatLonCoords(maxLat - minLat, maxLon - minLon);
	    	s.close();
	    	return new FavoritesStore(this, lengths, addresses, min, extent);
		} catch (Exception e) { }
		return null;
	}
	
	@Override
	public LatLonCoords lookupDls(DLSCoords input) {
		// Records are 6 bytes each, so index 10 starts at byte 60.
		int startAddress = 6 * DLSCoords.toIndex(input);
		byte[] data = new byte[6];
    	try {
    		BufferedInputStream s = new BufferedInputStream(context.getResources().openRawResource(RawRes.ltdb));
    		s.skip(startAddress);
    		s.read(data, 0, 6);
    		s.close();
    	}
    	catch(IOException e) {
    		e.printStackTrace();
    		return null;
    	}
		// Two little-endian 24-bit values, masked against sign extension, are passed unscaled to
		// CoordinateConverter.fromDls together with the input.
		int rawLatitude = (data[0] & 0xFF) + ((data[1] & 0xFF) << 8) + ((data[2] & 0xFF) << 16);
		int rawLongitude = (data[3] & 0xFF) + ((data[4] & 0xFF) << 8) + ((data[5] & 0xFF) << 16);
		return CoordinateConverter.fromDls(rawLatitude, rawLongitude, input);
	}
	
	@Override
	public void addResult(ConversionResult result) {
		// Deleting the same input first makes a repeated conversion move to the newest ROWID
		// rather than appear twice. All rows with a non-empty error are also dropped before the
		// insert.
		database.delete("history", "input=?", new String[]{result.getCoordinatesText()});
		database.delete("history", "LENGTH(error) > 0", null);
		insertRecord(result, false, true, "history");
	}
	
	@Override
	public void removeResult(ConversionResult data) {
		ensureOpen();
		database.delete("history", "input=?", new String[]{data.getCoordinatesText()});
	}
	
	@Override
	public void saveFavorite(ConversionResult result) {
		// Results that fail hasCoordinates are ignored without any signal.
		if(!ConversionResult.hasCoordinates(result))
			return;
		insertRecord(result, true, false, "favorites");
	}
	
	@Override
	public boolean isFavorite(ConversionResult data) {
		if (!ConversionResult.hasCoordinates(data))
			return false;

		ensureOpen();
		boolean retval = false;
		// Matches on both input text and type ordinal, while updateFavorite and deleteFavorite
		// match on input alone.
		Cursor c = database.query("favorites",
				new String[]{"name"},
				String.format(Locale.CANADA, "input=? AND type=%d", data.type.ordinal()),
				new String[]{data.getCoordinatesText()},
				null, null, null);
		if (c.moveToFirst()) {
			retval = true;
			// The stored name is also copied onto data, which listAll relies on to label history
			// entries.
			data.setName(c.getString(0));
		}
		c.close();
		return retval;
	}
	
	private ConversionResult parseRecord(Cursor c) {
		// Columns are read by position in the order input, lat, lon, type, name, as selected by
		// listFavorites. The stored ordinal must be a valid index into values().
		ConversionResult retval = new ConversionResult(c.getDouble(1), c.getDouble(2));
		retval.type = ConversionType.values()[c.getInt(3)];
		retval.setName(c.getString(4));
		// The input text is parsed only for DLS, REVERSE and BCNTS; any other type becomes ERROR.
		switch(retval.type) {
		case DLS:
		case REVERSE:
			retval.dls = DLSCoords.parse(c.getString(0));
			break;
		case BCNTS:
			retval.bcnts = BCNTSCoords.parse(c.getString(0));
			break;
		default:
			retval.type = ConversionType.ERROR;
			break;
		}
		return retval;
	}
	
	@Override
	public ArrayList listAll() {
		ensureOpen();
		ArrayList retval = new ArrayList();
		// Newest first by ROWID. Index 4 here is error, not name, so the name is filled through
		// isFavorite instead.
		Cursor c = database.rawQuery("SELECT input, lat, lon, type, error FROM history ORDER BY ROWID DESC", null);
		if(c.moveToFirst()) {
			do {
				ConversionResult result = new ConversionResult(c.getDouble(1), c.getDouble(2));
				result.type = ConversionType.values()[c.getInt(3)];
				result.error = c.getString(4);
				isFavorite(result);
				switch(result.type) {
				case DLS:
				case REVERSE:
					result.dls = DLSCoords.parse(c.getString(0));
					break;
				case BCNTS:
					result.bcnts = BCNTSCoords.parse(c.getString(0));
					break;
				default:
					result.type = ConversionType.ERROR;
					break;
				}
				retval.add(result);
			} while(c.moveToNext());
		}
		c.close();
		return retval;
	}
	
	@Override
	public int countFavorites() {
		if(database == null || !database.isOpen())
			ensureOpen();
		// The count comes from the cursor, which steps over every favorite row.
		Cursor c = database.query("favorites", new String[]{"name"}, null, null, null, null, null);
		int retval = c.getCount();
		c.close();
		return retval;
	}
	
	@Override
	public ArrayList listFavorites(FavoritesSortOrder sortOrder) {
		if(database == null || !database.isOpen())
			ensureOpen();
		ArrayList retval = new ArrayList();
		String query = "SELECT input, lat, lon, type, name FROM favorites";
		// Any other sort order leaves the rows in unspecified order.
		switch(sortOrder) {
		case SORT_BY_DATE:
			query += " ORDER BY ROWID DESC";
			break;
		case SORT_BY_NAME:
			query += " ORDER BY name ASC";
			break;
		}
		Cursor c = database.rawQuery(query, null);
		if(c.moveToFirst()) {
			do {
				ConversionResult result = parseRecord(c);
				// Rows failing hasCoordinates are left out of the list but stay in the table.
				if(ConversionResult.hasCoordinates(result))
					retval.add(result);
			} while(c.moveToNext());
		}
		c.close();
		return retval;
	}
	
	@Override
	public void updateFavorite(ConversionResult data) {
		ensureOpen();
		ContentValues values = new ContentValues();
		values.put("name", data.getName());
		// Renames every favorite with this input text, whatever its type.
		database.update("favorites", values, "input=?", new String[]{data.getCoordinatesText()});
	}
	
	@Override
	public void deleteFavorite(ConversionResult data) {
		ensureOpen();
		database.delete("favorites", "input=?", new String[]{data.getCoordinatesText()});
	}
	
	@Override
	public ArrayList getPage(int address, int byteCount) {
    	// The sign of byteCount picks the format. A positive count is inflated with
    	// CoordinateConverter.decompress; otherwise the raw bytes are parsed directly.
    	byte[] buffer = new byte[Math.abs(byteCount)];
    	ArrayList retval = new ArrayList();
    	try {
    		BufferedInputStream s = new BufferedInputStream(context.getResources().openRawResource(RawRes.ltdbr));
    		s.skip(address);
			s.read(buffer, 0, Math.abs(byteCount));
			s.close();
		} catch (IOException e) {
			// A read failure gives an empty list.
			return retval;
		}
    	if(byteCount > 0) {
			byte[] decompress = CoordinateConverter.decompress(buffer);
			retval = parseCoordinates(decompress);
    	}
    	else {
			retval = parseCoordinates(buffer);
    	}
    	return retval;
	}
}
