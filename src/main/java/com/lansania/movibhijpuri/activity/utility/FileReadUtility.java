/*
 * Downloads the whole body of one URL as UTF-8 text with a plain HttpURLConnection and turns every
 * failure into null.
 */
package com.lansania.movibhijpuri.activity.utility;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileReadUtility {

    /**
     * Fetches urls[0] and returns its body as text, or null when it can't be read.
     */
    public static String jsonToStringforUrl(String[] urls, Context context) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // An HTTP error status such as 404 makes getInputStream throw, which lands in the null
            // branch.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // Decodes as UTF-8 whatever charset the response declares.
                return out.toString("UTF-8");
            } finally {
                // Runs after try-with-resources has closed the stream.
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any exception ends here, including one from an empty or null urls array, and yields
            // null.
            e.printStackTrace();
            return null;
        }
    }
}
