/*
 * Converts page and field measures stored in page units into pixel sizes for a page drawn at a
 * given width. Each method divides a field measure by the matching page dimension, then scales
 * that share by the pixel width or height and rounds to whole pixels. makeheight supplies the
 * pixel height that the vertical methods expect. The results match the same-named helpers in
 * PageCreate.
 */
package com.welrozo.signmodule.app.docProcess;

import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Pages;

public class ResizeMetrics
{
    public int makeheight(double pageLayoutWidth, Pages p)
    {
        double deudecePageHeight = 0;
        double sw = p.getPagePosition().getWidth();
        deudecePageHeight = pageLayoutWidth * (p.getPagePosition().getHeight() / sw);
        return (int) Math.round(deudecePageHeight);

    }


    public float makeLeft(Pages p, Fields f, double deviceWidth)
    {
        double wp = p.getPagePosition().getWidth();
        double sl = f.getScreenPos().getLeft();
        double s = sl / wp;
        return (float) Math.round(deviceWidth * (s));

    }

    public float makeTop(Pages p, Fields f, double deudecePageHeight)
    {
        double ws = p.getPagePosition().getHeight();
        double st = f.getScreenPos().getTop();
        double s = st / ws;
        return (float) Math.round(deudecePageHeight * (s));
    }

    public double makeImageWidth(Pages p, Fields f, double deviceWidth)
    {
        double ww = p.getPagePosition().getWidth();
        double wb = f.getScreenPos().getWidth();
        double w = wb / ww;
        return Math.round(deviceWidth * (w));
    }

    public double makeImageHeight(Pages p, Fields f, double devicePageHeight)
    {
        double hp = p.getPagePosition().getHeight();
        double hb = f.getScreenPos().getHeight();
        // Addaline fields gain 10 page units of height before scaling, so 20 units are treated as
        // 30.
        if (f.getKind().getName().equals("addaline"))
        {
            hb += 10;
        }
        double h = hb / hp;
        return Math.round(devicePageHeight * (h));

    }

    public double makePhotoIdHeight(Pages p, Fields f, double devicePageHeight)
    {
        double hp = p.getPagePosition().getHeight();
        double hb = f.getScreenPos().getHeight();
        double h = hb / hp;
        return Math.round(h * devicePageHeight);

    }

    public double makePhotoIdWidth(Pages p, double wb, double ww, double deviceWidth)
    {
        double wp = p.getPagePosition().getWidth();
        double w = wb / ww;
        return Math.round(w * deviceWidth);
    }
}
