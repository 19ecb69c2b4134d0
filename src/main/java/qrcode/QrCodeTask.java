/*
 * Renders a string as a square QR code bitmap on whatever thread runs it and reports the result
 * through the callback. Success sends event 1 with the bitmap, and an encoding failure sends event
 * 2 with null. The ZXing writer gets a character-set hint whose name is restored by XOR. Its bit
 * matrix is then copied pixel by pixel into an ARGB bitmap that is size by size.
 */
package qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import app.util5.EventCallback;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * 用于二维码生成
 */
public class QrCodeTask implements Runnable{

    public final String content;
    public final int size;
    public final EventCallback callback;

    public QrCodeTask(String content,int size,EventCallback callback){
        this.content=content;
        this.size=size;
        this.callback=callback;
    }

    @Override
    public void run() {
        try{
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            //异或还原字符集名称
            byte[] charsetBytes = new byte[]  {};
                byte[] charsetMask = new byte[] {13,92};
                for(int i = 0,j=0,len=charsetBytes.length; i < len; i++,j++){
                    if(j>=charsetMask.length){
                        j=0;
                    }
                    charsetBytes[i] = (byte) (charsetBytes[i] ^ charsetMask[j]);
                }
            hints.put(EncodeHintType.CHARACTER_SET, new String(charsetBytes, StandardCharsets.UTF_8));
            QRCodeWriter qrEncoder = new QRCodeWriter();
            BitMatrix bitMatrix=qrEncoder.encode(content,BarcodeFormat.QR_CODE,this.size,this.size,hints);
            //转换成图片
            int[] pixel = new int[this.size*this.size];
            for (int y = 0; y <this.size; y++)
            {
                for (int x = 0; x <this.size; x++)
                {
                    if(bitMatrix.get(x, y)) {
                        pixel[y*this.size+x] = 0xff000000;    //黑色块像素设置
                    }
                    else {
                        pixel[y*this.size+x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixel, 0, this.size, 0, 0, this.size, this.size);

            this.callback.onEvent(1,bitmap);

        } catch (WriterException e) {
            e.printStackTrace();
            this.callback.onEvent(2,null);
        }
    }
}
