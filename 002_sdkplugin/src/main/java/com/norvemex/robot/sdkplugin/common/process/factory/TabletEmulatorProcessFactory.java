package com.norvemex.robot.sdkplugin.common.process.factory;

import com.intellij.execution.ExecutionException;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.text.VersionComparatorUtil;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.binary.BinaryConst;
import com.norvemex.robot.sdkplugin.common.binary.BinaryUtil;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.process.AlreadyRunningException;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilder;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderException;
import com.norvemex.robot.sdkplugin.common.process.ProcessListener;
import com.norvemex.robot.sdkplugin.common.process.ProcessNotFoundException;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.FileSystemUtil;
import com.norvemex.robot.sdkplugin.model.RunConfigModel;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.LocalSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkBinary;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkEmulator;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents an object used to generate {@link ProcessBuilder} objects for the tablet emulator
 * process.
 */
public abstract class TabletEmulatorProcessFactory {

  /**
   * Regular expression used to find the Android SDK emulator version, using {@link #VERSION_PATTERN} pattern.
   */
  private static final String VERSION_REGEX = "Android emulator version ([0-9\\.]*)(.*)";
  /**
   * The group used to find the version in the Android SDK emulator.
   */
  private static final int VERSION_REGEX_GROUP = 1;
  /**
   * The regular expression pattern used to find the Android Emulator's version.
   */
  private static final Pattern VERSION_PATTERN = Pattern.compile(VERSION_REGEX);
  /**
   * The first version of the Android Emulator that support the -vendor param: 26.1.3.
   */
  private static final String VERSION_26_1_3 = "26.1.3";
  /**
   * The time out for the version process execution (milliseconds).
   */
  private static final int WAIT_TIME_OUT = 10000;

  /**
   * Parameter -sysdir. Path to specific system directory.
   */
  private static final String SYSDIR = "-sysdir";
  /**
   * Parameter -kernel. Path to custom kernel image.
   */
  private static final String KERNEL = "-kernel";
  /**
   * Parameter -system. Path to custom system disk image.
   */
  private static final String SYSTEM = "-system";
  /**
   * Parameter -ramdisk. Path to custom initial RAM disk image.
   */
  private static final String RAMDISK = "-ramdisk";
  /**
   * Parameter -datadir. Path to custom data directory.
   */
  private static final String DATADIR = "-datadir";
  /**
   * Parameter -data. Path to custom data partition image.
   */
  private static final String DATA = "-data";
  /**
   * Parameter -cache. Path to custom cache partition image.
   */
  private static final String CACHE = "-cache";
  /**
   * Parameter -skin. Specify emulator skin.
   */
  private static final String SKIN = "-skin";
  /**
   * Parameter -ports. Redirect TCP ports.
   */
  private static final String PORTS = "-ports";
  /**
   * Parameter -sdcard. Path to SD Card image, default disabled.
   */
  private static final String SDCARD = "-sdcard";
  /**
   * Parameter -gpu. Enable GPU emulation.
   */
  protected static final String GPU = "-gpu";
  /**
   * Parameter -vendor. Path to custom vendor partition image.
   */
  private static final String VENDOR = "-vendor";
  /**
   * Parameter -version. Display emulator version number.
   */
  private static final String VERSION = "-version";
  /**
   * The default parameter value for the -skin parameter.
   */
  private static final String RESOLUTION = "1280x800";
  /**
   * The path for the Arm architecture.
   */
  private static final String ARM = "/arm";
  /**
   * The path for the x86 architecture.
   */
  private static final String X86 = "/x86";
  /**
   * The name of the Qemu kernel image, used when no Ranchu kernel is present.
   */
  private static final String KERNEL_QEMU_FILE_NAME = "kernel-qemu";
  /**
   * The name of the Ranchu kernel image.
   */
  private static final String KERNEL_RANCHU_FILE_NAME = "kernel-ranchu";
  /**
   * The name of the system image used by the emulator.
   */
  private static final String SYSTEM_FILE_NAME = "system.img";
  /**
   * The name of the ram disk used by the emulator.
   */
  private static final String RAMDISK_FILE_NAME = "ramdisk.img";
  /**
   * The name of the user data image used with the Qemu kernel.
   */
  private static final String USER_DATA_QEMU_FILE_NAME = "userdata-qemu.img";
  /**
   * The name of the user data image used with the Ranchu kernel.
   */
  private static final String USER_DATA_FILE_NAME = "userdata.img";
  /**
   * The name of the cache used by the emulator.
   */
  private static final String CACHE_FILE_NAME = "cache.img";
  /**
   * The name of the SD card used by the emulator.
   */
  private static final String SD_CARD_FILE_NAME = "sd-card.img";
  /**
   * The vendor parameter name.
   */
  private static final String VENDOR_PARAM = "vendor-qemu.img";

