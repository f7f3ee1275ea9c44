/*
 * Turns a file of encoded video data into a JPEG in place: the whole file is read, decoded by the
 * player's decodeIdr into NV21 bytes, wrapped as a 440 by 240 image and compressed at quality 50.
 * Any exception is logged and gives false.
 */
package com.zenlavik.fnvideoview;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FrameSaver {

    public static boolean saveFrameAsJpeg(File file) {

        try {
            InputStream inputStream = new FileInputStream(file);

            // available() is taken as the whole file size and the file is read in one call.
            int size = inputStream.available();
            byte[] videoByte = new byte[size];
            inputStream.read(videoByte, 0, size);
            inputStream.close();

            videoByte = org.videolan.vlc.util.VLCInstance.getLibVlcInstance().decodeIdr(videoByte, videoByte.length);


            ByteArrayOutputStream bos = new ByteArrayOutputStream();


            YuvImage image = new YuvImage(videoByte, ImageFormat.NV21, 440, 240, null);

            image.compressToJpeg(new Rect(0, 0, 440, 240), 50, bos);

            // The file is replaced only once its frame is compressed.
            try (FileOutputStream outputStream = new FileOutputStream(file, false)) {
                bos.writeTo(outputStream);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
