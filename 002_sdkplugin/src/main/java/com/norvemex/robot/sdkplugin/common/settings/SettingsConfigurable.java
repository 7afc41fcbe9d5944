/*
 * Backs the plugin's settings page in the IDE. The constructor reads the locally installed SDK
 * versions and fills the combos of a SettingsConfigurableGui. reset() loads the stored
 * configuration through ConfUtils into a snapshot model and into the form, isModified() compares
 * the form against that snapshot, and apply() writes the form back and takes a new snapshot. Two
 * ordered static maps turn display labels into stored values, so the combos show keys while the
 * configuration holds values. reset() must run before isModified() or apply(), because both read
 * initialModel, which the constructor leaves null.
 */
package com.norvemex.robot.sdkplugin.common.settings;

import com.intellij.openapi.options.SearchableConfigurable;
import com.norvemex.robot.sdkplugin.common.binary.BinaryConst;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.configure.Configuration;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JComponent;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SettingsConfigurable implements SearchableConfigurable {

    private final static String ID = "PepperPluginSettings";
    /**
     * Maps location labels to server URLs. Insertion order sets the combo order, and a reverse
     * lookup returns the first label whose URL matches.
     */
    private final static Map<String, String> locationMap = new LinkedHashMap<>();
    /**
     * Maps graphics labels to the emulator graphics values stored in configuration; "Undefined"
     * maps to itself.
     */
    private final static Map<String, String> graphicsMap = new LinkedHashMap<>();

    /**
     * Holds versions in the order SdkVersionManager returns them; the first entry is treated as
     * the latest.
     */
    private List<String> localSdkVersions;
    private SettingsConfigurableGui gui = new SettingsConfigurableGui();
    /**
     * Holds the localized "latest" label shown as the first tools item; it stays null when no
     * local versions exist.
     */
    private String latestVersionToDisplay;
    /**
     * Holds the snapshot of stored settings that isModified() compares the form against; it is
     * rebuilt by reset() and apply().
     */
    private SettingsConfigurableModel initialModel;

    static {
        // Both maps are static and filled once when the class loads, while each instance copies
        // their keys into its own combos.
        locationMap.put("Default", "https://qisdk.softbankrobotics.com/sdk");
        locationMap.put("China", "https://qisdk.softbankrobotics.com.cn/sdk");

        graphicsMap.put("Automatic", "auto");
        graphicsMap.put("Hardware", "host");
        graphicsMap.put("Software", "swiftshader_indirect");
        graphicsMap.put("Undefined", "Undefined");
        graphicsMap.put("Off", "off");
    }

    public SettingsConfigurable() {
        localSdkVersions = SdkVersionManager.getInstance().getLocalSdkVersions();

        // Only the first version feeds the label; for example, versions [X, Y] produce the
        // "latest" text formatted with X.
        if (localSdkVersions != null && !localSdkVersions.isEmpty()) {
            String latestApi = localSdkVersions.get(0);
            if (latestApi != null) {
                latestVersionToDisplay = I18n.format("settings_tools_latest", latestApi);
            }
        }

        // Combo items are added once here, and reset() chooses the selections later.
        initValues();
    }

    @NotNull
    @Override
    public String getId() {
        return ID;
    }

    @Nullable
    @Override
    public Runnable enableSearch(String option) {
        return null;
    }

    @Nls
    @Override
    public String getDisplayName() {
        return null;
    }

    @Nullable
    @Override
    public String getHelpTopic() {
        return null;
    }

    @Nullable
    @Override
    public JComponent createComponent() {
        return gui.getMainPanel();
    }

    private void initValues() {
        gui.getCpuAbiCombo().addItem("x86");
        gui.getCpuAbiCombo().addItem("armeabi-v7a");

        // Combo order follows map insertion order, for example Automatic, Hardware, Software,
        // Undefined, Off for graphics.
        locationMap.keySet().forEach(e -> gui.getLocationCombo().addItem(e));
        graphicsMap.keySet().forEach(e -> gui.getGraphicsCombo().addItem(e));

        gui.getQemuLocationEditButton().addActionListener(e -> gui.onQemuLocationEdit());

        // The "latest" label comes first and then every local version, so the newest version is
        // listed twice: once as the label and once as its raw value.
        gui.getToolsCombo().addItem(latestVersionToDisplay);
        localSdkVersions.forEach(e -> gui.getToolsCombo().addItem(e));
    }

    private SettingsConfigurableModel createInitialModel() {
        String locationKey = null;
        // The location key is derived only when the stored version path is the generic one;
        // otherwise the snapshot's location stays null.
        if ("/versions.generic.json".equals(ConfUtils.getServerSdkVersionURL())) {
            locationKey = getLocationKey();
        }

        String qemuLocation = ConfUtils.getQemuLocation();
        if (qemuLocation == null) {
            qemuLocation = BinaryConst.QEMU_BINARY;
        }

        String toolsVersion = ConfUtils.getToolsVersion();

        // A stored tools version that is not installed locally, or is unset, is shown as the
        // "latest" label. For example, stored Z with local [X, Y] selects that label.
        if (localSdkVersions != null && !localSdkVersions.contains(toolsVersion)) {
            toolsVersion = latestVersionToDisplay;
        }

        return new SettingsConfigurableModel(locationKey, ConfUtils.getCpuABI(),
                getGraphicsKey(), qemuLocation, ConfUtils.isDebugMode(), toolsVersion);
    }

    @Override
    public boolean isModified() {
        // Objects.equals lets null snapshot values take part in the comparison, and the debug
        // boolean is boxed for it. Any single differing field marks the page as modified.
        return !Objects.equals(initialModel.getLocation(), gui.getLocationCombo().getSelectedItem())
                || !Objects.equals(initialModel.getCpuAbi(), gui.getCpuAbiCombo().getSelectedItem())
                || !Objects.equals(initialModel.getGraphics(), gui.getGraphicsCombo().getSelectedItem())
                || !Objects.equals(initialModel.getQemuLocation(), gui.getQemuLocationField().getText())
                || !Objects.equals(initialModel.isDebug(), gui.getDebugCheckBox().isSelected())
                || !Objects.equals(initialModel.getToolsVersion(), gui.getToolsCombo().getSelectedItem());
    }

    @Override
    public void apply() {
        String locationUrl = getLocationUrl();
        // A selection with no map entry gives a null URL, and StringUtils.isEmpty then leaves the
        // stored server URL untouched.
        if (!StringUtils.isEmpty(locationUrl)) {
            ConfUtils.setServerURL(locationUrl);
        }

        // Changing the location resets the version path to the generic one, which is the same
        // condition createInitialModel checks before deriving the location key.
        if (!Objects.equals(initialModel.getLocation(), getLocationKey())) {
            ConfUtils.setServerSdkVersionURL("/versions.generic.json");
        }

        ConfUtils.setCpuABI((String) gui.getCpuAbiCombo().getSelectedItem());
        ConfUtils.setGraphics(getGraphicsValue());
        ConfUtils.setQemuLocation(gui.getQemuLocationField().getText());
        ConfUtils.setDebugMode(gui.getDebugCheckBox().isSelected());


        Object selectedItem = gui.getToolsCombo().getSelectedItem();

        // Choosing the "latest" label removes the pinned tools version instead of storing the
        // label text.
        if (Objects.equals(selectedItem, latestVersionToDisplay)) {
            ConfUtils.unsetValue(Configuration.CONF_TOOLS_VERSION);
        } else {
            ConfUtils.setToolsVersion((String) selectedItem);
        }

        // A new snapshot is taken so that isModified compares against what was just written.
        initialModel = createInitialModel();
    }

    @Override
    public void reset() {
        // The snapshot is taken before the widgets are set, so the form mirrors exactly what
        // isModified will compare against.
        initialModel = createInitialModel();

        gui.getLocationCombo().setSelectedItem(initialModel.getLocation());
        gui.getGraphicsCombo().setSelectedItem(initialModel.getGraphics());
        gui.getCpuAbiCombo().setSelectedItem(initialModel.getCpuAbi());
        gui.getQemuLocationField().setText(initialModel.getQemuLocation());
        gui.getDebugCheckBox().setSelected(initialModel.isDebug());
        gui.getToolsCombo().setSelectedItem(initialModel.getToolsVersion());
    }

    @Override
    public void disposeUIResources() {
    }

    private String getLocationUrl() {
        String selectedItem = (String) gui.getLocationCombo().getSelectedItem();
        return locationMap.get(selectedItem);
    }

    private String getLocationKey() {
        return getFirstKeyFromValue(locationMap, ConfUtils.getServerURL());
    }

    private String getGraphicsKey() {
        String key = getFirstKeyFromValue(graphicsMap, ConfUtils.getGraphics());

        // A stored graphics value that is missing or unmatched becomes the label "Default".
        if( key == null ) {
            key = "Default";
        }

        return key;
    }

    private String getGraphicsValue() {
        String selectedItem = (String) gui.getGraphicsCombo().getSelectedItem();
        return graphicsMap.get(selectedItem);
    }

    /**
     * Scans the entries in insertion order and returns the key of the first entry whose value
     * equals the given one. It returns null when the value is null or nothing matches; for
     * example, "host" returns "Hardware".
     */
    private String getFirstKeyFromValue(Map<String, String> map, Object value) {
        for (Map.Entry<String, String> elem : map.entrySet()) {
            if (value != null && value.equals(elem.getValue())) {
                return elem.getKey();
            }
        }

        return null;
    }
}
