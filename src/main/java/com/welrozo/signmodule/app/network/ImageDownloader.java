/*
 * Builds Volley image requests for pages, field images, checkbox images and user images, and
 * returns each one for the caller to queue. Every request sends an X-Auth-Token header and uses
 * the same timeout and retry policy. Most builders wrap downloadImage and turn its two-way
 * callback into the caller's richer callback, passing along context such as the field, page or
 * checked state. Some failures for signature arrow URLs are turned into successes by
 * hasPlaceholders, using drawables bundled with the app.
 */
package com.welrozo.signmodule.app.network;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.welrozo.signmodule.WelrozoApp;
import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.config.NetConfig;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.ImageUpdatable;
import com.welrozo.signmodule.app.documentdata.Kind;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.HttpRequestHander;
import com.welrozo.signmodule.app.models.util.L;
import com.welrozo.signmodule.app.network2.Net;
import com.welrozo.signmodule.app.services.CheckboxImageUpdate;

import java.util.HashMap;
import java.util.Map;

public class ImageDownloader {

    /**
     * Each attempt first waits 15000 ms. With up to three retries and a backoff multiplier of 1,
     * the timeout doubles on each retry (15, 30, 60, then 120 seconds), so one URL can take four
     * attempts.
     */
    final int MAX_TIMEOUT = 15000;
    final int MAX_RETRIES = 3;
    final String TAG = "ImageDownloader";
    ImageDownloadCallback callback;
    ImageUpdatable updatable;
    Activity activity;

    public ImageDownloader() {
    }

    public ImageDownloader(Activity activity, ImageUpdatable updatable) {
        this.activity = activity;
        this.updatable = updatable;
    }


