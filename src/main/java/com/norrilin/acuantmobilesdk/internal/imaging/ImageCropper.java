/*
 * Crops an identity document out of a camera bitmap and prepares it for upload. In cropCard,
 * ZMiniCard finds the document corners and whether it is a passport, and the crop is then scaled
 * toward a width chosen from the cropping options. ImageMetrics scores are optionally turned into
 * sharpness and glare grades by interpolateGrade, and recompressForCard re-encodes the result as
 * JPEG with a resolution written into its header. Failures are reported through the returned
 * Image's error field rather than thrown, and the finally block releases the native cropper on
 * every way out of cropCard.
 */
package com.norrilin.acuantmobilesdk.internal.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.norrilin.acuantmobilesdk.ErrorCodes;
import com.norrilin.acuantmobilesdk.internal.ZMiniCard;
import com.norrilin.acuantmobilesdk.models.CardType;
import com.norrilin.acuantmobilesdk.models.CroppingData;
import com.norrilin.acuantmobilesdk.models.CroppingOptions;
import com.norrilin.acuantmobilesdk.models.Error;
import com.norrilin.acuantmobilesdk.models.Image;

import cvlib.imagemetrics.ImageMetrics;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class ImageCropper {

    /**
     * Turns a metric score into an integer grade, truncated toward zero. Worked values: 0.1 gives
     * 50 × 0.1 / 0.17, truncated to 29, and 0.5 gives 50 + 50 × 0.33 / 0.83, truncated to 69.
     */
    private static int interpolateGrade(float score) {


        // Three anchors define a piecewise-linear curve. The loops pick the smallest anchor at or
        // above the score and the largest at or below it. Their starting values 0 and 1 clamp the
        // result, so a score of 1.4 gets both keys at 1 and grades 100, and a negative score gets
        // both keys at 0 and grades 0.
        HashMap<Float, Float> values = new HashMap<>();
        values.put(0f, 0f);
        values.put(.17f, 50f);
        values.put(1f, 100f);
        float lowerKey = 0;
        float higherKey = 1;

        for (Float key : values.keySet()) {
            Float val = values.get(key);
            if (key >= score) {
                if (higherKey > key) {
                    higherKey = key;
                }
            }
        }

        for (Float key : values.keySet()) {
            Float val = values.get(key);
            if (key <= score) {
                if (lowerKey < key) {
                    lowerKey = key;
                }
            }
        }
        // When the score hits an anchor exactly, both keys are equal, and the zero percent avoids
        // dividing by zero.
        float percent = higherKey == lowerKey ? 0 : (score - lowerKey) / (higherKey - lowerKey);
        float val1 = values.get(lowerKey);
        float val2 = values.get(higherKey);
        float percentbetweenScore = (val1 * (1f - percent)) + (val2 * (percent));
        return (int) percentbetweenScore;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100, writes the chosen dpi into the header density
     * fields, and decodes the bytes back into a new Bitmap. A null image is returned unchanged.
     */
    private static Bitmap recompressForCard(Bitmap image, CardType docType, float cardWidth, boolean isHealthCard) {
        if(image != null)
        {
            //recompress to store dpi data
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            byte[] imageData = outputStream.toByteArray();
            // 300 is the fallback. The health-card flag wins over the card type, ID1 gets 600, and
            // ID3 or any other type keeps 300.
            int dpi = 300;

            if  (imageData != null && imageData.length > 17) {
                if(isHealthCard)
                    dpi = 444;
                else if (docType == CardType.ID1) {
                    dpi = 600;
                }
                else if(docType == CardType.ID3){
                    // keeps the default dpi
                }
                else if(docType == CardType.ID2){
                    float pixel = image.getWidth() >= image.getHeight() ? image.getWidth() : image.getHeight();
                    // ID2 derives dpi from the longer side divided by the physical card width, so
                    // 1800 pixels over a width of 3.0 gives 600. A width of 0 falls back to 300
                    // instead of dividing by zero.
                    dpi = cardWidth == 0 ? 300 : (int) (pixel / cardWidth);
                }
                // Same JFIF APP0 density layout as ResponseUtils.setJpegDpi, so it relies on the
                // encoder writing that segment right after the start-of-image marker.
                imageData[13] = 1; //1= dpi, 0 = aspect ratio
                imageData[14] = (byte) (dpi >> 8); //x resolution as short MSB
                imageData[15] = (byte) (dpi & 0xFF); //x resolution as short LSB
                imageData[16] = (byte) (dpi >> 8); //y resolution as short MSB
                imageData[17] = (byte) (dpi & 0xFF); //y resolution as short LSB
            }

            image = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        }
        return image;
    }

    public static Image cropCard(CroppingOptions options, CroppingData data) {
        Image facadeImage = new Image();
        ZMiniCard cropper = null;
        try {
            Point[] region = new Point[4];
            ZMiniCard.DocumentType norrilinDocumentType = ZMiniCard.DocumentType.id;
            boolean docFound = false;
            cropper = new ZMiniCard();
            // A return value of 1 means a document was found. Region and type are only read in
            // that case.
            if (cropper.detectDocument(data.image) == 1) {
                docFound = true;
                region = cropper.getDocumentRegion();
                norrilinDocumentType = cropper.getCardType();
            }

            if (!docFound) {
                Error error = new Error(ErrorCodes.ERROR_CouldNotCrop);
                error.errorDescription = "Could not crop image";
                facadeImage.error = error;
                if (cropper != null) {
                    cropper.release();
                }
                return facadeImage;
            } else {
                if (docFound == true) {
                    // Only a passport maps to ID3; every other detected type is treated as ID1.
                    CardType detectedCardType = (norrilinDocumentType == ZMiniCard.DocumentType.passport) ? CardType.ID3 : CardType.ID1;
                    facadeImage.detectedCardType = detectedCardType;
                }
            }

            //get the appropriate size and scale for a card type
            int targetWidth = 2024; //ID-1
            // Target width precedence is the health-card flag first, then the requested card type.
            // ID2 uses 600 pixels per unit of card width, so 3.375 gives 2025. AUTO follows the
            // detected type, and anything else keeps 2024.
            if (options.isHealthCard)
                targetWidth = 1500;
            else if (options.cardAtributes.cardType == CardType.ID2)
                targetWidth = (int) (600f * options.cardAtributes.cardWidth);
            else if (options.cardAtributes.cardType == CardType.ID3)
                targetWidth = 1478;
            else if (options.cardAtributes.cardType == CardType.ID1)
                targetWidth = 2024;
            else if (options.cardAtributes.cardType == CardType.AUTO){
                if(facadeImage.detectedCardType == CardType.ID3){
                    targetWidth = 1478;
                } else if(facadeImage.detectedCardType == CardType.ID1){
                    targetWidth = 2024;
                }
            }

            Bitmap croppedImage = cropper.cropDocument(data.image, region);
            int originalWidth = croppedImage.getWidth();
            int originalHeight = croppedImage.getHeight();
            // Health cards are scaled to exactly the target width whether larger or smaller. Other
            // cards are only scaled up, and a crop that is already at least as wide is kept as is.
            if (options.isHealthCard) {
                if (originalWidth == targetWidth)
                    facadeImage.image = croppedImage;
                else {
                    // Copies the crop's pixels into a new ARGB_8888 bitmap of the same size, which
                    // is then scaled.
                    int[] pixels = new int[originalWidth * originalHeight];
                    croppedImage.getPixels(pixels, 0, croppedImage.getWidth(), 0, 0,
                            croppedImage.getWidth(), croppedImage.getHeight());

                    if ((originalWidth != 0) && (originalHeight != 0)) {
                        facadeImage.image = Bitmap.createBitmap(originalWidth, originalHeight, Bitmap.Config.ARGB_8888);
                        facadeImage.image.setPixels(pixels, 0, originalWidth, 0, 0,
                                originalWidth, originalHeight);
                    }
                    if (targetWidth != 0) {
                        float aspectRatio = (float) originalWidth / (float) originalHeight;

                        float newHeight = (float) targetWidth / aspectRatio;
                        facadeImage.image = Bitmap.createScaledBitmap(facadeImage.image, targetWidth, (int) newHeight, false);
                    }
                }
            } else if (originalWidth >= targetWidth) {
                facadeImage.image = croppedImage;
            } else {
                int[] pixels = new int[originalWidth * originalHeight];
                croppedImage.getPixels(pixels, 0, croppedImage.getWidth(), 0, 0,
                        croppedImage.getWidth(), croppedImage.getHeight());

                if ((originalWidth != 0) && (originalHeight != 0)) {
                    facadeImage.image = Bitmap.createBitmap(originalWidth, originalHeight, Bitmap.Config.ARGB_8888);
                    facadeImage.image.setPixels(pixels, 0, originalWidth, 0, 0,
                            originalWidth, originalHeight);
                }

                if (targetWidth != 0) {

                    // The height keeps the crop's aspect ratio and is truncated. A 1000 by 630
                    // crop scaled to 2024 wide gets 2024 / 1.587, so it is 1275 pixels high.
                    float aspectRatio = (float) originalWidth / (float) originalHeight;
                    float newHeight = (float) targetWidth / aspectRatio;
                    facadeImage.image = Bitmap.createScaledBitmap(facadeImage.image, targetWidth, (int) newHeight, false);

                }

            }

            // ID2 crops bypass isCropValid; any other type goes through it.
            if ((options.cardAtributes.cardType == CardType.ID2 || isCropValid(originalWidth, originalHeight, facadeImage.detectedCardType))) {
                // An ID2 request without a card width is an error, because both the dpi and the
                // target width depend on it. The image stays in the result alongside the error.
                if (options.cardAtributes.cardType == CardType.ID2 && options.cardAtributes.cardWidth == 0) {
                    Error error = new Error(ErrorCodes.ERROR_CardWidthNotSet);
                    error.errorDescription = "Card width not set";
                    facadeImage.error = error;
                } else {
                    facadeImage.hasImageMetrics = false;
                    if (facadeImage.image != null) {
                        if (options.imageMetricsRequired) {
                            ImageMetrics im = new ImageMetrics();
                            // Each raw metric goes through interpolateGrade, and 50 is the
                            // threshold. A sharpness grade of at least 50 counts as sharp, and a
                            // glare grade below 50 counts as glare.
                            facadeImage.sharpnessGrade = interpolateGrade(im.sharpness(facadeImage.image));
                            facadeImage.glareGrade = interpolateGrade(im.glare(facadeImage.image));
                            if (facadeImage.sharpnessGrade >= 50)
                                facadeImage.isSharp = true;
                            else
                                facadeImage.isSharp = false;

                            if (facadeImage.glareGrade < 50)
                                facadeImage.hasGlare = true;
                            else
                                facadeImage.hasGlare = false;

                            facadeImage.hasImageMetrics = true;
                        }
                    }
                    // The requested ID2 overrides the detected type so that recompressForCard
                    // derives dpi from the card width.
                    if (options.cardAtributes.cardType == CardType.ID2) {
                        facadeImage.detectedCardType = CardType.ID2;
                    }
                    facadeImage.image = recompressForCard(facadeImage.image, facadeImage.detectedCardType, options.cardAtributes.cardWidth,options.isHealthCard);
                }
            } else {
                Error error = new Error(ErrorCodes.ERROR_CouldNotCrop);
                error.errorDescription = "Could not crop image";
                facadeImage.error = error;
            }
        } catch (Exception e) {
            // Any exception discards the partly built bitmap and reports ERROR_CouldNotCrop with
            // the exception message.
            if (facadeImage.image != null) {
                facadeImage.image.recycle();
            }
            Error error = new Error(ErrorCodes.ERROR_CouldNotCrop);
            error.errorDescription = e.getMessage();
            facadeImage.error = error;
        } catch (OutOfMemoryError o) {
            if (facadeImage.image != null) {
                facadeImage.image.recycle();
            }
            Error error = new Error(ErrorCodes.ERROR_NotEnoughMemory);
            error.errorDescription = o.getMessage();
            facadeImage.error = error;
        } finally {
            // Releasing here covers the success and exception paths alike, and a garbage
            // collection is requested after every crop.
            if (cropper != null) {
                cropper.release();
            }
            Runtime.getRuntime().gc();
        }
        return facadeImage;
    }

    // No size check is applied; every crop is accepted.
    private static boolean isCropValid(float cropWidth, float cropHeight, CardType defaultType) {
        return true;
    }
}
