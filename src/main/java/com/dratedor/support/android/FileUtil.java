package com.dratedor.support.android;

import android.os.Build;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Utility methods around file management
 */

public final class FileUtil {

    private static final String TAG = "AcmeFile";

    /**
     * Cached after the first non-null lookup. A null result is not cached, so each later call
     * tries again.
     */
    private static File storageDir;

    /**
     * Gets the path to the storage location for this app.
     *
     * @return the path, or null if an error occurs
     */
    public static String getStoragePath() {
        if (storageDir == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Entries may be null. The last non-null one is taken: {a, b, null} gives b. An
                // empty or all-null array leaves the directory null.
                File[] appsDirs = AppContext.getContext().getExternalFilesDirs(null);
                int index;
                // This loop is to snag the array index of the last non-null entry
                for (index = appsDirs.length - 1; index >= 0; --index) {
                    if (appsDirs[index] != null)
                        break;
                }
                storageDir = index >= 0 ? appsDirs[index] : null;
            }
            else {
                storageDir = AppContext.getContext().getExternalFilesDir(null);
                AppLog.logInfo(TAG, "GetMyStoragePath() pre-KitKat");
            }
            if (storageDir == null)
                AppLog.logFailure(TAG, "GetMyStoragePath() returning null");
            else
                AppLog.logInfo(TAG, "GetMyStoragePath() = " + storageDir.getAbsolutePath());
        }

        // Null when no external files directory is available.
        return storageDir == null ? null : storageDir.getAbsolutePath();
    }

    /**
     * Closes an InputStream
     * @param stream The stream
     */
    public static void closeInputStream(InputStream stream) {
        AppLog.logInfo(TAG, "AcmeFile: Closing input stream");
        try {
            // A null stream throws NullPointerException, which is not caught. An IOException on
            // close is logged and swallowed.
            stream.close();
        }
        catch(IOException exception) {
            AppLog.logWarning(TAG, "Unable to CloseInputStream");
        }
    }

    /**
     * Copy the contents of an input stream to an output stream
     * @param input The input stream, closed after use
     * @param output The output stream, closed after use
     * @param description The description for logging
     * @return true if successful
     */
    public static boolean copyStream(InputStream input, OutputStream output, String description) {
        AppLog.logInfo(TAG,"Copying stream " + description);
        try {

            byte[] buffer = new byte[1024];
            int length;

            // read returns -1 at end of stream, which ends the loop.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            input.close();
            output.close();
            return true;
        }
        catch (IOException exception) {
            AppLog.logException(TAG, "Unable to CopyStream", exception);
            // On failure both streams are closed too.
            closeInputStream(input);
            try {
                output.close();
            }
            catch (IOException closeException) {
                AppLog.logWarning(TAG, "Unable to close output stream");
            }
        }
        return false;
    }

    /**
     * Checks for existence of a file or directory.
     * @param path The path to check
     * @return true if exists (directory or file), else false
     */
    public static boolean fileExists(String path) {
        if (path == null) {
            AppLog.logWarning(TAG, "null passed to Exists()");
            return false;
        }
        File targetFile = new File(path);
        // True for files and directories alike.
        return targetFile.exists();
    }

    /**
     * Stores content of the specific string to a file.  If the file exists, it will be replaced.
     * The content will be encoded as UTF-8.
     *
     * @param path     The full path of the file
     * @param content  The content to save in the file
     * @return true for success or false for failure
     */
    public static boolean writeContents(String path, String content) {
        // An existing file is truncated. The stream is closed whether or not the write succeeds.
        try (FileOutputStream fileOutputStream = new FileOutputStream(path)) {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");

            outputStreamWriter.write(content);
            outputStreamWriter.flush();
            // Closing the writer also closes the FileOutputStream beneath it.
            outputStreamWriter.close();
            return true;
        }
        catch (FileNotFoundException exception) {
            AppLog.logException(TAG, "WriteContents() file failure", exception);
        }
        catch (IOException exception) {
            AppLog.logException(TAG, "WriteContents() IO failure", exception);
        }
        return false;
    }

    /**
     * Gets a FileOutputStream for writing to the specified path.
     * If the file exists, it will be replaced.
     *
     * @param path    The full path to the file
     * @return        The created FileOutputStream, or null for failure
     */
    public static FileOutputStream openFileOutputStream(String path)  {
        if (path == null) {
            AppLog.logWarning(TAG, "null passed to GetFileOutputStream()");
            return null;
        }
        try {
            // The caller owns the returned stream and must close it.
            return new FileOutputStream(path);
        }
        catch (IOException exception) {
            AppLog.logException(TAG, "Unable to GetFileOutputStream", exception);
            return null;
        }
    }

    /**
     * Creates a directory per the specified path
     * @param path The path
     * @return true for success, else false
     */
    public static boolean makeDirs(String path) {
        if(path == null) {
            AppLog.logWarning(TAG,"null passed to MakeDirs()");
            return false;
        }
        File newDir = new File(path);
        // mkdirs returns false when the directory already exists, so false does not always mean an
        // error.
        boolean result = newDir.mkdirs();
        if (result)
            AppLog.logInfo(TAG, "MakeDirs created " + path);
        return result;
    }
}
