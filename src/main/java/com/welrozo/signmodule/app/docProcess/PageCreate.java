/*
 * Builds the on-screen version of one document page and keeps the shared list of field views in
 * document order. viewPage sizes the page layout from the zoomed device width and the page's own
 * width-to-height ratio. It then turns each field into a VField placed by the make* scaling
 * helpers, styles it by signed state and ownership, and registers it through addNewBtn. viewPage
 * stores the zoomed width and page height in static fields that getNameLabel and
 * getNameLableUnderVideos read, so it must run before them. refreshFieldData copies signed input
 * values back into Document.fieldDataList, and the remaining helpers format names and signature
 * text.
 */
package com.welrozo.signmodule.app.docProcess;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.activity.SignDocument;
import com.welrozo.signmodule.app.activity.ViewDocument;
import com.welrozo.signmodule.app.config.DocumentConfig;
import com.welrozo.signmodule.app.constantVars.ConstantVariables;
import com.welrozo.signmodule.app.customViews.VField;
import com.welrozo.signmodule.app.documentdata.FieldInput;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Others;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.CreatePdf;
import com.welrozo.signmodule.app.models.CustomRelativeLayout;
import com.welrozo.signmodule.app.models.util.Helpers;
import com.welrozo.signmodule.app.models.util.L;

import java.util.ArrayList;
import java.util.List;

public class PageCreate
{
    /**
     * Zoomed page width from the most recent viewPage call, shared statically so the label
     * builders position against the same scale.
     */
    public static double pagelayoutW = 0;
    /**
     * Page height in pixels, derived by viewPage from pagelayoutW and the page's aspect ratio.
     */
    public static double devicePageHeight = 0;
    public static  boolean isOnlyFiled=false;
    private final String TAG = "PageCreate";

    /**
     * Used to create views and read resources; it stays null with the no-argument constructor, so
     * viewPage and the label builders need the one-argument form.
     */
    Activity activity;
    public PageCreate(){}