  /**
   * The run configuration object of the process.
   */
  private RunConfigModel runConfig;
  /**
   * The path to the Android emulator.
   */
  private String androidEmulatorPath;
  /**
   * The path of the executable emulator.
   */
  private String command;
  /**
   * The path of the android emulated image.
   */
  private String imagePath;
  /**
   * The mode to run the emulator, set to true if it uses the ranchu kernel.
   */
  private boolean kernelRanchuMode;
  /**
   * True if the emulator comes from the robot SDK, false if it comes from the Android SDK.
   */
  private boolean customPath = true;

  /**
   * Creates a new tablet emulator factory.
   *
   * @param sdkEmulator The emulator used for generating an Android image.
   * @param runConfig   The run configuration used for the build.
   */
  public TabletEmulatorProcessFactory(final SdkEmulator sdkEmulator,
      final RunConfigModel runConfig) {
    this.runConfig = runConfig;
    // Get SDKs installation path
    imagePath = ConfUtils.getRobotSdkPath() + File.separator;
    // Get current API path
    imagePath += sdkEmulator.getApi() + File.separator
        + sdkEmulator.getAvd().getExtractDirectoryName();
    // Prefers an emulator shipped with the robot SDK; the path is only checked for existence
    // below, so an unresolved dependency still yields the default folder under Common.
    androidEmulatorPath = findAlternativeAndroidEmulatorPath(sdkEmulator);
    // When no robot SDK emulator exists on disk, the Android SDK emulator folder is used and
    // customPath becomes false, which drops the platform tools entry from getPathEnvironment.
    if (!FileUtil.exists(androidEmulatorPath)) {
      customPath = false;
      androidEmulatorPath = FileSystemUtil.getEmulatorFolderInAndroidSdk();
    }
    // Find the emulator executable
    String emulator;
    // Only the exact ABI string "x86" selects x86; null, "x86_64" or any other value falls through
    // to ARM.
    final boolean x86Mode = "x86".equals(runConfig.getCpuABI());
    // Init paths
    if (x86Mode) {
      emulator = BinaryConst.EMULATOR64_X86;
      imagePath += X86;
    } else {
      emulator = BinaryConst.EMULATOR64_ARM;
      imagePath += ARM;
    }
    // Must run after the architecture folder is appended, because kernel-ranchu is looked up
    // inside the /x86 or /arm directory.
    kernelRanchuMode = containsKernelRanchu(imagePath);
    if (kernelRanchuMode) {
      if (x86Mode) {
        emulator = BinaryConst.EMULATOR_RANCHU_X86;
      } else {
        emulator = BinaryConst.EMULATOR_RANCHU_ARM;
      }
    }
    // The folder and the executable name are joined with no separator in between.
    command = androidEmulatorPath + emulator;
  }

