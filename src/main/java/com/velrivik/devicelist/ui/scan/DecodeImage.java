package com.velrivik.devicelist.ui.scan;

import com.google.zxing.Result;
import com.king.zxing.util.CodeUtils;

/**
 * The second way to read an album image: the picture is read scaled down towards the size asked
 * (zxing-lite's sampling), then decoded.
 */
public class DecodeImage {

    /**
     * The text of the QR code in the picture at path read at about reqWidth x reqHeight; throws
     * when none is found.
     */
    public static String getDecodeAblumImage(String path, int reqWidth, int reqHeight) {
        Result result = CodeUtils.parseQRCodeResult(path, reqWidth, reqHeight);
        if (result == null) {
            throw new IllegalArgumentException("No QR code in " + path);
        }
        return result.getText();
    }
}
