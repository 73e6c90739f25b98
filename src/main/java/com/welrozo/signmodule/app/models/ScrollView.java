/*
 * Vertical ScrollView that copies its scroll position and touches to an inner HorizontalScrollView
 * and a Zoomble, and keeps page backgrounds decoded only near the visible page. onScrollChanged
 * turns the vertical offset into a 1-based page number from CreatePdf.devicePageHeight and
 * CreatePdf.zoom. removePages then decodes images for nearby pages and clears backgrounds on the
 * rest. removePages and validatePages share oldPage, so after either records a page the other
 * skips it. CreatePdf.pages and Document.document must be set before scrolling.
 */
package com.welrozo.signmodule.app.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.documentdata.Pages;

public class ScrollView extends android.widget.ScrollView {


    /**
     * Starts at 0, and both removePages and validatePages use it to skip repeat work.
     */
    public int oldPage;
    public HorizontalScrollView inner;
    public Zoomble zoom;



    public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs){
        super(context,attrs);
    }


    public ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void scrollTo(int x, int y)
    {
        super.scrollTo(x, y);


        if(inner != null) {

            // The inner view gets the same x and y, which keeps both axes in step.
            inner.scrollTo(x,y);
        }
       else
        {
            ErrorHandel.errorMessage("ScrollView","DO NOT HAVE inner*****************************************");
        }
    }



    public boolean onTouchEvent(MotionEvent e)
    {

        if(inner != null) {

           // The inner view sees every touch first, and its return value is ignored.
           inner.onTouchEvent(e);
        }

        if(zoom != null){

            zoom.onZoom(e);
        }

        // The result comes only from this view's own handling.
        return super.onTouchEvent(e);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The zoom is used as is, so a zoom of 2.7 divides by 2.7.
        double size = CreatePdf.zoom;

        // Example: devicePageHeight 1000 and zoom 2 give pageHeight 500, and scroll t=1200 gives
        // y=1700.
        int pageHeight = (int) (CreatePdf.devicePageHeight/size);

        // Adding one page height makes t=0 give y=pageHeight, so the top of the document is page
        // 1.
        int y =(int) (CreatePdf.devicePageHeight/size)+t;

        // round to the nearest page boundary
        int currentPage = y / pageHeight;

        // Continuing the example: 1700/500 is 3 with remainder 200, which is not above 250, so the
        // page is 3.
        int val = y%pageHeight;
        if(val>pageHeight / 2 ) {
            currentPage++;
        }

      // Small scrolls that stay on the same page stop here, before any bitmap work.
      if(currentPage == oldPage) {
          return;
      }

      ErrorHandel.errorMessageSpecial("onScrollChanged"," L :"+l+" T :"+t+" oldT :"+oldt+" oldL : "+oldl+" page Height :"+CreatePdf.devicePageHeight+ " current Page : "+currentPage+" Zoom : "+CreatePdf.zoom);

      removePages(currentPage);
    }



    /**
     * Only logs the pages around the given 1-based page and records it as oldPage. It changes no
     * view.
     */
    public void validatePages(int page){

        if(page == oldPage) {
            ErrorHandel.errorMessage("validatePages", "PAGE current: "+page+" OLD :"+oldPage);
            return;
        }

        oldPage = page;
        ErrorHandel.errorMessage("validatePages", "PAGE : "+page);

        page = page-1;
        if(page >4) {
            for (int mz = page; mz < page + 5; mz++) {
                if(mz < CreatePdf.pages.size()) {
                    ErrorHandel.errorMessage("validatePages", "FRONT PAGE : "+(mz+1));
                }
            }
        }

        if(page < CreatePdf.pages.size()-4) {
            for (int mz = page; mz > page - 5; mz--) {
                if(mz >= 0) {
                    ErrorHandel.errorMessage("validatePages", "BACK PAGE : "+(mz+1));
                }
            }
        }

    }
    // keeps page backgrounds loaded only for pages near the current one
    public void   removePages(int page){

        if(page == oldPage) {
             return;
        }

        oldPage = page;
        ErrorHandel.errorMessage("validatePages", " PAGE : "+page);

        // Converts to a 0-based index. Page 3 becomes 2, and the window test keeps indices 0 to 6,
        // four on each side.
        page = page-1;


        for (int mz = 0; mz < CreatePdf.pages.size(); mz++){

            if(mz < page + 5 && mz > page - 5) {

                String path=null;
                  // The image path comes from the page whose getPageNumber equals the index. If
                  // none matches, path stays null.
                  for (Pages pages : Document.document.getPages()) {

                      if(pages.getPageNumber() == mz) {

                          path= pages.getImagePath();

                      }

                }
                 // setBackground exists only from API 16, so older devices use
                 // setBackgroundDrawable.
                 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    // Pages in the window are decoded again each time the page changes, even if
                    // they already have a background.
                    Bitmap bitmap=    BitmapFactory.decodeFile(path);
                     CreatePdf.pages.get(mz).setBackground(new BitmapDrawable(getResources(), bitmap));
                 }
                 else
                 {
                     Bitmap bitmap=    BitmapFactory.decodeFile(path);
                     CreatePdf.pages.get(mz).setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                 }
            }

        }


        ErrorHandel.errorMessage("validatePages", "**************************");

        // A second pass clears every page outside the window, so only up to nine pages hold
        // bitmaps.
        for (int mz = 0; mz < CreatePdf.pages.size(); mz++){

            if(!(mz < page + 5 && mz > page - 5)) {

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    CreatePdf.pages.get(mz).setBackground(null);
                    CreatePdf.pages.get(mz).setBackgroundResource(0);
                } else {
                    CreatePdf.pages.get(mz).setBackgroundDrawable(null);
                }

            }

        }



        // A collection hint after dropping the background bitmaps.
        System.gc();

    }

    /**
     * Removes every child view and leaves CreatePdf.pages null. The list must be assigned again
     * before removePages or validatePages run.
     */
    public void clearAllPages(int page){

         removeAllViews();

            for (int mz = 0; mz < CreatePdf.pages.size(); mz++){

                ErrorHandel.errorMessage("validatePages", "REOMVE PAGE : "+(mz+1));
                CreatePdf.pages.remove(mz);
            }

        CreatePdf.pages = null;

        ErrorHandel.errorMessage("validatePages", "Child count : "+getChildCount());
        System.gc();

    }

}
