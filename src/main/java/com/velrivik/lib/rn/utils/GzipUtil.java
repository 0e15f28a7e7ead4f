package com.velrivik.lib.rn.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Map and path data from the device may come gzip-compressed.
 */
public class GzipUtil {

    /** True when the bytes start with the gzip magic number 1f 8b. */
    public static boolean isGzip(byte[] bytes) {
        return bytes != null && bytes.length >= 2
                && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b;
    }

    /** The inflated bytes, or null when the data is not valid gzip. */
    public static byte[] decompressForGzip(byte[] bytes) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
