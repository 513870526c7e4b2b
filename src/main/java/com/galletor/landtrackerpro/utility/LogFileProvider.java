package com.galletor.landtrackerpro.utility;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class LogFileProvider extends ContentProvider {
    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // fav/* - that is, files in a directory called 'fav'.
        uriMatcher.addURI("com.galletor.landtrackerpro.LogFileProvider", "fav/*", 1);

        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Log.v("LogFileProvider", "Called with uri: '" + uri + "'." + uri.getLastPathSegment());
        // Check incoming URI against the list of acceptable URIs defined above.
        switch (uriMatcher.match(uri)) {
            case 1:
                // Favorites
                String fpath = getContext().getCacheDir()+File.separator+"fav"+File.separator + uri.getLastPathSegment();
                File lfile = new File(fpath);
                File favsDir = new File(getContext().getCacheDir(), "fav");
                String filePath;
                String dirPath;
                // Both paths are made canonical so that "..", symbolic links and redundant
                // separators are resolved before the containment check below.
                try {
                    filePath = lfile.getCanonicalPath();
                    dirPath = favsDir.getCanonicalPath();
                } catch (IOException e) {
                    throw new FileNotFoundException("Unsupported uri: " + uri.toString());
                }
                // A file is opened only when its canonical path lies strictly inside the fav
                // directory; the trailing separator stops a sibling such as "favorites" from
                // passing the prefix test, and it also refuses the directory itself.
                if (!filePath.startsWith(dirPath + File.separator)) {
                    Log.v("LogFileProvider", "Unsupported uri: '" + uri + "'.");
                    throw new FileNotFoundException("Unsupported uri: " + uri.toString());
                }
                return ParcelFileDescriptor.open(lfile, ParcelFileDescriptor.MODE_READ_ONLY);

            default:
                Log.v("LogFileProvider", "Unsupported uri: '" + uri + "'.");
                throw new FileNotFoundException("Unsupported uri: " + uri.toString());
        }
    }


    /**
     * Creates cache/fav when it is missing, then replaces the named file's contents with data as
     * UTF-8 followed by a line separator; it throws IOException if the file cannot be created or
     * opened.
     */
    public static void writeFavoriteFile(Context c, String filename, String data) throws IOException {
        File favsDir = new File(c.getCacheDir(), "fav");
        File lfile = new File(favsDir, filename);
        lfile.getParentFile().mkdirs();
        lfile.createNewFile();

        FileOutputStream fos = new FileOutputStream(lfile);
        OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF8");
        PrintWriter out = new PrintWriter(osw);

        out.println(data);
        out.flush();
        out.close();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
