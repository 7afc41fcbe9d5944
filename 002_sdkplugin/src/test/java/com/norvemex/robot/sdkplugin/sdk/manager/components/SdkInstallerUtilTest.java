package com.norvemex.robot.sdkplugin.sdk.manager.components;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
            SdkInstallerUtil.extractZipArchive(zip("evil.zip", "../evil.txt"), target.getPath(), progress);
            fail("extracted outside of its folder");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("outside of the target directory"));
        }
        assertFalse(new File(folder.getRoot(), "evil.txt").exists());
    }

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
