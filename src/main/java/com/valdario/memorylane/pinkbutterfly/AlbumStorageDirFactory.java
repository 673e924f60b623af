/*
 * Abstract strategy that maps an album name to its storage directory.
 */
package com.valdario.memorylane.pinkbutterfly;

import java.io.File;

abstract class AlbumStorageDirFactory {

	public abstract File getAlbumStorageDir(String albumName);
}