    public ImageDownloader(Activity activity, ImageDownloadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Builds the request but does not queue it; the caller must add it to a RequestQueue. Width
     * and height limits of 0 make Volley decode the bitmap at full size. Both outcomes go to the
     * given callback, and a null callback drops them silently.
     */
    public ImageRequest downloadImage(final String path, final ImageDownloadCallback callback) {

        ImageRequest bitmapReq = new ImageRequest(path,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(final Bitmap greysacleImage) {

                        if (callback != null) {
                            callback.imageSuccess(greysacleImage);
                        }

                    }
                }, 0, 0, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError e) {
                        if (callback != null) {
                            callback.imageFailed(e);
                        }
                    }
                }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The token comes from getToken, so HttpRequestHander.authToken is sent when
                // NetConfig holds none.
                headers.put("X-Auth-Token", getToken());
                return headers;
            }
        };

        bitmapReq.setRetryPolicy(new DefaultRetryPolicy(MAX_TIMEOUT, MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return bitmapReq;
    }

    /**
     * Prefers the NetConfig token and falls back to HttpRequestHander.authToken only when that is
     * null. The result can still be null if neither is set.
     */
    public String getToken() {

        String TOKEN = HttpRequestHander.authToken;

        if (NetConfig.Companion.getInstance().getToken() != null)
            TOKEN = NetConfig.Companion.getInstance().getToken();

        return TOKEN;
    }

    /**
     * Rewrites the known /app/images prefixes to /UIFW/assets/images. A null url, or one with none
     * of these prefixes, is returned unchanged. The checks run in order on the updated string, and
     * the localhost prefix is mapped onto another host.
     */
    public String replaceUrl(String url) {
        if (url != null && url.contains("https://dev.esign.example/app/images"))
            url = url.replace("https://dev.esign.example/app/images", "https://dev.esign.example/UIFW/assets/images");
        if (url != null && url.contains("https://app.esign.example/app/images"))
            url = url.replace("https://app.esign.example/app/images", "https://app.esign.example/UIFW/assets/images");

        if (url != null && url.contains("http://localhost:9000/app/images"))
            url = url.replace("http://localhost:9000/app/images", "https://app.esign.example/UIFW/assets/images");

        if (url != null && url.contains(Net.URL.DOMAIN + "/app/images"))
            url = url.replace(Net.URL.DOMAIN + "/app/images", Net.URL.DOMAIN + "/UIFW/assets/images");


        return url;
    }

    /**
     * Maps a placeholder file name found anywhere in url to a fixed remote image. The first
     * matching check wins, and null means no match. url must not be null, since contains is called
     * on it directly.
     */
    public static String getDummyUrl(String url) {
        if (url.contains("date-arrow.png"))
            return "https://s3-us-west-1.amazonaws.com/fields.esign.example/field_images/date-arrow.png";
        if (url.contains("welrozo-arrow.png"))
            return "https://s3-us-west-1.amazonaws.com/fields.esign.example/field_images/video_sign.png";
        if (url.contains("initials-arrow.png"))
            return "https://s3-us-west-1.amazonaws.com/fields.esign.example/field_images/initials-arrow.png";
        if (url.contains("fullname-arrow.png"))
            return "https://s3-us-west-1.amazonaws.com/fields.esign.example/field_images/fullname-arrow.png";
        if (url.contains("image-arrow.png"))
            return "https://s3-us-west-1.amazonaws.com/fields.esign.example/field_images/photo_view.png";
        if (url.contains("checkbox.png"))
            return "https://s3-us-west-1.amazonaws.com/fields.esign.example/field_images/checkbox.png";

        if (url.contains("addaline-arrow.png"))
            return "https://s3-us-west-1.amazonaws.com/fields.esign.example/field_images/addline-image.png";
        if (url.contains("welrozo-arrow.png"))
            return "https://s3-us-west-1.amazonaws.com/fields.esign.example/field_images/esignature-arrow.png";
        return null;
    }

    /**
     * Set up like downloadImage, except the url first goes through replaceUrl and the bitmap is
     * passed to callback together with updatable. If either is null, the image is only logged as
     * lost.
     */
    public ImageRequest downloadPagesAndFieldsImages(final String url, final ImageUpdatable updatable,
                                                     final PageAndFieldImageUpdate callback) {

        final String finalUrl = replaceUrl(url);

        Log.d(TAG, "downloadPagesAndFieldsImages start Downloading " + finalUrl);

        ImageRequest downlaPageImageRequest = new ImageRequest(finalUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(final Bitmap requestedImage) {
                        if (callback != null && updatable != null)
                            callback.imageSuccess(requestedImage, updatable);
                        else {
                            L.e("downloadPagesAndFieldsImages", " something went wrong in page and image download *****");
                        }


                    }
                }, 0, 0, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError e) {

                        L.e(TAG, "downloadPagesAndFieldsImages ERROR " + finalUrl);


                        // Only Kind updatables get the placeholder fallback. When the failed URL
                        // names a signature arrow image, the bundled drawable is delivered as a
                        // success and imageFailed is not called.
                        if (updatable instanceof Kind) {
                            Boolean flag = hasPlaceholders(finalUrl, updatable, callback);
                            if (flag) {
                                return;
                            }
                        }
                        L.e(TAG, "downloadPagesAndFieldsImages ERROR " + finalUrl);
                        e.printStackTrace();
                        callback.imageFailed(e, updatable);
                    }
                }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Reads the NetConfig token directly, so unlike downloadImage there is no fallback
                // to HttpRequestHander.authToken.
                headers.put("X-Auth-Token", NetConfig.Companion.getInstance().getToken());
                return headers;
            }
        };

        downlaPageImageRequest.setRetryPolicy(new DefaultRetryPolicy(MAX_TIMEOUT, MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return downlaPageImageRequest;

    }

    /**
     * Returns true whenever the URL names a signature arrow image, even when callback or updatable
     * is null and nothing is delivered; the caller then treats the failure as handled. The bitmap
     * is decoded from the app's resources, not the network.
     */
    public boolean hasPlaceholders(String finalUrl, ImageUpdatable updatable, PageAndFieldImageUpdate callback) {
        Boolean flag = false;
        Bitmap bmp;

        if (finalUrl.contains("signature-arrow.png") || finalUrl.contains("handsignature-arrow.png")) {
            flag = true;
            bmp = BitmapFactory.decodeResource(WelrozoApp.getAppContext().getResources(),
                    R.drawable.signature_arrow);
            if (callback != null)
                if (updatable != null) {
                    callback.imageSuccess(bmp, updatable);
                }

        }

        return flag;
    }


    /**
     * Greyscale counterpart: matches the -bh arrow or the hand signature arrow and delivers
     * signature_arrow_bh through greyscaleImageSuccess. It returns true on a match whether or not
     * anything was delivered.
     */
    public boolean hasPlaceholders(String finalUrl, GreyscalFieldImageUpdate callback, Fields field) {
        Boolean flag = false;
        Bitmap bmp;

        if (finalUrl.contains("signature-arrow-bh.png") || finalUrl.contains("handsignature-arrow.png")) {
            flag = true;
            bmp = BitmapFactory.decodeResource(WelrozoApp.getAppContext().getResources(),
                    R.drawable.signature_arrow_bh);
            if (callback != null)
                if (field != null) {
                    callback.greyscaleImageSuccess(bmp, field);
                }

        }

        return flag;
    }


    /**
     * Wraps downloadImage and passes the checked flag on to the checkbox callback, so the caller
     * knows which state's image arrived. The url is used as given, without replaceUrl.
     */
    public ImageRequest downloadCheckboxImages(final String url, final ImageUpdatable updatable,
                                               final boolean checked, final CheckboxImageUpdate callback) {

        ImageRequest checkBoxImageReq = downloadImage(url, new ImageDownloadCallback() {
            @Override
            public void imageSuccess(Bitmap bitmap) {
                if (callback != null)
                    callback.checboxSuccess(bitmap, updatable, checked);
            }

            @Override
            public void imageFailed(VolleyError e) {
                callback.checboxError(e, updatable, checked);
            }
        });
        // if fails download 3 times
        checkBoxImageReq.setRetryPolicy(new DefaultRetryPolicy(MAX_TIMEOUT, MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return checkBoxImageReq;

    }

    /**
     * Sends url through replaceUrl before downloading. On failure, a signature arrow URL is
     * answered with the bundled -bh drawable, and only other failures reach greyscaleImageError.
     */
    public ImageRequest downloadGreyscaleFieldImage(final String url, final GreyscalFieldImageUpdate callback,
                                                    final Fields field) {

        final String finalUrl = replaceUrl(url);

        Log.d(TAG, "downloadGreyscaleFieldImage start Downloading " + finalUrl);

        ImageRequest fieldImageRequest = downloadImage(finalUrl, new ImageDownloadCallback() {
            @Override
            public void imageSuccess(Bitmap greysacleImage) {
                if (callback != null) {
                    callback.greyscaleImageSuccess(greysacleImage, field);
                }

            }

            @Override
            public void imageFailed(VolleyError e) {
                Log.d(TAG, "downloadGreyscaleFieldImage error " + finalUrl);
                e.printStackTrace();
                boolean flag = hasPlaceholders(finalUrl, callback, field);
                if (flag)
                    return;
                if (callback != null)
                    callback.greyscaleImageError(e, field);
            }
        });

        // if fails download 3 times
        fieldImageRequest.setRetryPolicy(new DefaultRetryPolicy(MAX_TIMEOUT, MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return fieldImageRequest;
    }

    /**
     * Downloads the non-stamped image from the path as given. The bitmap or error comes back with
     * both the field and the page, so the callback knows where to place it.
     */
    public ImageRequest downloadUserImages(final String nonStampedImagePath, final Fields field,
                                           final Pages page, final UserImageCallback callback) {

        ImageRequest userImage = downloadImage(nonStampedImagePath, new ImageDownloadCallback() {
            @Override
            public void imageSuccess(Bitmap bitmap) {
                if (callback != null)
                    callback.userImageSuccess(bitmap, field, page);
            }

            @Override
            public void imageFailed(VolleyError e) {
                if (callback != null)
                    callback.userImageError(e, field, page);
            }
        });

        userImage.setRetryPolicy(new DefaultRetryPolicy(MAX_TIMEOUT, MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return userImage;

    }


}
