package com.telvovio.libcommon.widgets.zxing.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Device stand-in for the camera of CaptureActivity: every preview frame is the picture in the
 * image file named by the system property "capture.image". No frame (null) while the property is
 * unset or the file cannot be read, as when the camera sees no code.
 */
public class CameraManager {

    public static final String FRAME_FILE_PROPERTY = "capture.image";

    public static Bitmap getFrame() {
        String path = System.getProperty(FRAME_FILE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