    public PageCreate(Activity activity) {
        this.activity = activity;
    }
    /**
     * Rebuilds the layout for page index pageNumber. Example: deviceWidthP 800 at zoom 1.25 gives
     * a width of 1000, and a 612 by 792 page then gets 1294 pixels of height. With no document
     * loaded it only clears the layout and sets pagelayoutW before returning.
     */
    public void viewPage(double deviceWidthP, CustomRelativeLayout layout, int pageNumber)
    {
        layout.removeAllViews();
        double deviceWidth =  deviceWidthP;
        deviceWidth = Math.round(CreatePdf.zoom * deviceWidth);

        pagelayoutW = deviceWidth;
        Helpers helpers=new Helpers();

        if (Document.document == null) return;
        Pages pages = Document.document.getPages()[pageNumber];
        devicePageHeight = Math.round(makeheight(deviceWidth, pages));
        RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams((int) deviceWidth, (int) devicePageHeight);
        // Resizes the existing layout params in place and requests a new layout pass, so the page
        // takes the computed pixel size.
        layout.getLayoutParams().width = (int) deviceWidth;
        layout.getLayoutParams().height = (int) devicePageHeight;
        layout.requestLayout();
        layout.setPadding(0, 0, 0, 0);

        layout.setImage(pages.getImagePath(), activity, layout, pages.getPageNumber());
        // Read once per page; when false, fields whose data says they belong to someone else are
        // skipped entirely.
        boolean isShowOthersField = DocumentConfig.Companion.getInstance().isShowOthersFields();
        // Used here only to look up the FieldData already stored for each field position.
        Document doc=new Document(activity);
        for (Fields fields : pages.getFields())
        {
            float defaultLeft = makeLeft(pages, fields, deviceWidth);
            float defaultTop = makeTop(pages, fields, devicePageHeight);
            double buttonWidth = makeImageWidth(pages, fields, deviceWidth);
            double buttonHeight = makeImageHeight(pages, fields, devicePageHeight);
                VField vf = new VField(activity.getApplicationContext(), activity);

            // This can be null when no data exists yet for the position; such fields pass the
            // ownership filter and get a fresh FieldData.
            FieldData fd=doc.getFieldDataObject(fields.getFieldPosition());
            if(!isShowOthersField){
                if(fd != null && !fd.isBelongs())
                    continue;
            }
            if (fd == null)
                fd = new FieldData();

                vf.setFieldData(fd);
                vf.setPadding(0, 0, 0, 0);
                vf.setBottom(0);
                vf.setX(defaultLeft);
                // The scaled top is treated as the field's bottom edge, so the view is lifted by
                // its own height; top 500 with height 40 puts the view at y 460.
                vf.setY(defaultTop - ((float) buttonHeight));

                // Signed fields get no background here, and unsigned ones show the kind's image.
                // In ViewDocument the config chooses between the colored and grayscale versions.
                if (activity instanceof ViewDocument && !helpers.isSignedField(fields))
                {
                    L.e(TAG," ViewDocument NOT SIGNED FIELD*****");
                    if (DocumentConfig.Companion.getInstance().isViewDocumentFieldColored())
                        vf.setBackground(new BitmapDrawable(activity.getResources(), fields.getKind().getFileImage()).mutate());
                    else
                        vf.setBackground(new BitmapDrawable(activity.getResources(), fields.getKind().getFileImageGrayScale()).mutate());
                }
                else if (!helpers.isSignedField(fields))
                {
                    L.e(TAG ,"SignDocument NOT SINGED FIELD*****");
                    Bitmap b = fields.getKind().getFileImageGrayScale();
                    // Fields owned by the current signer show the colored image and all others the
                    // grayscale one. The unused variant is recycled, so that bitmap of this kind
                    // can no longer be drawn afterwards.
                    if (!vf.getFieldData().isBelongs())
                    {
                        vf.setBackground(new BitmapDrawable(activity.getResources(), fields.getKind().getFileImageGrayScale()).mutate());
                        recycleBitmap(fields.getKind().getFileImage());

                    }
                    else
                    {
                        vf.setBackground(new BitmapDrawable(activity.getResources(), fields.getKind().getFileImage()).mutate());
                        recycleBitmap(fields.getKind().getFileImageGrayScale());

                    }

                }
                vf.setLayoutParams(new LinearLayout.LayoutParams((int) buttonWidth, (int) buttonHeight));
                vf.setTextColor(0xFF3C53C7);
                vf.setTransformationMethod(null);
                // In sequenced documents, a name label is drawn beside each field that belongs to
                // a signer other than the current one.
                if (Document.document.isHasSequence() && Document.document.getMe() != null && !Document.document.getMe().getSignerRef().equals(fields.getSignerRef()))
                {
                    TextView t = getNameLabel(fields, pages);
                    layout.addView(t);

                }
                String fieldpos = fields.getFieldPosition();
                boolean b1 = vf.getFieldData().getType().equalsIgnoreCase("VIDEO");

                boolean b2 = fields.getKind().getType().equals("VIDEO");
                // Identity values are copied from the page definition onto the FieldData,
                // overwriting whatever the lookup returned.
                vf.getFieldData().setFieldPosition(String.valueOf(fields.getFieldPosition()));
                vf.getFieldData().setName(fields.getKind().getName());
                vf.getFieldData().setType(fields.getKind().getType());
                vf.getFieldData().setPageNumber(pages.getPageNumber());
                // Without a sequence, every VIDEO or IMAGE field is uploadable; with one, only
                // those owned by the current signer become uploadable, in the branch below.
                if (!Document.document.isHasSequence() && (fields.getKind().getType().equals("VIDEO") || fields.getKind().getType().equals("IMAGE")))
                {
                    vf.getFieldData().setUploadable(true);

                }
                if (fields.getGroup() != null)
                {
                    vf.getFieldData().setGroup(fields.getGroup());

                }
                // The current signer's fields take their input state and are marked as belonging.
                // All other fields get a null state, and their belongs flag is left as it was.
                if (Document.document.isHasSequence() && Document.document.getMe() != null && Document.document.getMe().getSignerRef().equals(fields.getSignerRef()))
                {

                    vf.getFieldData().setState(fields.getFieldInput().getState());
                    vf.getFieldData().setBelongs(true);
                    vf.getFieldData().setSequenceNameLabel(null);
                    String type = fields.getKind().getType();
                    String name = fields.getKind().getName();
                    // Only the plain checkbox kind carries separate checked and unchecked images,
                    // and they are applied only once the field is signed.
                    if (type.equals("CHECKBOX") && name.equals("checkbox"))
                    {
                        if (helpers.isSignedField(fields) && fields.getKind().getFileImage2() != null)
                        {
                            vf.getFieldData().setCheckedImage(fields.getKind().getFileImage2());
                        }
                        if (helpers.isSignedField(fields) && fields.getKind().getFileImage3() != null)
                        {
                            vf.getFieldData().setUnCheckedImage(fields.getKind().getFileImage3());
                        }
                    }
                    if (fields.getKind().getType().equals("VIDEO") || fields.getKind().getType().equals("IMAGE"))
                    {
                        vf.getFieldData().setUploadable(true);
                    }
                }
                else
                {
                    vf.getFieldData().setState(null);
                    boolean hassq = Document.document.isHasSequence();

                }

                // A view can have only one parent, so the VField is detached before it is added;
                // the cast expects that parent to be a CustomRelativeLayout.
                if (vf.getParent() != null)
                {
                    CustomRelativeLayout p = (CustomRelativeLayout) vf.getParent();
                    p.removeView(vf);
                }
                // In ViewDocument, the shared visibility setting is applied to every field view.
                if (activity instanceof  ViewDocument)
                    vf.setVisibility(ConstantVariables.buttonVisibility);
                // Registering the view before adding it keeps Document.buttonList in step with the
                // views on screen.
                addNewBtn(vf);
                layout.addView(vf);
                boolean c= activity instanceof  SignDocument;


        }}



