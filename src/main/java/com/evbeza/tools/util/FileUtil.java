/*
 * File-system helpers that pick a writable base directory for app data, write byte arrays or JPEG
 * bitmaps to a path, create and delete paths, and read a whole text file into a string.
 * getSavePath uses PhoneStateUtil to choose between external storage and the data directory.
 * saveFile throws on IO failure, while fileGetContents logs the failure and returns whatever it
 * read before it.
 */
package com.evbeza.tools.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {

    /**
     * The result has no trailing slash, and the data/<packageName> directory is not created here,
     * so pair this with mkdir. Example: with a mounted card the result is <card
     * path>/data/<packageName>.
     */
    public static String getSavePath(String packageName, Context context) {

        String fileName;
        if (PhoneStateUtil.hasSDCard()){
            fileName = PhoneStateUtil.getSDcardPath()+"/";
        }else{
            fileName = Environment.getDataDirectory().getPath()+"/";
        }
        File file = new File(fileName);
        // Writability is checked only on the base directory, not on the data/<packageName> path
        // below it.
        if (!file.canWrite()){
            // Fall back to the app's external storage when the default location is not writable
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Index 0 is the app's cache directory on the primary external storage volume.
                fileName = context.getExternalCacheDirs()[0].getPath()+"/";
            }else {
                fileName = context.getExternalFilesDir(null).getPath()+"/";
            }
        }

        return fileName+"data/"+packageName;
    }

    /**
     * Creates the file or overwrites it, and the parent directory must already exist. The stream
     * is closed in finally even when write throws.
     */
    public static String saveFile(String filename, byte[] data) throws IOException {
        OutputStream os = new FileOutputStream(filename);
        try {
            os.write(data);
        } finally {
            os.close();
        }
        return filename;
    }

    public static String saveFile(String filename, Bitmap bitmap) throws IOException{
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Always writes JPEG at quality 100, whatever the file name's extension, so any
        // transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG,100, baos);
        return saveFile(filename, baos.toByteArray());
    }

    /**
     * Returns true when nothing exists at the path, so false means only that a delete attempt
     * failed. A directory is deleted only if it is empty.
     */
    public static boolean deleteFile(String filename){
        File file = new File(filename);
        if (file.exists()){
            return file.delete();
        }
        return true;
    }

    /**
     * Also creates any missing parent directories. Returns true when the path already exists, even
     * if it is a regular file.
     */
    public static boolean mkdir(String filename){
        File file = new File(filename);
        if (file.exists()){
            return true;
        }else{
            return file.mkdirs();
        }
    }

    public static boolean fileExists(String filename){
        File file = new File(filename);
        return file.exists();
    }

    /**
     * Returns an empty string when the file is missing or cannot be read.
     */
    public static String fileGetContents(String path){
        File file = new File(path);
        BufferedReader reader = null;
        String data = "";
        try {
            reader = new BufferedReader(new FileReader(file));
            char[] buffer = new char[1024];
            int length;
            // read keeps the line breaks, which readLine would drop
            while ((length = reader.read(buffer)) != -1) {
                data+=new String(buffer, 0, length);
            }
            // The reader is closed here and again in finally; closing it twice does no harm.
            reader.close();
        } catch (IOException e) {
            LogUtil.d("Read File Failed!");
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    LogUtil.d("Reader close failed!");
                }
            }
        }
        return data;
    }

}
