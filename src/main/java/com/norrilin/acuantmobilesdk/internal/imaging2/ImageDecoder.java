/*
 * Turns raw image bytes into Android bitmaps by choosing a decoder from the MIME type, and
 * separately reformats compact date strings. decodeImage first copies the first imageLength bytes
 * of the input. For JPEG 2000 it passes them through ZMiniCard's convertJ2KToJPG and then
 * BitmapFactory. For WSQ it uses the jnbis decoder and then toAndroidBitmap. Everything else goes
 * straight to BitmapFactory. formatDate shares no state with the image path.
 */
package com.norrilin.acuantmobilesdk.internal.imaging2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norrilin.acuantmobilesdk.internal.ZMiniCard;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jnbis.WSQDecoder;

public class ImageDecoder {
    private static final String logTag = "com.norrilin.acuantmobilesdk.internal.d.a";
    public static WSQDecoder wsqDecoder = new WSQDecoder();
    /**
     * These are compared case-insensitively with decodeImage's mime argument; any other value,
     * null included, falls through to BitmapFactory.
     */
    public static String jpegMime = "image/jpeg";
    public static String jp2Mime = "image/jp2";
    public static String jpeg2000Mime = "image/jpeg2000";
    public static String wsqMime = "image/x-wsq";

    private static Bitmap toAndroidBitmap(org.jnbis.Bitmap bitmap) {

        byte[] bitmapData = bitmap.getPixels();

        // jnbis pixels are actually gray scale, a single byte for each pixel
        // on the other hand, Android bitmaps are in argb8888 format where
        // each pixel is represented by four bytes (ARGB)
        final int[] argb = new int[bitmapData.length];
        for (int i = 0; i < bitmapData.length; i++) {
            // Each gray byte fills red, green and blue, and alpha is fixed at 0xFF. The & 0xFF
            // stops sign extension, so byte -128 becomes 128 and the pixel becomes 0xFF808080
            // instead of ones spilling into the upper channels.
            argb[i] = 0xFF << 24 | (bitmapData[i] & 0xFF) << 16 | (bitmapData[i] & 0xFF) << 8 | (bitmapData[i] & 0xFF);
        }

        // Stride equals width, so the pixel array is read row by row and must hold at least width
        // times height entries.
        Bitmap res = Bitmap.createBitmap(argb, 0, bitmap.getWidth(), bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        return res;
    }

    public static Bitmap decodeImage(byte[] imageData, int imageLength, String mime) throws IOException {
        ByteArrayInputStream buff = new ByteArrayInputStream(imageData);
        ByteArrayInputStream inStream = null;
        byte[] imageBytes = null;
        synchronized (buff) {
            DataInputStream dataIn = new DataInputStream(buff);
            imageBytes = new byte[imageLength];
            // readFully throws EOFException when imageData holds fewer than imageLength bytes;
            // bytes beyond imageLength are ignored.
            dataIn.readFully(imageBytes);


            inStream = new ByteArrayInputStream(imageBytes);
        }

        //If the image is JPEG 2000 then convert it with the mini card

        if(jp2Mime.equalsIgnoreCase(mime) || jpeg2000Mime.equalsIgnoreCase(mime)){
            // The converter is created before the conversion and released once the converted bytes
            // are decoded.
            ZMiniCard miniCard = new ZMiniCard();
            miniCard.create();
            byte[] converted = miniCard.convertJ2KToJPG(imageBytes);
            Bitmap bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(converted));
            miniCard.release();
            return bmp;
        }
        else if(wsqMime.equalsIgnoreCase(mime)){
            org.jnbis.Bitmap bmp = WSQDecoder.decode(inStream);
            return toAndroidBitmap(bmp);
        }
        else
            //Else use standard
        {
            // BitmapFactory returns null rather than throwing when it does not recognise the
            // bytes.
            Bitmap bmp = BitmapFactory.decodeStream(inStream);
            return bmp;
        }
    }

    public static String formatDate(String date) {
        // Parses with a lenient SimpleDateFormat, so two-digit years resolve within the century
        // window around the current time and out-of-range months or days roll over. Unparseable
        // input is rethrown as IllegalArgumentException. The same formatter is then switched to
        // day, abbreviated month name in the default locale, and four-digit year.
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
        Date temp = null;
        try {
            temp = format.parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable date: " + date, e);
        }
        format.applyPattern("dd-MMM-yyyy");
        date = format.format(temp);
        return date;
    }
}
