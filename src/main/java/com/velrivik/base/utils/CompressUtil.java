/*
 * Unpacks a gzip-compressed tar archive by reading it as a sequence of 512-byte blocks. Each
 * header block gives an entry's name, size and type. Folders are created and regular-file data is
 * copied out; the data of any other entry type is read and dropped. Reading stops at the first
 * empty name or at the end of the stream.
 */
package com.velrivik.base.utils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * Unpacking of downloaded archives.
 */
public class CompressUtil {

    /**
     * Tar headers and entry data both occupy whole blocks of this size.
     */
    private static final int BLOCK = 512;

    private CompressUtil() {
    }

    /**
     * Unpacks the tar.gz archive at path into the folder of the same name without ".tar.gz" (or
     * ".tgz", ".gz") next to it, replacing files already there, and returns that folder's path.
     */
    public static String unCompressArchiveGz(String path) throws IOException {
        File archive = new File(path);
        // For example, "panel.tar.gz" unpacks into a sibling folder named "panel".
        String name = archive.getName().replaceFirst("(\\.tar\\.gz|\\.tgz|\\.gz)$", "");
        File outDir = new File(archive.getParentFile(), name);
        if (!outDir.isDirectory() && !outDir.mkdirs()) {
            throw new IOException("Cannot create " + outDir);
        }
        // The trailing separator stops a sibling such as "panel2" from passing the startsWith
        // check against "panel".
        String outRoot = outDir.getCanonicalPath() + File.separator;
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new BufferedInputStream(new FileInputStream(archive))))) {
            byte[] header = new byte[BLOCK];
            while (true) {
                try {
                    in.readFully(header);
                } catch (EOFException e) {
                    break;
                }
                String entryName = text(header, 0, 100);
                if (entryName.isEmpty()) {
                    break; // the two empty blocks that end the archive
                }
                // This is the ustar prefix field; long paths are stored split between it and the
                // name.
                String prefix = text(header, 345, 155);
                if (!prefix.isEmpty()) {
                    entryName = prefix + "/" + entryName;
                }
                // The size is octal text, and the leading "0" lets a blank field parse as 0. For
                // example, "00000001750" gives 1000.
                long size = Long.parseLong("0" + text(header, 124, 12).trim(), 8);
                char type = (char) header[156];
                File target = new File(outDir, entryName);
                // An entry whose name climbs out through ".." stops the whole unpacking, and files
                // written before it remain.
                if (!(target.getCanonicalPath() + File.separator).startsWith(outRoot)) {
                    throw new IOException("Entry outside the folder: " + entryName);
                }
                // For example, a size of 1000 rounds up to 1024; after 1000 bytes are copied, 24
                // are left to skip.
                long padded = (size + BLOCK - 1) / BLOCK * BLOCK;
                if (type == '5') {
                    target.mkdirs();
                } else if (type == '0' || type == 0) {
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        copy(in, out, size);
                    }
                    padded -= size;
                }
                // The data of other entry types (links, extended headers) is skipped.
                skip(in, padded);
            }
        }
        return outDir.getAbsolutePath();
    }

    /**
     * Reads a field up to its first NUL byte or its full width.
     */
    private static String text(byte[] header, int offset, int length) {
        int end = offset;
        while (end < offset + length && header[end] != 0) {
            end++;
        }
        return new String(header, offset, end - offset, StandardCharsets.UTF_8);
    }

    private static void copy(InputStream in, OutputStream out, long size) throws IOException {
        byte[] buffer = new byte[8192];
        long left = size;
        while (left > 0) {
            // Reads at most the bytes left, so the next header stays unread.
            int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (read < 0) {
                throw new EOFException();
            }
            out.write(buffer, 0, read);
            left -= read;
        }
    }

    private static void skip(DataInputStream in, long count) throws IOException {
        in.readFully(new byte[(int) count]);
    }
}
