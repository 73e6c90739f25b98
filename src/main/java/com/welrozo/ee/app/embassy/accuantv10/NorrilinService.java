/*
 * One shared instance connects the capture screen to the SDK Controller. The crop and processing
 * steps only report back when a listener is set through setIdProgressCallback. setImageSide
 * decides which stored side the next crop fills, and processData later sends the sides kept in the
 * older service. The SDK returns its answer through imageProcessingFinished, which records it as
 * JSON and turns it into a pass or fail for the listener.
 */
package com.welrozo.ee.app.embassy.accuantv10;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.norrilin.acuantmobilesdk.Controller;
import com.norrilin.acuantmobilesdk.ImageProcessingListener;
import com.norrilin.acuantmobilesdk.models.AuthenticationResult;
import com.norrilin.acuantmobilesdk.models.CardAtributes;
import com.norrilin.acuantmobilesdk.models.CardType;
import com.norrilin.acuantmobilesdk.models.Credential;
import com.norrilin.acuantmobilesdk.models.CroppingData;
import com.norrilin.acuantmobilesdk.models.CroppingOptions;
import com.norrilin.acuantmobilesdk.models.Endpoints;
import com.norrilin.acuantmobilesdk.models.Error;
import com.norrilin.acuantmobilesdk.models.IDResult;
import com.norrilin.acuantmobilesdk.models.IdData;
import com.norrilin.acuantmobilesdk.models.IdOptions;
import com.norrilin.acuantmobilesdk.models.Image;
import com.norrilin.acuantmobilesdk.models.ImageProcessingResult;
import com.welrozo.ee.app.embassy.services.ConfigService;
import com.welrozo.ee.models.ee.config.AppConfig;
import com.welrozo.unitedbank.models.config.Credentials;

/**
 * Wraps the ID-capture SDK for the ID capture screen: starts it with the config's credentials,
 * crops each photographed side and sends the sides for processing. The cropped sides are kept in
 * the older norrilin.NorrilinService, which the screen also uses to save and clear them.
 */
public class NorrilinService implements ImageProcessingListener {
    /**
     * Created eagerly with the private constructor, so every caller shares this state.
     */
    private static final NorrilinService ourInstance = new NorrilinService();

    /** Service addresses the SDK is started with. */
    public final Endpoints endpoints = new Endpoints();
    /**
     * When left null, crop and processing go through Controller.getInstance() instead.
     */
    public Controller controller;
    /** The last processing result as JSON, for the capture logs; empty when none was processed. */
    public String imageProcessingResult = "";
    private IdProcessListerner callback;
    /**
     * Starts true, so the first crop fills the front unless a setter changes it; setImageSide and
     * setFrontImage both write this flag.
     */
    private boolean isFrontImage = true;

    public static NorrilinService getInstance() {
        return ourInstance;
    }

    private NorrilinService() {
    }

    /**
     * Every call reaches the same older singleton that stores the cropped sides.
     */
    private static com.welrozo.ee.app.embassy.norrilin.NorrilinService images() {
        return com.welrozo.ee.app.embassy.norrilin.NorrilinService.getInstance();
    }

    public void initSDK(Activity activity, final InitCallback initCallback) {
        Credential credential = new Credential();
        AppConfig config = ConfigService.getInstance().getCurrentConfg();
        // With no config or no credentials, the credential keeps its default fields and the SDK is
        // still started with the endpoints.
        Credentials credentials = config == null ? null : config.getCredentials();
        if (credentials != null) {
            credential.username = credentials.getNorrilinEmail();
            credential.password = credentials.getNorrilinPassword();
            credential.subscription = credentials.getNorrilinSubscription();
        }
        credential.endpoints = endpoints;
        Controller.init(credential, error -> initCallback.onFinishedinitialization(error));
    }

    public void setIdProgressCallback(IdProcessListerner callback) {
        this.callback = callback;
    }

