package com.norvemex.robot.sdkplugin.sdk.manager.components;

import com.intellij.openapi.util.io.FileUtil;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.startup.I18n;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.httpclient.HttpException;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers used to install an SDK: download, unzip and SHA1 checks. Cancellation is checked
 * once per buffer chunk through SdkTaskController.
 */
public class SdkInstallerUtil {

  private static final String TAR = "tar";
  /**
   * Chunk size for every read loop. Progress and cancel checks happen once per chunk.
   */
  private static final int BUFFER_SIZE = 1024;
  // Header holding the download size
  private static final String CONTENT_LENGTH = "Content-Length";

  /**
   * Downloads the file from url to the target file path.
   *
   * @param urlLink      file's source url link
   * @param filePath     target file's path
   * @param sdkTaskController task controller
   * @throws IOException          if something went wrong while server is not available or
   *                              disposed of some io error
   * @throws InterruptedException if task was canceled from the progress
   */
  public static void downloadUrl(String urlLink, String filePath,
      @Nullable SdkTaskController sdkTaskController)
      throws IOException, InterruptedException {
    File localFile = new File(filePath);

    URL url = new URL(urlLink);
    HttpURLConnection con = (HttpURLConnection) url.openConnection();
    con.setConnectTimeout(Const.DEFAULT_TIMEOUT);
    con.setReadTimeout(Const.DEFAULT_TIMEOUT);
    int responseCode = con.getResponseCode();
    // Only 200 is accepted. Any other code aborts before the local file is created.
    if (responseCode != 200) {
      con.disconnect();
      throw new HttpException(I18n.format("http_error", localFile.getName(), responseCode));
    }
    FileUtil.createIfDoesntExist(localFile);
    // This is -1 when the server sends no Content-Length, and then the size check at the end is
    // skipped.
    double contentLength = con.getHeaderFieldLong(CONTENT_LENGTH, -1);
    try (InputStream is = con.getInputStream();
        FileOutputStream fos = new FileOutputStream(localFile)) {
      byte[] data = new byte[BUFFER_SIZE];
      int size;
      double installedLength = 0;
      double prevResult = -1;
      while ((size = is.read(data)) != -1) {
        // to track how much filed has been installed yet to update the progress bar
        if (sdkTaskController != null) {
          // When canceled, the streams are still closed by try-with-resources before the exception
          // leaves.
          if (sdkTaskController.isCanceled()) {
            throw new InterruptedException(
                I18n.format("sdk_downloading_canceled", localFile.getName()));
          }
          installedLength += size;
          // current result must be between 0 .. 1
          double result = installedLength / contentLength;
          // Progress is reported only when the ratio changes. For example, a 4096-byte file read
          // in 1024-byte chunks reports 0.25, 0.5, 0.75 and 1.0.
          if (prevResult != result) {
            sdkTaskController.progressValue(result);
            prevResult = result;
          }
        }
        fos.write(data, 0, size);
      }
    }
    // This runs after the streams are closed, so the file length includes every written byte. A
    // short download is rejected.
    if (contentLength >= 0 && contentLength != localFile.length()) {
      throw new HttpException(I18n.format("sdk_download_failed_size", filePath));
    }
  }

