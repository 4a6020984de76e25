/*
 * Turns a text string into a QR code bitmap. Optional charset, error-correction and margin hints
 * go to ZXing's QRCodeWriter, and the bit matrix it returns is copied pixel by pixel into an
 * ARGB_8888 bitmap using the two colours the caller passes in. It returns null for empty content,
 * for a negative width or height, or when encoding throws a WriterException.
 */
package com.evtetia.zyb.Util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * @ClassName: QrCodeUtils
 * @Description: 二维码生成工具类
 */
public class QrCodeUtils {
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String character_set,
                                            String error_correction, String margin, int color_black, int color_white) {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {

            return null;
        }
        // 宽和高>=0
        if (width < 0 || height < 0) {

            return null;
        }
        // Each hint is added only when it is non-empty, because a Hashtable throws on a null
        // value.
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // 字符转码格式设置
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            // 容错级别设置
            if (!TextUtils.isEmpty(error_correction)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            // 空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[width * height];
            // Pixels are stored row by row, so row i, column j lands at i * width + j; with width
            // 300, the point x=5, y=2 is index 605. bitMatrix.get takes x first, hence get(j, i).
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (bitMatrix.get(j, i)) {// 判断是否需要填充颜色
                        pixels[i * width + j] = color_black;
                    } else {
                        pixels[i * width + j] = color_white;
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Offset 0 and stride width match the row-major layout of the array filled above.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

}
