package com.norvemex.robot.sdkplugin.sdk.manager.components;

import com.intellij.openapi.util.io.FileUtil;
import com.norvemex.robot.sdkplugin.common.startup.I18n;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.httpclient.HttpException;
import org.jetbrains.annotations.Nullable;

/**
 * This util defines a set of auxiliary methods used to download, extract and checksum SDK packages.
 */
public class SdkInstallerUtil {
    private static final String CONTENT_LENGTH = "Content-Length";

    private static final String TAR = "tar";

    private static final int BUFFER_SIZE = 1024;

    /**
     * Downloads an object from URL position to destination file.
     * @param progressIndicator UI component to notify the user about the current download status.
     * The check for canceling download is also made using this component.
     * @param remoteUrl URL of object to download.
     * @param destinationFilePath Destination file path of object to download.
     * @throws IOException Failed to download for any reason.
     */
    public static void downloadUrl(String remoteUrl, String destinationFilePath, @Nullable SdkTaskController progressIndicator)
            throws IOException, InterruptedException {
        File destinationFile = new File(destinationFilePath);
        // open connection make sure everything is good
        URL url = new URL(remoteUrl);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setConnectTimeout(60000);
        con.setReadTimeout(60000);

        int responseCode = con.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            String msg = I18n.format("http_error", destinationFile.getName(), responseCode);
            throw new HttpException(msg);
        }

        FileUtil.createIfDoesntExist(destinationFile);

        double contentLength = Double.parseDouble(con.getHeaderField(CONTENT_LENGTH));
        double installedLength = 0;
        double result;
        double prevResult = -1;

        try (InputStream is = con.getInputStream();
             FileOutputStream fos = new FileOutputStream(destinationFile)) {
            int readBytes;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((readBytes = is.read(buffer)) != -1) {
                if (progressIndicator != null && progressIndicator.isCanceled()) {
                    throw new InterruptedException(I18n.format("sdk_downloading_canceled", destinationFile.getName()));
                }

                installedLength += readBytes;
                result = installedLength / contentLength;
                if (prevResult != result) {
                    if (progressIndicator != null) {
                        progressIndicator.progressValue(result);
                    }
                    prevResult = result;
                }

                fos.write(buffer, 0, readBytes);
            }
        }

        if (contentLength != destinationFile.length()) {
            throw new HttpException(I18n.format("sdk_download_failed_size", destinationFilePath));
        }
    }

    /**
     * @return A string contents of the file on provided URL
     * @param remoteUrl The URL
     * @throws IOException Failed to read the contents of url for some reason.
     */
    public static String readRemoteFile(String remoteUrl) throws IOException, InterruptedException {
        URL url = new URL(remoteUrl);
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
            int readBytes;
            char[] buffer = new char[BUFFER_SIZE];
            while ((readBytes = reader.read(buffer)) != -1) {
                stringBuilder.append(buffer, 0, readBytes);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Extracts a zip file to a directory.
     * @param archiveFilePath Input zip file path.
     * @param extractDirPath Output directory path.
     * @throws IOException Failed to extract the zip file for some reason.
     */
    public static void extractZipArchive(String archiveFilePath, String extractDirPath, SdkTaskController progressIndicator)
            throws IOException, InterruptedException {
        double installedLength = 0;
        double result = 0;
        double prevResult = -1;

        byte[] buffer = new byte[BUFFER_SIZE];
        File inputZipFile = new File(archiveFilePath);
        long compressedSize = inputZipFile.length();
        String extractDirCanonicalPath = new File(extractDirPath).getCanonicalPath();
        try (FileInputStream fis = new FileInputStream(inputZipFile);
             ZipInputStream zis = new ZipInputStream(fis)) {
            ZipEntry zipEntry = zis.getNextEntry();
            while (zipEntry != null) {
                String fileName = zipEntry.getName();
                File newFile = new File(extractDirPath + File.separator + fileName);
                // reject entries that would be written outside the output directory
                String newFileCanonicalPath = newFile.getCanonicalPath();
                if (!newFileCanonicalPath.equals(extractDirCanonicalPath)
                        && !newFileCanonicalPath.startsWith(extractDirCanonicalPath + File.separator)) {
                    throw new IOException("Zip entry is outside of the target directory: " + fileName);
                }
                newFile.getParentFile().mkdirs();

                if (zipEntry.isDirectory()) {
                    newFile.mkdir();
                } else {
                    try (FileOutputStream fos = new FileOutputStream(newFile)) {
                        int len;
                        while ((len = zis.read(buffer)) != -1) {
                            if (progressIndicator != null && progressIndicator.isCanceled()) {
                                throw new InterruptedException(I18n.format("sdk_extracting_canceled",
                                        inputZipFile.getName()));
                            }

                            fos.write(buffer, 0, len);
                        }

                        installedLength += zipEntry.getCompressedSize();
                    }

                    result = installedLength / compressedSize;
                    if (prevResult != result) {
                        if (progressIndicator != null) {
                            progressIndicator.progressValue(result);
                        }
                        prevResult = result;
                    }
                }

                zipEntry = zis.getNextEntry();
            }
        }
    }

    /**
     * @return The SHA1 string of the file and its name, or <code>null</code> if the progressIndicator
     * reports cancellation
     * @param tarFile The input file
     * @throws IOException Input file could not be read
     */
    public static String sha1FromFile(File tarFile, SdkTaskController progressIndicator) throws IOException {
        MessageDigest digest;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(tarFile)) {
            digest = DigestUtils.getSha1Digest();
            for (int read = in.read(buffer, 0, BUFFER_SIZE); read > -1; read = in.read(buffer, 0, BUFFER_SIZE)) {
                if (progressIndicator != null && progressIndicator.isCanceled()) {
                    return null;
                }
                digest.update(buffer, 0, read);
            }
        }
        return Hex.encodeHexString(digest.digest()) + "  " + tarFile.getName();
    }

    /**
     * @return The SHA1 string of the file and its name
     * @param tarFile The input file
     * @throws IOException Input file could not be read
     */
    public static String sha1FromFile(File tarFile) throws IOException {
        try (FileInputStream fis = new FileInputStream(tarFile)) {
            return DigestUtils.sha1Hex(fis) + "  " + tarFile.getName();
        }
    }

    /**
     * @return The SHA1 string of the file in the given URL
     * @param urlLink The input URL
     * @throws IOException Input file could not be read
     */
    public static String sha1FromUrl(String urlLink) throws IOException {
        URL url = new URL(urlLink);

        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(url.openStream()))) {
            return in.readLine();
        }
    }
}
