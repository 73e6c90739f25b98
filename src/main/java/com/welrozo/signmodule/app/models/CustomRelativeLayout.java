/*
 * Loads document page images into the background of a layout passed in by the caller, which need
 * not be this view. The string setImage first tries the bitmap cached in PageManager for the page.
 * Otherwise it shows a placeholder, cancels this view's previous decode and decodes the file on
 * the thread pool, caching the result and applying it on the UI thread. An optional ImagePreparer
 * is told each time a decoded image has been applied. addButtons moves existing buttons into
 * another layout on the UI thread.
 */
package com.welrozo.signmodule.app.models;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.squareup.picasso.Target;
import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.models.util.PageManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class CustomRelativeLayout extends RelativeLayout {

    private final String TAG = "CustomRelativeLayout";
    private AsyncTask<String, String, String> task;
    private ImagePreparer preparer;
    private WeakReference<Bitmap> pageImage;
    private Context context;
    private Target target;
    private String path;

    public CustomRelativeLayout(Context context) {
        super(context);
        this.context = context;
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public ImagePreparer getPreparer() {
        return preparer;
    }
    public void setPreparer(ImagePreparer preparer) {
        this.preparer = preparer;
    }
    public interface ImagePreparer {void onReady(BitmapDrawable decodedImage);}
    public void setImage(BitmapDrawable decodedImage, RelativeLayout relativeLayoutx) {

        // setBackground exists from API 16; older versions fall back to setBackgroundDrawable. A
        // null drawable clears the background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            relativeLayoutx.setBackground(decodedImage);
        } else {
            relativeLayoutx.setBackgroundDrawable(decodedImage);
        }

        if(decodedImage==null)ErrorHandel.errorMessageSpecial(TAG,"setImage have DecodedImage in holder NULL");
        else ErrorHandel.errorMessageSpecial(TAG,"setImage have DecodedImage in holder");

    }

    public void setImage(String imagePath, Activity activity, RelativeLayout relativeLayoutx, int pageNumber) {

        Bitmap bitmap = PageManager.getPageImage(pageNumber);


        // The cache is used only after this view has started a decode that was not cancelled, so
        // the first call on a new view always decodes from the file even when the page is cached.
        if(bitmap != null && task != null && !task.isCancelled()){

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                relativeLayoutx.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
            } else {
                relativeLayoutx.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
            }
            Log.d(TAG, "SAME IMAGE DECODE REQUEST NOT STARTED page = "+pageNumber);
            return;
        }

        // A null path returns early and leaves the current background and any running task as they
        // are.
        if(imagePath==null){
        Log.d(TAG, "imagePath NULL -- "+pageNumber);
        return;
        }

        path = imagePath;
        //Set preview screen while image is lazy loading
        relativeLayoutx.setBackgroundResource(R.drawable.pageholder);
        // Cancelling marks the old task so that its pending UI update is dropped at the
        // isCancelled check.
        if(task!= null)task.cancel(true);

        // The thread pool executor lets decodes for different views run side by side instead of
        // queuing on the serial default executor.
        task = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                //here make image with path and set it to pageImage reference

                Bitmap decoded;
                // The loop repeats only when the decode succeeded, the weak reference in pageImage
                // has already been cleared and the task is still live; a null decode ends it after
                // one pass.
                do{
                    Log.e(TAG, "Path : " + imagePath);

                    decoded = BitmapFactory.decodeFile(imagePath);
                    pageImage= new WeakReference<Bitmap>(decoded);
                    // The cache entry is written under the page number even when decoding returned
                    // null.
                    PageManager.putPageData(pageNumber,decoded);
                    // A null bitmap still gives a drawable object here, so the UI step runs with
                    // an empty drawable rather than null.
                    BitmapDrawable decodedImage = new BitmapDrawable(activity.getResources(), decoded);

                    activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A result that arrives after a newer request cancelled this task is
                        // dropped, so a slow decode of an old page cannot overwrite the newer one.
                        if (isCancelled()) return;

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            relativeLayoutx.setBackground(decodedImage);
                        } else {
                            relativeLayoutx.setBackgroundDrawable(decodedImage);
                        }

                        String imageStatus = decodedImage != null ? " HAVE IMAGE" : " IMAGE NULL";
                        ErrorHandel.errorMessageSpecial(TAG,"setImage DecodedImage SET to relativeLayput page : "+pageNumber+imageStatus);

                        if(getPreparer() != null)getPreparer().onReady(decodedImage);
                    }
                });
            }while (decoded != null && pageImage.get()==null && !isCancelled());
                return null;
        }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }








    /**
     * Moves the buttons that already have a parent into the specified RelativeLayout parent
     * @param parent The parent layout which need to add the buttons.
     * @param customButtons list of buttons which need to be added to parent;
     * */
    public void addButtons(RelativeLayout parent , Context context , List<CustomButton> customButtons) {

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CustomButton customButton : customButtons) {
                    if (customButton.getParent() != null) {
                        ((ViewGroup) customButton.getParent()).removeView(customButton);
                        // The button is removed first because addView throws for a view that still
                        // has a parent; a button already inside parent is removed and re-added,
                        // ending up last in drawing order.
                        parent.addView(customButton);
                    }
                }
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

    }
}