  /**
   * Reads file located on the server, as {@link URL#openStream()} do
   *
   * @param username   auth username
   * @param password   auth password
   * @param remoteFileLink link to remote file
   * @return contents of the remote file
   * @throws IOException if something went wrong while server is not available or
   *                     disposed of some io error
   */
  public static String readRemoteFile(String remoteFileLink, String username,
      char[] password)
      throws IOException {
    if (username != null && password != null) {
      // The default Authenticator is JVM-wide, so it applies to every later connection in the
      // process. It is reset to null without credentials so earlier ones are not reused.
      Authenticator.setDefault(new Authenticator() {
        @Override
        protected PasswordAuthentication getPasswordAuthentication() {
          return new PasswordAuthentication(username, password);
        }
      });
    } else {
      Authenticator.setDefault(null);
    }

    URL link = new URL(remoteFileLink);
    StringBuilder stringBuilder = new StringBuilder();
    // InputStreamReader without a charset decodes with the platform default.
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(link.openStream()))) {
      char[] chars = new char[BUFFER_SIZE];
      int numRead;

      while ((numRead = reader.read(chars)) != -1) {
        String readData = String.valueOf(chars, 0, numRead);
        stringBuilder.append(readData);
      }

      return stringBuilder.toString();
    }
  }

  /**
   * Extracts zip file to target directory path
   *
   * @param sourceFilePath source file's path
   * @param targetDirPath  target directory's path
   * @param sdkTaskController task controller, can be null. If not null, progress value will be updated
   * @throws IOException          while IO error occurred
   * @throws InterruptedException if task was canceled from the progress
   */
  public static void extractZipArchive(String sourceFilePath, String targetDirPath,
      SdkTaskController sdkTaskController)
      throws IOException, InterruptedException {
    // updating progress if needed
    double installedLength = 0;
    double prevResult = -1;
    byte[] buffer = new byte[BUFFER_SIZE];
    File fromFile = new File(sourceFilePath);
    long zipSize = fromFile.length();
    // The canonical form resolves ".." and symlinks, so entry paths can be compared to it.
    String targetCanonicalPath = new File(targetDirPath).getCanonicalPath();
    try (FileInputStream fis = new FileInputStream(fromFile);
        ZipInputStream zis = new ZipInputStream(fis)) {
      ZipEntry ze = zis.getNextEntry();

      while (ze != null) {
        String fileName = ze.getName();
        File newFile = new File(targetDirPath + File.separator + fileName);
        // reject entries that would be written outside the target directory
        String newFilePath = newFile.getCanonicalPath();
        // The separator is appended so a sibling such as /opt/sdk2 does not pass as being inside
        // /opt/sdk. An entry "../x" resolves to /opt/x and is rejected.
        if (!newFilePath.equals(targetCanonicalPath)
            && !newFilePath.startsWith(targetCanonicalPath + File.separator)) {
          throw new IOException("Zip entry is outside of the target directory: " + fileName);
        }
        // Parent directories are created because a file entry may come before its directory entry.
        newFile.getParentFile().mkdirs();
        if (ze.isDirectory()) {
          newFile.mkdir();
        } else {
          try (FileOutputStream fos = new FileOutputStream(newFile)) {
            int len;
            while ((len = zis.read(buffer)) != -1) {
              if (sdkTaskController != null) {
                if (sdkTaskController.isCanceled()) {
                  throw new InterruptedException(
                      I18n.format("sdk_extracting_canceled", fromFile.getName()));
                }
              }
              fos.write(buffer, 0, len);
            }
            // to track how much filed has been installed yet to update the progress bar
            installedLength += ze.getCompressedSize();
          }
          // current result has to be between 0 .. 1
          double result = installedLength / zipSize;
          if (prevResult != result) {
            if (sdkTaskController != null) {
              sdkTaskController.progressValue(result);
            }
            prevResult = result;
          }
        }
        ze = zis.getNextEntry();
      }
    }
  }

  /**
   * Calculates SHA1 checksum of the file
   *
   * @param file the file
   * @return String with SHA1 checksum followed by the file name
   */
  public static String sha1FromFile(File file) throws IOException {
    try (FileInputStream fis = new FileInputStream(file)) {
      // Two spaces between hash and name, as in sha1sum output.
      return DigestUtils.sha1Hex(fis) + "  " + file.getName();
    }
  }

  /**
   * Calculates SHA1 checksum of the file, checking the task controller for cancellation
   *
   * @param file the file
   * @param sdkTaskController task controller, can be null
   * @return String with SHA1 checksum followed by the file name, or null if the task was canceled
   */
  public static String sha1FromFile(File file, SdkTaskController sdkTaskController)
      throws IOException {
    byte[] buffer = new byte[BUFFER_SIZE];
    try (InputStream in = new FileInputStream(file)) {
      MessageDigest digest = DigestUtils.getSha1Digest();
      int read = in.read(buffer, 0, BUFFER_SIZE);
      while (read > -1) {
        if (sdkTaskController != null && sdkTaskController.isCanceled()) {
          // Cancellation returns null instead of throwing, so callers must check for null.
          return null;
        }

        digest.update(buffer, 0, read);
        read = in.read(buffer, 0, BUFFER_SIZE);
      }
      return Hex.encodeHexString(digest.digest()) + "  " + file.getName();
    }
  }

  /**
   * Reads sha1 from the remote .sha1 file
   *
   * @param urlLink url link to sha1 file
   * @return first line of the sha1 file
   */
  public static String sha1FromUrl(String urlLink) throws IOException {
    URL url = new URL(urlLink);
    try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
      // Only the first line is returned. It is null for an empty file.
      return in.readLine();
    }
  }
}
