/*
 * Puts each album in a subfolder of the shared public DCIM directory on external storage.
 */
package com.valdario.memorylane.pinkbutterfly;

import android.os.Environment;

import java.io.File;

public final class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), albumName);
	}
}