  private String findAlternativeAndroidEmulatorPath(SdkEmulator sdkEmulator) {
    String[] dependencies = sdkEmulator.getAvd().getDependencies();
    if (dependencies != null && dependencies.length > 0) {
      for (String dependency : dependencies) {
        // Each dependency is expected as "sdkName/binaryDisplayName"; entries with no slash or
        // more than one are skipped.
        String[] split = dependency.split("/");
        if (split.length == 2) {

          LocalSdk localSdk = SdkVersionManager
              .getInstance().getLocalSdk(split[0]);
          if (localSdk != null && localSdk.getBinaries() != null) {
            // The first binary whose display name matches exactly is taken.
            SdkBinary binary = localSdk.getBinaries().stream()
                .filter(e -> split[1].equals(e.getDisplayName())).findFirst().orElse(null);

            // Only a binary with no type set is taken as an emulator; the first dependency that
            // qualifies wins over the rest.
            if (binary != null && binary.getType() == null) {
              String path = ConfUtils.getRobotSdkPath() + File.separator;
              path += split[0] + File.separator + binary.getExtractDirectoryName();
              path += "/emulator";
              return path;
            }
          }
        }
      }
    }
    // Fallback when no dependency resolves, including a null or empty dependency list.
    return ConfUtils.getRobotSdkPath() + "/Common/default/emulator";
  }

  private boolean containsKernelRanchu(final String rootPath) {
    // The mere presence of the kernel-ranchu file switches the whole launch to the Ranchu
    // parameter set.
    final File kernelRanchuFile = new File(rootPath + "/" + KERNEL_RANCHU_FILE_NAME);
    return kernelRanchuFile.exists();
  }

  /**
   * Creates a new {@link ProcessBuilder} that starts the Android Emulator with all the provided parameters
   * and configuration.
   *
   * @return The configured {@link ProcessBuilder}.
   * @throws ProcessBuilderException If there was a problem building the process.
   */
  public final ProcessBuilder createProcessBuilder() throws ProcessBuilderException {
    final ProcessBuilder processBuilder = createDefaultProcessBuilder();
    // Deciding this launches a separate "-version" run through createDefaultProcessBuilder, so the
    // path checks and the user data and SD card creation happen once more before the real launch.
    if (addVendorParameter()) {
      processBuilder.addParameters(VENDOR, imagePath + File.separator + VENDOR_PARAM);
    }
    return processBuilder;
  }

  /**
   * Creates a {@link ProcessBuilder} for the emulator with the default configuration and parameters. See
   * {@link #createQemuProcessBuilder()} for a detailed list of the parameters used.
   *
   * @return The created {@link ProcessBuilder}.
   */
  protected ProcessBuilder createDefaultProcessBuilder()
      throws ProcessNotFoundException, AlreadyRunningException {
    // Both checks run before any file is created, so a missing image or executable throws without
    // side effects.
    BinaryUtil.getInstance().checkPathExists(imagePath);
    BinaryUtil.getInstance().checkPathExists(command);
    ProcessBuilder processBuilder;
    // Create the process builder
    if (kernelRanchuMode) {
      processBuilder = createRanchuProcessBuilder();
    } else {
      processBuilder = createQemuProcessBuilder();
      // Only the Qemu kernel reads userdata-qemu.img; the Ranchu set points at userdata.img and
      // never creates it.
      createUserDataQemu(imagePath);
    }
    // Add graphics
    if (runConfig.hasGraphics()) {
      processBuilder.addParameters(GPU, runConfig.getGraphics());
    }
    // Create the SD card if it does not exists
    createSdCard(imagePath);
    // Add the emulator path
    processBuilder.setExePath(command);
    return processBuilder;
  }