    /**
     * Adds vf to Document.buttonList, replacing the earlier view with the same field position,
     * then restores document order. The first entry into an empty list skips the sort, and nothing
     * happens when no document is loaded.
     */
    public void addNewBtn(VField vf)
    {
        if (Document.document == null) return;
        if (Document.buttonList.size() == 0)
        {
            Document.buttonList.add(vf);
            return;
        }

        // Only the first matching entry is removed, so at most one old view per position is
        // replaced.
        for (int i = 0; i < Document.buttonList.size(); i++)
        {
            if (Document.buttonList.get(i).getFieldData().getFieldPosition().equals(vf.getFieldData().getFieldPosition()))
            {
                Document.buttonList.remove(i);
                break;
            }

        }
        Document.buttonList.add(vf);
        sortButtonList();
    }

    /**
     * Rebuilds Document.buttonList by walking the pages and their fields in order, taking the
     * first view whose field position matches each field. Views whose position is not in the
     * document are dropped. The list object is replaced rather than changed, so references to the
     * old list keep the unsorted contents.
     */
    public void sortButtonList()
    {
        List<VField> buttonList=Document.buttonList;
        Document.buttonList = new ArrayList<>();
        Pages[] pages = Document.document.getPages();
        for (Pages p : pages)
        {
            for (Fields f : p.getFields())
            {
                for(VField v: buttonList){
                    if(f.getFieldPosition().equals(v.getFieldData().getFieldPosition())){
                        Document.buttonList.add(v);
                        break;

                    }
                }

            }
        }
    }

    /**
     * Recycles a bitmap only when it is non-null and not yet recycled, so a second call on the
     * same bitmap has no effect.
     */
    public void recycleBitmap(Bitmap recycle){
        if(recycle!=null && !recycle.isRecycled()){
            recycle.recycle();
        }
    }

