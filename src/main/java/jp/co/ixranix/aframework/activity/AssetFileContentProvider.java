/*
 * Serves files bundled in the app's assets through content URIs: openAssetFile hands back an
 * AssetFileDescriptor, and query returns a one-row MatrixCursor describing the same asset. Both
 * map the URI to an asset path with getAssetFilePath, so a URI path of /assets/img/a.png and one
 * of img/a.png name the same asset. Insert, delete and update change nothing, and the type
 * reported is image/png whatever the file.
 */
package jp.co.ixranix.aframework.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

public class AssetFileContentProvider extends ContentProvider {
	private final static String TAG = "AssetFileContentProvider";
	private final static String ASSET_DIRECTORY_NAME = "/assets/";

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor rc = null;
		// With no columns requested there is nothing to describe, so the caller gets null rather
		// than an empty cursor.
		if ((projection == null) || (projection.length == 0)) {
			return rc;
		}

		try {
			String fileName = uri.getLastPathSegment();
			String filePath = getAssetFilePath(uri);
			Object[] row = new Object[projection.length];
			AssetFileDescriptor fd = getContext().getAssets().openFd(filePath);
			if (fd == null) {
				return rc;
			}

			rc = new MatrixCursor(projection);
			// Columns are matched case-insensitively; an unrecognized or null column name leaves
			// its cell null in the row.
			for (int i = 0; i < projection.length; ++i) {
				if (projection[i] == null) {
					continue;
				}

				String pro = projection[i];
				if (pro.compareToIgnoreCase(MediaStore.MediaColumns.DATA) == 0) {
					// DATA carries the AssetFileDescriptor object itself, not a file path string. It
					// is closed once the row is added.
					row[i] = fd;
				} else if (pro.compareToIgnoreCase(
						MediaStore.MediaColumns.DISPLAY_NAME) == 0) {
					row[i] = fileName;
				} else if (pro.compareToIgnoreCase(
						MediaStore.MediaColumns.MIME_TYPE) == 0) {

					row[i] = "image/png";
				} else if (pro.compareToIgnoreCase(
						MediaStore.MediaColumns.SIZE) == 0) {
					row[i] = fd.getLength();
				}
			}
			((MatrixCursor) rc).addRow(row);
			fd.close();
		} catch (Exception ex) {
			rc = null;
		}
		return rc;
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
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
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException {
		try {
			String filePath = getAssetFilePath(uri);
			return getContext().getAssets().openFd(filePath);
		} catch (Exception ex) {
			// Wrapping keeps the declared contract: callers see FileNotFoundException whatever
			// openFd threw.
			throw new FileNotFoundException(ex.toString());
		}
	}

	/**
	 * Strips a leading /assets/, matched case-insensitively, from the URI path, e.g.
	 * /Assets/img/a.png becomes img/a.png; other paths pass through unchanged and a null URI gives
	 * an empty string.
	 */
	private String getAssetFilePath(Uri uri) {
		String rc = "";
		if (uri != null) {
			rc = uri.getPath();
			if (rc.toLowerCase().indexOf(ASSET_DIRECTORY_NAME) == 0) {
				rc = rc.substring(ASSET_DIRECTORY_NAME.length());
			}
		}
		return rc;
	}
}