  /**
   * Creates a basic {@link ProcessBuilder} for the emulator with the list of all the parameters used:
   * <ul>
   * <li>sysdir: path to the files of the API emulated.</li>
   * <li>kernel: path to the qemu-kernel file.</li>
   * <li>system: path to the system file.</li>
   * <li>ramdisk: path to the ramdisk file.</li>
   * <li>datadir: path to the image directory.</li>
   * <li>data: path to the user-data qemu file.</li>
   * <li>cache: path to the cache file.</li>
   * <li>skin: the skin used to display the emulator window: 1280x800.</li>
   * <li>ports: list of 2 values: the emulator port and its corresponding adb port.</li>
   * <li>sdcard: path to the sd card file.</li>
   * </ul>
   *
   * @return The created {@link ProcessBuilder}.
   */
  protected ProcessBuilder createQemuProcessBuilder() {
    ProcessBuilder processBuilder = ProcessBuilder.cmd(command);
    processBuilder.addParameters(SYSDIR, imagePath);
    processBuilder.addParameters(KERNEL, imagePath + File.separator + KERNEL_QEMU_FILE_NAME);
    processBuilder.addParameters(SYSTEM, imagePath + File.separator + SYSTEM_FILE_NAME);
    processBuilder.addParameters(RAMDISK, imagePath + File.separator + RAMDISK_FILE_NAME);
    processBuilder.addParameters(DATADIR, imagePath);
    // Qemu mode passes -datadir and the userdata-qemu.img data image; the Ranchu set omits
    // -datadir and uses userdata.img.
    processBuilder.addParameters(DATA, imagePath + File.separator + USER_DATA_QEMU_FILE_NAME);
    processBuilder.addParameters(CACHE, imagePath + File.separator + CACHE_FILE_NAME);
    processBuilder.addParameters(SKIN, RESOLUTION);
    processBuilder.addParameters(PORTS, Const.DEFAULT_AVD_PORTS);
    processBuilder.addParameters(SDCARD, imagePath + File.separator + SD_CARD_FILE_NAME);
    return processBuilder;
  }

  /**
   * Builds a basic {@link ProcessBuilder} for an image containing the Ranchu kernel. This {@link ProcessBuilder}
   * uses a different set of parameters and paths.
   *
   * @return The created {@link ProcessBuilder}.
   */
  protected ProcessBuilder createRanchuProcessBuilder() {
    ProcessBuilder processBuilder = ProcessBuilder.cmd(command);
    processBuilder.addParameters(SYSDIR, imagePath);
    processBuilder.addParameters(KERNEL, imagePath + File.separator + KERNEL_RANCHU_FILE_NAME);
    processBuilder.addParameters(SYSTEM, imagePath + File.separator + SYSTEM_FILE_NAME);
    processBuilder.addParameters(RAMDISK, imagePath + File.separator + RAMDISK_FILE_NAME);
    processBuilder.addParameters(DATA, imagePath + File.separator + USER_DATA_FILE_NAME);
    processBuilder.addParameters(CACHE, imagePath + File.separator + CACHE_FILE_NAME);
    processBuilder.addParameters(SKIN, RESOLUTION);
    processBuilder.addParameters(PORTS, Const.DEFAULT_AVD_PORTS);
    processBuilder.addParameters(SDCARD, imagePath + File.separator + SD_CARD_FILE_NAME);
    return processBuilder;
  }

  /**
   * Returns the path environment for the emulator process: the emulator folders and, for an emulator
   * from the robot SDK, the platform tools of the Android SDK.
   *
   * @return The path environment.
   */
  protected String getPathEnvironment() {
    // Each entry is appended to androidEmulatorPath, so "/" adds the emulator folder itself.
    String[] directories = {
        "/",
        "/lib64/gles_swiftshader", "/lib64", "/lib64/qt/lib",
        "/lib", "/lib/qt/lib"
    };
    final StringBuilder pathEnvironment = new StringBuilder();
    // With a robot SDK emulator the Android SDK platform tools come first. Every entry ends with
    // ";", so for a folder E the result ends "...E/lib;E/lib/qt/lib;".
    if (customPath){
      pathEnvironment.append(FileSystemUtil.getPlatformToolsInAndroidSdk()).append(";");
    }
    for (final String directory : directories) {
      pathEnvironment.append(androidEmulatorPath).append(directory).append(";");
    }
    return pathEnvironment.toString();
  }

