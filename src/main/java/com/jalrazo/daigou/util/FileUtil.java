/*
 * Turns files into Base64 text and writes bitmaps to disk as JPEG. encode first downsamples and
 * recompresses an image, and falls back to file2Base64 for any file the bitmap decoder rejects, so
 * such files are encoded byte for byte. Failures are printed and turned into an empty string, null
 * or false rather than thrown.
 */
package com.jalrazo.daigou.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具：图片/视频转Base64、保存图片、删除文件
 */
public class FileUtil {

    /**
     * 图片最长边的像素上限，超过时按2的倍数缩小后再编码
     */
    private static final int MAX_IMAGE_SIDE = 1280;

    /**
     * 文件原样读出并转成Base64（不换行）；读取失败返回空串
     */
    public static String file2Base64(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 图片压缩（缩小尺寸，JPEG 80%质量）后转成Base64（不换行）；
     * 不是可解码的图片时按原文件编码
     */
    public static String encode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        int longSide = Math.max(options.outWidth, options.outHeight);
        // Doubles the sample size until the long side fits. A 4000-pixel side is 2000 at 2, still
        // above 1280, then 1000 at 4, so the decode uses inSampleSize 4. For a file that is not an
        // image the bounds are -1, so the loop does not run.
        while (longSide / sampleSize > MAX_IMAGE_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return file2Base64(path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // The bitmap is recycled once its JPEG bytes are in the stream and is not used again.
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 把图片以JPEG保存到path，返回保存的路径；保存失败返回null
     */
    public static String saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        // Missing parent directories are created first; if mkdirs fails, opening the stream below
        // raises the IOException that returns null.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 删除单个文件，删除成功返回true
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Directories and missing paths return false without a delete attempt.
        return file.isFile() && file.delete();
    }
}
