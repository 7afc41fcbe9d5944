/*
 * Exercises the SDK settings page. SettingsConfigurable is created, its private gui field is read
 * by reflection, and its component is built and reset; the test then sets the gui's combos and
 * checkbox and applies them. The applied values are read back through ConfUtils and
 * SdkVersionManager, and reopening the page must show them again. Each test points the IDE
 * configuration at a temporary folder and installs a local SDK list with versions 7 and 8, so the
 * tools combo holds those two plus a "Latest" entry.
 */
package com.norvemex.robot.sdkplugin.common.settings;

import com.norvemex.robot.sdkplugin.common.binary.BinaryConst;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingsConfigurableTest {

    /**
     * A server address that matches none of the location choices the page offers.
     */
    private static final String LOCAL_SERVER = "http://127.0.0.1:8123/sdk";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SettingsConfigurable page;
    private SettingsConfigurableGui gui;

    @Before
    public void installTwoSdks() throws Exception {
        // A new configuration folder per test, so each test starts from the default values
        // asserted below.
        System.setProperty("idea.config.path", folder.newFolder("config").getPath());
        File sdk = folder.newFolder("sdk");
        // Two local SDK versions, 7 and 8; version 8 is shown as "Latest (8)", which gives three
        // choices in the tools combo.
        Files.writeString(new File(sdk, "versions.json").toPath(),
                "[{\"SdkVersion\":\"7\",\"versionCode\":70},{\"SdkVersion\":\"8\",\"versionCode\":80}]");
        ConfUtils.setBinaryRootPath(sdk.getPath());
        SdkVersionManager.getInstance().loadLocalSdkFromFile(true);
    }

    @Test
    public void storesTheChosenSettingsAndShowsThemAgain() throws Exception {
        open();
        assertEquals("Default", gui.getLocationCombo().getSelectedItem());
        assertEquals("x86", gui.getCpuAbiCombo().getSelectedItem());
        assertEquals("Automatic", gui.getGraphicsCombo().getSelectedItem());
        assertEquals(BinaryConst.QEMU_BINARY, gui.getQemuLocationField().getText());
        assertEquals("Latest (8)", gui.getToolsCombo().getSelectedItem());
        assertEquals(3, gui.getToolsCombo().getItemCount());
        assertFalse(page.isModified());

        gui.getCpuAbiCombo().setSelectedItem("armeabi-v7a");
        // reset discards the ABI choice that was never applied and shows the stored x86 again.
        page.reset();
        assertEquals("x86", gui.getCpuAbiCombo().getSelectedItem());

        gui.getCpuAbiCombo().setSelectedItem("armeabi-v7a");
        gui.getGraphicsCombo().setSelectedItem("Software");
        gui.getDebugCheckBox().setSelected(true);
        gui.getToolsCombo().setSelectedItem("7");
        assertTrue(page.isModified());
        // apply stores the gui values, after which isModified reports false again.
        page.apply();
        assertFalse(page.isModified());

        assertEquals("armeabi-v7a", ConfUtils.getCpuABI());
        // The "Software" label is stored as swiftshader_indirect.
        assertEquals("swiftshader_indirect", ConfUtils.getGraphics());
        assertTrue(ConfUtils.isDebugMode());
        assertEquals("7", SdkVersionManager.getInstance().getSdkVersion());
        // With the location left at Default, the stored server URL is the default server's.
        assertEquals("https://qisdk.softbankrobotics.com/sdk", ConfUtils.getServerURL());

        // A new page object must read the stored values back into its gui.
        open();
        assertEquals("armeabi-v7a", gui.getCpuAbiCombo().getSelectedItem());
        assertEquals("Software", gui.getGraphicsCombo().getSelectedItem());
        assertTrue(gui.getDebugCheckBox().isSelected());
        assertEquals("7", gui.getToolsCombo().getSelectedItem());
    }

    @Test
    public void showsALocationOnlyForAKnownServerAndKeepsAnyOther() throws Exception {
        ConfUtils.setServerURL(LOCAL_SERVER);
        open();
        // A URL that matches no location leaves the location combo empty, and applying keeps that
        // URL unchanged.
        assertNull(gui.getLocationCombo().getSelectedItem());
        page.apply();
        assertEquals(LOCAL_SERVER, ConfUtils.getServerURL());

        ConfUtils.setServerURL("https://qisdk.softbankrobotics.com/sdk");
        // A known server with a non-default versions path also selects no location; choosing China
        // then replaces both the server URL and the versions path.
        ConfUtils.setServerSdkVersionURL("/versions.test.json");
        open();
        assertNull(gui.getLocationCombo().getSelectedItem());
        gui.getLocationCombo().setSelectedItem("China");
        page.apply();
        assertEquals("https://qisdk.softbankrobotics.com.cn/sdk", ConfUtils.getServerURL());
        assertEquals("/versions.generic.json", ConfUtils.getServerSdkVersionURL());
    }

    @Test
    public void latestToolsVersionIsStoredAsNoVersion() throws Exception {
        // A stored tools version of 6, which is not in the list, is shown as Latest.
        ConfUtils.setToolsVersion("6");
        open();
        assertEquals("Latest (8)", gui.getToolsCombo().getSelectedItem());

        gui.getToolsCombo().setSelectedItem("7");
        page.apply();
        gui.getToolsCombo().setSelectedItem("Latest (8)");
        page.apply();
        // Choosing Latest stores no tools version at all, while the SDK version in use becomes 8.
        assertNull(ConfUtils.getToolsVersion());
        assertEquals("8", SdkVersionManager.getInstance().getSdkVersion());
    }

    @Test
    public void unknownGraphicsValueIsReplacedByTheOneShown() throws Exception {
        // An unknown graphics value is shown as Automatic and counts as a change until apply
        // stores auto.
        ConfUtils.setGraphics("vulkan");
        open();
        assertEquals("Automatic", gui.getGraphicsCombo().getSelectedItem());
        assertTrue(page.isModified());
        page.apply();
        assertEquals("auto", ConfUtils.getGraphics());
    }

    /**
     * Builds a fresh page; the gui is read before createComponent, so it is the object the page
     * holds from construction, and the final reset loads the stored settings into it.
     */
    private void open() throws Exception {
        page = new SettingsConfigurable();
        Field field = SettingsConfigurable.class.getDeclaredField("gui");
        field.setAccessible(true);
        gui = (SettingsConfigurableGui) field.get(page);
        page.createComponent();
        page.reset();
    }
}
