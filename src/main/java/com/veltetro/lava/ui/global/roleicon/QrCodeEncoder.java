/*
 * Renders text as a QR code bitmap. ZXing's QRCodeWriter encodes the content with a UTF-8
 * character-set hint into a BitMatrix of the requested size, which is then copied pixel by pixel
 * into an ARGB_8888 bitmap: set modules become opaque black and the rest opaque white. Null or
 * empty content, and any WriterException, yield null.
 */
package com.veltetro.lava.ui.global.roleicon;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeEncoder {

  public static Bitmap createQrBitmap(String content, int widthPix, int heightPix) {
    try {
      if (content == null || "".equals(content)) {
        return null;
      }
      // 检测内容长度
      if (content.length() < 1) {
        return null;
      }

      // 配置参数
      Hashtable<EncodeHintType, String> hst = new Hashtable<>();
      hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 确定编码方式

      // 生成二维码
      QRCodeWriter writer = new QRCodeWriter();
      BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);

      // 二维矩阵转为一维像素数组
      int[] pixels = new int[widthPix * heightPix];
      for (int y = 0; y < heightPix; y++) {
        for (int x = 0; x < widthPix; x++) {
          if (matrix.get(x, y)) {
            // 黑色色块像素设置
            pixels[y * widthPix + x] = 0xff000000;
          } else {
            pixels[y * widthPix + x] = 0xffffffff;
          }
        }
      }

      // 生成二维码图片
      Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
      bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

      return bitmap;
    } catch (WriterException e) {
      e.printStackTrace();
    }

    return null;
  }
}
