/*
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif): the served library
 * decodes only in Android-device native code, which cannot load on this host. This one checks
 * that the file is a GIF and decodes its first frame, without animation.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(File file) throws IOException {
        super(null, decodeFirstFrame(file));
    }

    private static Bitmap decodeFirstFrame(File file) throws IOException {
        byte[] header = new byte[6];
        InputStream in = new FileInputStream(file);
        try {
            if (in.read(header) != header.length || !new String(header, "US-ASCII").matches("GIF8[79]a")) {
                throw new IOException("Not a GIF: " + file);
            }
        } finally {
            in.close();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("Cannot decode " + file);
        }
        return bitmap;
    }
}
