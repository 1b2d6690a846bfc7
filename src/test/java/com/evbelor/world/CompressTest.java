/*
 * Checks that Compress zips files named by path from different folders into one archive. The
 * entries come out in the order given and carry only the file names, with each file's contents
 * kept whole.
 */
package com.evbelor.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evbelor.world.custom.Compress;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompressTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void zipsFilesFromSeveralFoldersIntoOneFlatArchive() throws Exception {
        File first = new File(folder.newFolder("a"), "one.txt");
        File second = new File(folder.newFolder("b", "c"), "two.txt");
        Files.write(first.toPath(), "first".getBytes(StandardCharsets.UTF_8));
        // 5000 zero bytes checks the full length of a larger file, as well as the text of a small
        // one.
        Files.write(second.toPath(), new byte[5000]);
        File zip = new File(folder.getRoot(), "out.zip");

        new Compress(new String[] {first.getPath(), second.getPath()}, zip.getPath()).zip();

        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            ZipEntry entry = in.getNextEntry();
            // Only the bare name is kept: the folder "a" does not appear in the entry name, and
            // neither does "b/c" below.
            assertEquals("one.txt", entry.getName());
            assertEquals("first", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            entry = in.getNextEntry();
            assertEquals("two.txt", entry.getName());
            assertEquals(5000, in.readAllBytes().length);
            // Exactly two entries, with nothing added after them.
            assertNull(in.getNextEntry());
        }
    }
}
