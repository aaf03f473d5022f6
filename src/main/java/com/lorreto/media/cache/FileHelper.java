package com.lorreto.media.cache;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an ad's files (its video) into a local directory.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /** The local name of a downloaded file: the last path segment of its URL. */
    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    /**
     * Fetches url into dir under getFileName(url). The bytes go to a temporary file first, so a
     * broken download never stands under the final name.
     */
    public static void prepareFile(String dir, String url) throws IOException {
        File target = new File(dir, getFileName(url));
        File temp = new File(dir, target.getName() + ".part");
        target.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot rename " + temp + " to " + target);
        }
    }
}
