/*
 * Writes a fixed list of files into one ZIP archive at the given path. zip opens the archive, then
 * takes each path in order, adds an entry named after the text following its last slash, and
 * copies the file's bytes into it in BUFFER-sized chunks. Any exception stops the whole run and is
 * printed; whatever was written before it stays.
 */
package com.evbelor.world.custom;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Compress {

    private static final int BUFFER = 2048;

    private String[] _files;
    private String _zipFile;

    public Compress(String[] files, String zipFile) {
        _files = files;
        _zipFile = zipFile;
    }

    public void zip() {

        BufferedInputStream origin = null;
        ZipOutputStream out = null;
        try  {
            FileOutputStream dest = new FileOutputStream(_zipFile);
            out = new ZipOutputStream(new BufferedOutputStream(
                    dest));

            byte data[] = new byte[BUFFER];

            for (int i = 0; i < _files.length; i++) {

                Global.ShowLog("Adding: " + _files[i]);

                FileInputStream fi = new FileInputStream(_files[i]);
                origin = new BufferedInputStream(fi, BUFFER);
                // Only the part after the last slash is kept, so "/data/logs/a.txt" becomes entry
                // "a.txt". Two inputs with the same base name give a duplicate entry, which makes
                // putNextEntry throw and ends the run.
                ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));

                out.putNextEntry(entry);

                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {

                    out.write(data, 0, count);
                }

                origin.close();

            }
            out.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // After a failure, the streams still open are closed here.
        finally {
            try {
                if (origin != null) origin.close();
            } catch (Exception e) {
            }
            try {
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }
}
