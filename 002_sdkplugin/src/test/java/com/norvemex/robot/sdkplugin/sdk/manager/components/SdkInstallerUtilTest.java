/*
 * Tests two helpers of SdkInstallerUtil. One checks that zip extraction writes entries inside the
 * target folder and rejects an entry whose path leads out of it. The other checks that a download
 * still works when the server sends no Content-Length. A local HttpServer serves the body, and an
 * SdkTaskController that ignores progress and never cancels drives both calls.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components;

import com.sun.net.httpserver.HttpServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SdkInstallerUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Drops progress values and never reports a cancel, so the helpers run to the end.
     */
    private final SdkTaskController progress = new SdkTaskController() {
        @Override
        public void progressValue(double value) {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }
    };

    @Test
    public void extractsAZipArchiveInsideItsFolderOnly() throws Exception {
        File target = folder.newFolder("avd");
        SdkInstallerUtil.extractZipArchive(zip("image.zip", "x86/system.img"), target.getPath(), progress);
        assertEquals("x86/system.img", Files.readString(new File(target, "x86/system.img").toPath()));

        try {
            // "../evil.txt" would resolve to the parent of target, which is the temporary root.
            SdkInstallerUtil.extractZipArchive(zip("evil.zip", "../evil.txt"), target.getPath(), progress);
            fail("extracted outside of its folder");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("outside of the target directory"));
        }
        // The helper must refuse the entry before writing it, not delete it after.
        assertFalse(new File(folder.getRoot(), "evil.txt").exists());
    }

    @Test
    public void downloadsAFileSentWithoutItsLength() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 on the server address lets the OS choose; the handler answers every path with the
        // same body.
        server.createContext("/", exchange -> {
            // a length of 0: the body is sent in chunks, without Content-Length
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("archive".getBytes());
            exchange.close();
        });
        server.start();
        try {
            File file = new File(folder.getRoot(), "api7-tools.tar.gz");
            SdkInstallerUtil.downloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api7-tools.tar.gz",
                    file.getPath(), progress);
            assertEquals("archive", Files.readString(file.toPath()));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Builds a one-entry zip whose content is the entry's own name, so the test can compare the
     * extracted file with its path.
     */
    private String zip(String name, String entry) throws IOException {
        File file = new File(folder.getRoot(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(entry.getBytes());
            zip.closeEntry();
        }
        return file.getPath();
    }
}
