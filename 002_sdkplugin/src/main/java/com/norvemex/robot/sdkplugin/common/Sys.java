package com.norvemex.robot.sdkplugin.common;

import java.awt.im.InputContext;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * General information about operating system and system properties.
 *
 */
public class Sys {

    /** OS version constant for Windows. */
    public static final int OS_WIN = 1000;

    /** OS version constant for Mac OS X. */
    public static final int OS_MAC = 2000;

    /** OS version constant for Linux. */
    public static final int OS_LINUX = 3000;

    /** OS version constant for unknown operating systems. */
    public static final int OS_UNKNOWN = 4444;

    /** Keyword of the operating system. */
    public static final String WIN = "win";
    public static final String MAC = "mac";
    public static final String LINUX = "linux";
    private static final String UNIX = "unix";
    private static final String W32 = "32";
    private static final String W64 = "64";
    
    private static final List<String> X86 = Arrays.asList("x86", "i386", "i486", "i586", "i686");
    private static final List<String> X86_64 = Arrays.asList("x86_64", "amd64", "k8");

    /**
     * Gets the system language.
     *
     * @return the system language
     */
    public static String getSystemLanguage() {
        return System.getProperty("user.language");
    }

    /**
     * Returns the raw operating system name.
     *
     * @return the raw operating system name
     */
    private static String getOperatingSystem() {
        // Locale.ROOT keeps the lowering independent of the default locale; under a Turkish
        // default, "WINDOWS" would become "wındows" and miss "win".
        return System.getProperty("os.name").toLowerCase(Locale.ROOT);
    }

    /**
     * Returns the operating system constant.
     *
     * @return the operating system constant
     */
    public static int getOS() {
        String os = getOperatingSystem();
        if (os.contains(WIN)) return OS_WIN;
        else if (os.contains(MAC)) return OS_MAC;
        else if (os.contains(LINUX) || os.contains(UNIX)) return OS_LINUX;
        return OS_UNKNOWN;
    }

    /**
     * Returns the operating system name.
     *
     * @return the operating system name
     */
    public static String getOSName() {
        String os = getOperatingSystem();
        if (os.contains(WIN)) return WIN;
        else if (os.contains(MAC)) return MAC;
        else if (os.contains(LINUX) || os.contains(UNIX)) return LINUX;
        // Returns null where getOS returns OS_UNKNOWN, so callers must handle it.
        return null;
    }
    
    public static String getJvmArchBits() {
        String arch = System.getProperty("os.arch");
        // Reports the JVM's architecture, not the hardware's. The lists catch names without a bit
        // suffix ("i686", "amd64", "k8"). Other names fall back to their ending: "aarch64" gives
        // "64", "arm" gives null.
        if (X86.contains(arch) || arch.endsWith(W32)) return W32;
        else if (X86_64.contains(arch) || arch.endsWith(W64)) return W64;
        return null;
    }

    public static String getCountry() {
        // Uses the current input method's locale, not the user.country property.
        InputContext inputContext = InputContext.getInstance();
        Locale locale = inputContext.getLocale();
        // Empty when that locale names no country.
        return locale.getCountry();
    }

}
