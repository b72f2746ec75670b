/*
 * Serves files from the app's private files directory to other apps as read-only PNG images, named
 * by the last segment of the content URI. openFile returns a read-only descriptor, and query
 * builds a one-row cursor that describes the file. Insert, update and delete change nothing.
 */
package jp.co.ixranix.aframework.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageContentProvider extends ContentProvider {

	@Override
	public int delete(final Uri uri, final String selection,
			final String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(final Uri uri) {
		return "image/png";
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode)
			throws FileNotFoundException {
		try {
			if (!"r".equals(mode)) {
				throw new SecurityException("Read only file. uri:" + uri);
			}
			final String fName = uri.getLastPathSegment();
			// an encoded separator in the segment would leave the files directory
			if (fName != null && fName.contains("/")) {
				throw new SecurityException("Invalid file name. uri:" + uri);
			}
			final String path = getContext().getFilesDir().getPath() + "/"
					+ fName;
			return ParcelFileDescriptor.open(
					new File(path), ParcelFileDescriptor.MODE_READ_ONLY);

		} catch (final Exception e) {
			// Every failure reaches the caller as FileNotFoundException, including the
			// SecurityExceptions above and a missing file.
			throw new FileNotFoundException(e.toString());
		}
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection,
			final String selection, final String[] selectionArgs,
			final String sortOrder) {
		MatrixCursor matrixCursor = null;
		// A request with no columns gets a null cursor rather than an empty one. A missing file
		// gets null too, because matrixCursor is only created inside the exists branch.
		if (projection == null || projection.length == 0) {
			return matrixCursor;
		}
		try {
			final String fName = uri.getLastPathSegment();
			// an encoded separator in the segment would leave the files directory
			if (fName != null && fName.contains("/")) {
				return null;
			}
			final String path = getContext().getFilesDir().getPath() + "/"
					+ fName;

			final File file = new File(path);
			if (file.exists()) {
				final Object[] objects = new Object[projection.length];
				matrixCursor = new MatrixCursor(projection);
				// Column names are matched ignoring case, and unknown ones stay null, so
				// projection {"_display_name", "size"} for a.png gives the row {"a.png", null}.
				for (int i = 0; i < projection.length; i++) {
					if (projection[i] == null) {
						continue;
					}
					final String projectionTmp = projection[i];
					if (projectionTmp.compareToIgnoreCase("_data") == 0) {
						objects[i] = file;
					} else if (projectionTmp
							.compareToIgnoreCase("_display_name") == 0) {
						objects[i] = fName;
					} else if (projectionTmp.compareToIgnoreCase("mime_type") == 0) {
						objects[i] = "image/png";
					}
				}
				matrixCursor.addRow(objects);
			}
		} catch (final Exception e) {
		}
		// Exceptions above are swallowed, so the caller gets null or the cursor as far as it was
		// built.
		return matrixCursor;
	}

	@Override
	public int update(final Uri uri, final ContentValues values,
			final String selection, final String[] selectionArgs) {
		return 0;
	}

}
