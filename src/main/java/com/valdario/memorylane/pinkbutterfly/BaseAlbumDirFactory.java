package com.valdario.memorylane.pinkbutterfly;

import android.os.Environment;

import java.io.File;

/**
 * Album folders before Froyo, which has no public DCIM getter: "dcim/<album name>" under the
 * external storage root.
 */
final class BaseAlbumDirFactory extends AlbumStorageDirFactory {

	private static final String CAMERA_DIR = "dcim";

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(new File(Environment.getExternalStorageDirectory(), CAMERA_DIR), albumName);
	}
}
