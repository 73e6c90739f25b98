/*
 * Caches decoded page bitmaps in a shared static map keyed by page number. When the reader moves
 * past either end of the held range, the page at the opposite end is recycled and dropped.
 * putPageData runs eviction before it inserts, getPageImage reads pages back, and removeAll
 * empties the map.
 */
package com.welrozo.signmodule.app.models.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PageManager {

    final static String TAG = "PageManager";
    final static int MAX_PAGES = 6;
    public static HashMap<Integer, Bitmap> pageDataHolder = new HashMap<>();
    static int maxPageBefore = -1;
    static int minPageBefore = -1;

    public static void putPageData(int currentPage, Bitmap resourceBitmap) {

        managePages(currentPage);
        pageDataHolder.put(currentPage, resourceBitmap);

    }

    /**
     * Eviction runs only once more than MAX_PAGES bitmaps are held, and only when currentPage lies
     * outside the held range. With pages 3 to 9 held (seven entries), page 10 removes page 3 and
     * page 2 removes page 9. A page between 3 and 9 is added with nothing removed.
     */
    public static void managePages(int currentPage) {

        if (pageDataHolder.size() > MAX_PAGES) {

            int minPage = getMinPage();
            int maxPage = getMaxPage();
            if (currentPage < minPage) {
                if (pageDataHolder.get(maxPage) != null)
                    pageDataHolder.get(maxPage).recycle();
                pageDataHolder.remove(maxPage);
            } else if (currentPage > maxPage) {
                if (pageDataHolder.get(minPage) != null)
                    pageDataHolder.get(minPage).recycle();
                pageDataHolder.remove(minPage);
            }

        }
    }

    /**
     * Returns the smallest key, or -1 for an empty map. While scanning, -1 also serves as the
     * not-yet-set marker.
     */
    public static int getMinPage() {
        int minPage = -1;
        for (Map.Entry<Integer, Bitmap> entry:pageDataHolder.entrySet()) {
            if (minPage==-1)
                minPage = entry.getKey();
            if (minPage>entry.getKey())
                minPage = entry.getKey();
        }
        return minPage;
    }


    public static int getMaxPage() {
        int maxPage = -1;
        for (Map.Entry<Integer, Bitmap> entry:pageDataHolder.entrySet()) {
            if (maxPage==-1)
                maxPage = entry.getKey();
            if (maxPage<entry.getKey())
                maxPage = entry.getKey();
        }
        return maxPage;
    }

    /**
     * Returns null and logs an error when no bitmap is cached for the page, for example after
     * eviction or removeAll.
     */
    public static Bitmap getPageImage(int pageNumber) {
        if(pageDataHolder.containsKey(pageNumber)){
            return pageDataHolder.get(pageNumber);
        } else {
            Log.e(TAG, "getPageImage NO IMAGE FOUND " + pageNumber);
        }

        return null;
    }

    public static void removeAll() {
        if (pageDataHolder != null)
            pageDataHolder.clear();
    }

}
