/*
 * Caches page bitmaps by page number in a static map and keeps a sliding window around the pages
 * in use. putPageData first runs managePages. Once more than MAX_PAGES entries are held,
 * managePages recycles and drops the page at the end opposite the incoming page, and only then is
 * the new bitmap stored. getMinPage and getMaxPage scan every key to find the window edges,
 * getPageImage reads a page back, and removeAll empties the map.
 */
package com.welrozo.ee.models.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PageManager {
    /**
     * Eviction runs only while the map holds more than this many pages, and at most one page is
     * dropped per insert.
     */
    final static int MAX_PAGES = 6;
    static final String TAG = "PageManager";
    public static HashMap<Integer, Bitmap> pageDataHolder = new HashMap<Integer, Bitmap>();
    static int maxPageBefore = -1;
    static int minPageBefore = -1;
    public static void putPageData(int pageNo, Bitmap pageData) {
        // Eviction must run before the put: once the new page is in the map it is itself the min
        // or max, so neither the pageNo < minPage nor the pageNo > maxPage test could ever pass.
        managePages(pageNo);
        pageDataHolder.put(pageNo, pageData);
    }

    public static void managePages(int pageNo) {
        int minPage = -1;
        int maxPage = -1;
        // Example: with pages 3 to 9 held (7 entries) and page 10 arriving, 10 > max 9, so page 3
        // is recycled and removed, leaving pages 4 to 10 after the put. A page between min and max
        // evicts nothing.
        if (pageDataHolder.size() > MAX_PAGES) {
            minPage = getMinPage();
            maxPage = getMaxPage();
            if (pageNo < minPage) {
                if(pageDataHolder.get(maxPage)!=null){
                    // The bitmap is recycled before removal so its pixel memory is released; a key
                    // mapped to null is only removed.
                    pageDataHolder.get(maxPage).recycle();
                }
                pageDataHolder.remove(maxPage);
            } else if (pageNo > maxPage) {
                if(pageDataHolder.get(minPage)!=null){
                    pageDataHolder.get(minPage).recycle();
                }
                pageDataHolder.remove(minPage);
            }
        }

    }


    public static int getMinPage() {
        int minPage = -1;
        for(Map.Entry<Integer, Bitmap> entry : pageDataHolder.entrySet()) {

            // -1 serves both as "unset" and as the result for an empty map; the first key seeds
            // the minimum.
            if (minPage == -1) {
                minPage = entry.getKey();
            }
            if (minPage > entry.getKey()) {
                minPage = entry.getKey();
            }
        }
        return minPage;
    }
    public static int getMaxPage() {
        int maxPage = -1;
        for(Map.Entry<Integer, Bitmap> entry : pageDataHolder.entrySet()) {
            // Same scan as getMinPage but keeps the largest key, returning -1 when the map is
            // empty.
            if (maxPage == -1) {
                maxPage = entry.getKey();
            }
            if (maxPage < entry.getKey()) {
                maxPage = entry.getKey();
            }
        }
        return maxPage;
    }

    public static Bitmap getPageImage(int pageNo) {
        // Returns null, after logging, for any page not held, including pages already evicted by
        // managePages.
        if (pageDataHolder.containsKey(pageNo)) {
            return pageDataHolder.get(pageNo);
        } else {
            Log.e(TAG, "getPageImage NO IMAGE FOUND " + pageNo);
        }
        return null;
    }

    public static void removeAll() {
        if(pageDataHolder!=null) {
            pageDataHolder.clear();
        }
    }
}