  /**
   * Adds the parameter -vendor as optional, depending on the emulator version. If the emulator exists and the version
   * is lower than 26.1.3 it is not added.
   *
   * @return True if the parameter -vendor is added, otherwise false.
   */
  private boolean addVendorParameter() {
    // Defaults to true: an empty version, a timeout or any failure while probing keeps -vendor.
    boolean addVendorParameter = true;
    try {
      String emulatorVersion = findAndroidEmulatorVersion();
      Console.showEventLogOnly("Android Emulator version : " + emulatorVersion,
          NotificationType.INFORMATION);
      // Skip the vendor param if the emulator version is lower than 26.1.3
      if (!emulatorVersion.isEmpty() && VersionComparatorUtil.compare(emulatorVersion, VERSION_26_1_3) < 0) {
        addVendorParameter = false;
      }
    } catch (final Exception e) {
      // Failures are logged as warnings and never stop the launch.
      Console.warn(e);
    }
    return addVendorParameter;
  }

  /**
   * Creates the user data file for userdata-qemu file in order to start the emulator.
   *
   * @param imagePath The path of the android SDK image used to launch the emulator.
   */
  private void createUserDataQemu(final String imagePath) {
    // Get location to create the userdata-qemu.img file
    String destination = imagePath + File.separator + USER_DATA_QEMU_FILE_NAME;
    File file = new File(destination);
    // An existing user data image is never replaced; a new one is created empty.
    if (!file.exists()) {
      try {
        file.createNewFile();
        file.canWrite();
      } catch (final Exception e) {
        // Errors are logged, not thrown, so the launch goes on even without this file.
        Console.error(e);
      }
    }
  }

  /**
   * Creates the sd card file used to start the emulator.
   *
   * @param imagePath The path of the android SDK image used to launch the emulator.
   */
  private void createSdCard(final String imagePath) {
    String sdCardPath = imagePath + File.separator + SD_CARD_FILE_NAME;
    File sdCardFile = new File(sdCardPath);
    // An existing image is kept as is and never rebuilt.
    if (sdCardFile.exists()) {
      return;
    }
    // Create the SD card image with mksdcard
    String cmd = androidEmulatorPath + File.separator + "mksdcard";
    ProcessBuilder processBuilder = ProcessBuilder.cmd(cmd);
    processBuilder.addParameters("-l", "sdCard");
    // Creates a 256 MB image labelled "sdCard" with mksdcard from the same emulator folder.
    processBuilder.addParameters("256M");
    processBuilder.addParameters(sdCardPath);
    try {
      // Waits for mksdcard to finish so the file is complete before the emulator reads it;
      // failures are only logged.
      processBuilder.run().waitFor();
    } catch (final Exception e) {
      Console.error(e);
    }
  }

  /**
   * Executes the version command on a new {@link ProcessBuilder} and tries to find its value.
   * Uses the pattern {@link #VERSION_PATTERN} to find the group {@link #VERSION_REGEX_GROUP}.
   *
   * @return The value version if it is found, otherwise an empty string.
   * @throws AlreadyRunningException If the emulator process is already running.
   * @throws ProcessNotFoundException    If the emulator file was not found.
   */
  private String findAndroidEmulatorVersion()
      throws AlreadyRunningException, ProcessNotFoundException, ExecutionException, InterruptedException {
    final StringBuilder version = new StringBuilder();
    // Builds on the full default parameter list, so an override of createDefaultProcessBuilder
    // also changes this probe.
    final ProcessBuilder processBuilder = createDefaultProcessBuilder();
    processBuilder.addParameters(VERSION);
    processBuilder.listen(new ProcessListener() {
      @Override
      protected void onRun(final Process process, final String log) {
        final Matcher matcher = VERSION_PATTERN.matcher(log);
        final int count = matcher.groupCount();
        // For this pattern groupCount is always 2, so the count check always passes; only the
        // first matching log line is kept. Example: "Android emulator version 26.0.3-3965150"
        // yields "26.0.3".
        if (matcher.find() && count >= VERSION_REGEX_GROUP && version.length() == 0) {
          version.append(matcher.group(VERSION_REGEX_GROUP));
        }
      }

      @Override
      protected void onError(final Process process, final String errorLog, final Throwable t) {
        super.onError(process, errorLog, t);
      }
    });
    // Run process and wait
    processBuilder.runAndWait(WAIT_TIME_OUT);
    return version.toString();
  }
}