    /**
     * Builds a blue badge to the right of a field, showing the initials of the other signer who
     * owns it. It reads the static page size from the last viewPage call, so it must follow that
     * call.
     */
    public TextView getNameLabel(Fields fields, Pages pages)
    {
        TextView textview = null;

        float defaultLeft = makeLeft(pages, fields, pagelayoutW);
        float defaultTop = makeTop(pages, fields, devicePageHeight);
        double buttonWidth = makeImageWidth(pages, fields, pagelayoutW);
        double buttonHeight = makeImageHeight(pages, fields, devicePageHeight);
        textview = new TextView(activity);
        // Checkbox badges take 80% of the field height and others 69%; a 40-pixel field gives 32
        // or 27 pixels, since 27.6 is truncated by the int cast.
        if (fields.getKind().getName().equals("checkbox"))
        {
            textview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (buttonHeight * 0.8)));

        }
        else
        {
            textview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (buttonHeight * 0.69)));


        }
        String fullname = getSignerFullName(fields.getFieldPosition());
        // When no owner is found, the label is still returned but hidden, with empty text.
        if (fullname == null)
        {
            textview.setVisibility(View.INVISIBLE);
            fullname = "";
        }
        String labelText = fullname;
        // Longer text is cut to 10 characters and followed by four dots, giving at most 14
        // characters.
        if (labelText.length() > 10)
        {
            labelText = labelText.substring(0, 10);
            labelText = labelText + "....";
        }


        textview.setText(labelText);
        // The label sits just past the field's right edge, at the same vertical position as the
        // field view.
        textview.setX(defaultLeft + (float) buttonWidth);
        textview.setY(defaultTop - (float) buttonHeight);
        // Text size, padding and stroke all scale with CreatePdf.zoom; at zoom 2 the text size is
        // 10 and the horizontal padding is 14.
        textview.setTextSize(5.0f * CreatePdf.zoom);
        textview.setTextColor(Color.BLACK);
        int h = Math.round(CreatePdf.zoom * 7);
        int v = Math.round(CreatePdf.zoom * 2);
        textview.setPadding(h, 0, h, 0);
        textview.setGravity(Gravity.CENTER);
        // This replaces the black set above, so the label text is white on the blue fill.
        textview.setTextColor(0xFFFFFFFF);
        ShapeDrawable rectshape = new ShapeDrawable(new RectShape());
        rectshape.getPaint().setColor(0xFF14ABF4);
        rectshape.getPaint().setStyle(Paint.Style.FILL);
        rectshape.getPaint().setStrokeWidth(CreatePdf.zoom * 3);
        // Newer API levels take the shape directly; older ones receive it wrapped in a one-layer
        // LayerDrawable through the older setter.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        {
            textview.setBackground(rectshape);

        }
        else
        {
            Drawable[] shapes = new Drawable[1];
            shapes[0] = rectshape;
            LayerDrawable tvstates = new LayerDrawable(shapes);
            textview.setBackgroundDrawable(tvstates);

        }

        return textview;
    }

    /**
     * Finds the Others entry whose inputs include fieldPosition and returns that signer's
     * initials. It returns null when there is no document, no others or no match. The break leaves
     * only the inner loop, so if several signers list the position, the last one wins.
     */
    public String getSignerFullName(String fieldPosition)
    {
        if (Document.document == null) return null;
        if (Document.document.getOthers() == null) return null;
        String fullName = null;
        for (Others inputs : Document.document.getOthers())
        {
            for (FieldInput f : inputs.getFieldInputs())
            {
                if (f.getFieldPosition().equals(fieldPosition))
                {
                    fullName = inputs.getFullName();
                    break;
                }
            }

        }
        String shortName = getShortName(fullName);
        return shortName;

    }

    /**
     * Takes the first letter of each of the first two non-empty words and upper-cases them.
     * Example: "alpha  beta gamma" splits into alpha, an empty piece, beta and gamma; the empty
     * piece is skipped and the result is AB. Null input returns null.
     */
    public String getShortName(String fullname)
    {
        if (fullname == null) return null;
        String samples[] = fullname.split(" ");
        String shortname = "";
        if (samples.length > 0)
        {
            for (int i = 0; i < samples.length; ++i)
            {
                if (shortname.length() == 2) break;
                if (samples[i].isEmpty()) continue;
                shortname = shortname + samples[i].charAt(0);
            }

        }
        return shortname.toUpperCase();

    }


    /**
     * Resolves the name shown under a video field. For the current signer's own field, the order
     * of preference is the configured signer name, then CreatePdf.fullName, then the input's data,
     * then the signer's full name. Otherwise the first other signer whose inputs list the position
     * is used. Returns null when no signer holds the field.
     */
    public String getVideoFullName(Pages ps, Fields f)
    {
        String fullname = null;
        String fieldPosition = f.getFieldPosition();
        if (Document.document.getMe() != null)
        {
            for (FieldInput input : Document.document.getMe().getFieldInputs())
            {
                if (fieldPosition.equals(input.getFieldPosition()))
                {
                    if (DocumentConfig.Companion.getInstance().getSignerFullName() != null)
                    {
                        fullname = DocumentConfig.Companion.getInstance().getSignerFullName();

                    }
                    else if (CreatePdf.fullName != null)
                    {
                        fullname = CreatePdf.fullName;

                    }
                    else if (input.getData() != null)
                    {
                        fullname = input.getData();

                    }
                    else
                    {
                        fullname = Document.document.getMe().getFullName();

                    }
                    break;
                }

            }

        }
        // Other signers are searched only when the current signer's inputs gave no name.
        if (fullname == null && Document.document.getOthers() != null)
        {
            for (Others others : Document.document.getOthers())
            {
                for (FieldInput input : others.getFieldInputs())
                {
                    if (fieldPosition.equals(input.getFieldPosition()))
                    {
                        return others.getFullName();


                    }

                }

            }

        }
        return fullname;


    }

    /**
     * Builds a gray-backed name label that starts at the field's left edge, 1 pixel below its
     * bottom edge. When isV is false the label is still returned but invisible, so it keeps its
     * space in the layout.
     */
    public TextView getNameLableUnderVideos(Fields fields, Pages ps, boolean isV)
    {
        TextView textview = null;
        float defaultLeft = makeLeft(ps, fields, pagelayoutW);
        float defaultTop = makeTop(ps, fields, devicePageHeight);
        textview = new TextView(activity);
        textview.setText(getVideoFullName(ps, fields));
        textview.setX(defaultLeft);
        textview.setY(defaultTop + 1);
        textview.setTextSize(8.0f * CreatePdf.zoom);
        textview.setTextColor(Color.BLACK);
        textview.setGravity(Gravity.CENTER);
        textview.setPadding(2, 1, 2, 1);
        textview.setTextColor(0xFF3C53C7);
        textview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textview.setBackgroundColor(0xFFD5C9C9);
        if (!isV)
            textview.setVisibility(View.INVISIBLE);

        return textview;



    }
    /**
     * Copies signed input values from the page definitions into each FieldData in
     * Document.fieldDataList whose position matches. Image fields get the photo bitmaps and path,
     * or the placeholder when no photo exists. Welrozo fields get the thumbnail, with the video
     * path as user data, and TEXT fields get the typed data. FieldData whose field has no signed
     * input is left unchanged.
     */
    public void refreshFieldData(Activity activity){
        if (Document.document == null) return;
        if (Document.fieldDataList == null) return;
        // Decoded once per call and shared by every field that lacks a photo or thumbnail.
        Bitmap b = BitmapFactory.decodeResource(activity.getResources(), R.drawable.placehold);
        Pages[] pages = Document.document.getPages();
        for (Pages pg : pages)
        {
            for (Fields fd : pg.getFields())
            {
                for (FieldData d : Document.fieldDataList)
                {
                    String fieldId = fd.getFieldPosition();
                    if (d.getFieldPosition().equals(fieldId) && fd.getFieldInput()!=null && fd.getFieldInput().isSignedField())
                    {
                       if (fd.getKind().getName().equalsIgnoreCase("image") )
                        {
                            if (fd.getFieldInput().getPhotoid() == null)
                            {
                                L.e(TAG,"calling refreshFieldData on image NO IMAGE " + fieldId);
                                d.setPhotoIdimage(b);
                            }
                            else
                            {
                                L.e(TAG,"calling refreshFieldData on image HAVE IMAGE " + fieldId);
                                // This runs before the photo values are read, so the FieldData
                                // receives the input's bitmaps as this call leaves them.
                                Helpers.scaleDownBitmap(1024, fd.getFieldInput());
                                d.setPhotoIdimage(fd.getFieldInput().getPhotoid());
                                d.setPhotoIdimageSmall(fd.getFieldInput().getPhotoidSmall());
                                d.setPhotoidPath(fd.getFieldInput().getPhotoidPath());
                            }
                            d.setUseInputFrom(fd.getFieldInput().getUseInputFrom());

                        }
                        // For "welrozo" fields, the thumbnail serves as the image and the video
                        // path goes into user data.
                        if (fd.getKind().getName().equalsIgnoreCase("welrozo"))
                        {
                            if (fd.getFieldInput().getThumbnail() == null)
                            {
                                d.setPhotoIdimage(b);
                            }
                            else
                            {
                                d.setPhotoIdimage(fd.getFieldInput().getThumbnail());
                                d.setUserData(fd.getFieldInput().getVideoPath());
                                d.setPhotoIdimageSmall(fd.getFieldInput().getThumbnailSmall());
                            }
                            d.setUseInputFrom(fd.getFieldInput().getUseInputFrom());
                        }
                        if (fd.getKind().getName().equalsIgnoreCase("checkbox"))
                        {

                        }
                        // This checks the kind's type rather than its name, so it can apply on top
                        // of the name-based branches above.
                        if (fd.getKind().getType().equalsIgnoreCase("TEXT"))
                        {
                            d.setUserData(fd.getFieldInput().getData());

                        }


                    }

                }

            }

        }


    }


    /**
     * Wraps data in slashes and shortens it when the wrapped form is over 20 characters. Example:
     * a 25-character input becomes 27 characters with slashes, so the slashes are stripped, the
     * first 20 characters are kept, and the result is a slash, those 20 characters, four dots and
     * a slash. Empty input throws StringIndexOutOfBoundsException at charAt(0).
     */
    public String makeSignatureData(String data)
    {

        if (!String.valueOf(data.charAt(0)).equals("/"))
        {
            data = "/" + data;
        }
        if (!String.valueOf(data.charAt(data.length() - 1)).equals("/"))
        {
            data = data + "/";
        }
        if (data.length() > 20)
        {
            data = data.substring(1, data.length() - 1);
            if (data.length() > 20)
            {
                data = data.substring(0, 20);
            }
            data = "/" + data + "..../";
        }
        return data;


    }

    /**
     * Removes the surrounding slashes added by makeSignatureData only when both ends have one; any
     * truncation dots stay. Empty input throws at charAt(0).
     */
    public String cleanSignatureData(String data)
    {

        if (String.valueOf(data.charAt(0)).equals("/") && String.valueOf(data.charAt(data.length() - 1)).equals("/"))
        {
            data = data.substring(1, data.length() - 1);
        }
        return data;


    }

    /**
     * Keeps the page's aspect ratio: height equals width times page height divided by page width.
     * Example: width 1000 for a 612 by 792 page gives 1294.1, rounded to 1294.
     */
    public int makeheight(double pageLayoutWidth, Pages p)
    {
        double deudecePageHeight = 0;
        double sw = p.getPagePosition().getWidth();
        deudecePageHeight = pageLayoutWidth * (p.getPagePosition().getHeight() / sw);
        return (int) Math.round(deudecePageHeight);

    }


    /**
     * Maps the field's left edge from page units to pixels by its share of the page width; left
     * 306 on a 612-wide page at width 1000 gives 500.
     */
    public float makeLeft(Pages p, Fields f, double deviceWidth)
    {
        double wp = p.getPagePosition().getWidth();
        double sl = f.getScreenPos().getLeft();
        double s = sl / wp;
        return Math.round(deviceWidth * (s));

    }

    /**
     * Maps the top edge the same way against page height; top 396 on a 792-high page drawn 1294
     * pixels high gives 647.
     */
    public float makeTop(Pages p, Fields f, double deudecePageHeight)
    {
        double ws = p.getPagePosition().getHeight();
        double st = f.getScreenPos().getTop();
        double s = st / ws;
        return Math.round(deudecePageHeight * (s));
    }

    /**
     * Field width is scaled by its share of the page width; 61.2 units on a 612-wide page at width
     * 1000 give 100 pixels.
     */
    public double makeImageWidth(Pages p, Fields f, double deviceWidth)
    {
        double ww = p.getPagePosition().getWidth();
        double wb = f.getScreenPos().getWidth();
        double w = wb / ww;
        return Math.round(deviceWidth * (w));
    }

    /**
     * Field height is scaled by its share of the page height. Addaline fields gain 10 page units
     * first, so a 20-unit field on a 792-high page at 1294 pixels gives 49 instead of 33.
     */
    public double makeImageHeight(Pages p, Fields f, double devicePageHeight)
    {
        double hp = p.getPagePosition().getHeight();
        double hb = f.getScreenPos().getHeight();
        if (f.getKind().getName().equals("addaline"))
        {
            hb += 10;
        }
        double h = hb / hp;
        return Math.round(devicePageHeight * (h));

    }

    /**
     * Same scaling as makeImageHeight, but without the addaline adjustment.
     */
    public double makePhotoIdHeight(Pages p, Fields f, double devicePageHeight)
    {
        double hp = p.getPagePosition().getHeight();
        double hb = f.getScreenPos().getHeight();
        double h = hb / hp;
        return Math.round(h * devicePageHeight);

    }

    /**
     * Scales the caller's ratio wb/ww by deviceWidth; wb 50 and ww 200 at width 1000 give 250.
     */
    public double makePhotoIdWidth(Pages p, double wb, double ww, double deviceWidth)
    {
        double wp = p.getPagePosition().getWidth();
        double w = wb / ww;
        return Math.round(w * deviceWidth);
    }

}