    public void setNeedBack(boolean needBack) {
        // Decides whether processData sends a back image at all.
        images().setBothSide(needBack);
    }

    public void setImageSide(boolean isFront) {
        isFrontImage = isFront;
    }

    public void setFrontImage(boolean isFront) {
        isFrontImage = isFront;
    }

    public void clearData() {
        images().clenIdImages();
        imageProcessingResult = "";
    }

    /** Takes the photo DocumentCaptureActivity returns and crops it into the current side. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so a screen can forward all of its results
        // here.
        if (requestCode != Constants.REQUEST_CAMERA_PHOTO || callback == null) return;
        // A cancelled result, a missing intent or a file that does not decode all end as a crop
        // failure with no image.
        Bitmap photo = resultCode == Activity.RESULT_OK && data != null ? BitmapFactory.decodeFile(data.getStringExtra(Constants.IMAGE_PATH)) : null;
        if (photo == null) {
            callback.onCropFailed(null, isFrontImage);
            return;
        }
        CroppingOptions options = new CroppingOptions();
        options.cardAtributes = new CardAtributes();
        CroppingData croppingData = new CroppingData();
        croppingData.image = photo;
        Controller sdk = controller != null ? controller : Controller.getInstance();
        // No controller available also counts as a failed crop.
        Image image = sdk != null ? sdk.crop(options, croppingData) : null;
        // The image is still passed on failure, so the listener can read its error.
        if (image == null || image.error != null || image.image == null) {
            callback.onCropFailed(image, isFrontImage);
            return;
        }
        CapturedImage.norrilinImage = image;
        if (isFrontImage) images().setFrontImage(image.image);
        else images().setBackImage(image.image);
        callback.onCropFinish(image, isFrontImage);
    }

    /** Sends the captured sides; an AUTO card type is taken from the document type. */
    public void processData(CardType cardType, IdDocTypes idType) {
        IdData idData = new IdData();
        idData.frontImage = images().getFrontImage();
        // A front-only document sends no back image, even if one is stored.
        idData.backImage = images().isBothSide() ? images().getBackImage() : null;
        IdOptions idOptions = new IdOptions();
        idOptions.cardAttributes = new CardAtributes();
        // For example, AUTO with PASSPORT becomes ID3, and AUTO with DRIVING_LICENSE becomes ID1.
        // An explicit card type is kept unchanged.
        idOptions.cardAttributes.cardType = cardType != CardType.AUTO ? cardType : idType == IdDocTypes.PASSPORT ? CardType.ID3 : CardType.ID1;
        (controller != null ? controller : Controller.getInstance()).processId(idData, idOptions, this);
    }

    @Override
    public void imageProcessingFinished(ImageProcessingResult result) {
        // Recorded before the listener check, so the JSON is kept even when no listener is set.
        imageProcessingResult = new Gson().toJson(result);
        String message;
        if (result.error != null) {
            message = result.error.errorDescription;
        } else {
            String code = result instanceof IDResult ? ((IDResult) result).result : null;
            // Only an all-digit code is parsed. For example, "1" is looked up as result 1, while
            // null or a code such as "x1" gives Unknown's text.
            message = code != null && code.matches("\\d+") ? AuthenticationResult.getString(Integer.parseInt(code)) : AuthenticationResult.Unknown.getString();
        }
        if (callback == null) return;
        callback.imageProcessingFinished(result);
        // Success needs no error and a message equal to Passed's text; an error reports false with
        // its description.
        callback.idDetectionResult(result.error == null && AuthenticationResult.Passed.getString().equals(message), message);
    }

    public interface InitCallback {
        void onFinishedinitialization(Error error);
    }

    /**
     * The listener first receives the raw result, then the pass or fail verdict.
     */
    public interface IdProcessListerner extends ImageProcessingListener {
        void idDetectionResult(boolean isSuccess, String msg);

        void onCropFinish(Image norrilinImage, boolean isFrontImage);

        void onCropFailed(Image norrilinImage, boolean isFrontImage);
    }
}
