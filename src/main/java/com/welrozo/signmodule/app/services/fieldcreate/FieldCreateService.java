/*
 * Builds one VField overlay view for each field on each PDF page, sizes and places it in screen
 * pixels, and passes it to PageCreate.addNewBtn. The pixel page width is the PDF view width times
 * CreatePdf.zoom. Each view is bound to the FieldData found by field position in a Document, or to
 * a blank one. That FieldData is then filled with position, name, type, page, group, state,
 * ownership and uploadable flags. The background image depends on the host activity, whether the
 * field is already signed and whether it belongs to the current signer. The static
 * PageCreate.pagelayoutW and devicePageHeight are overwritten for each page as it is processed.
 */
package com.welrozo.signmodule.app.services.fieldcreate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welrozo.signmodule.app.activity.SignDocument;
import com.welrozo.signmodule.app.activity.ViewDocument;
import com.welrozo.signmodule.app.config.DocumentConfig;
import com.welrozo.signmodule.app.constantVars.ConstantVariables;
import com.welrozo.signmodule.app.customViews.VField;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.docProcess.PageCreate;
import com.welrozo.signmodule.app.documentdata.Fields;
import com.welrozo.signmodule.app.documentdata.Pages;
import com.welrozo.signmodule.app.models.CreatePdf;
import com.welrozo.signmodule.app.models.CustomRelativeLayout;
import com.welrozo.signmodule.app.models.util.Helpers;
import com.welrozo.signmodule.app.models.util.L;

public class FieldCreateService {
    private final String TAG = "FieldCreateService";

    double pagewidth;
    Activity activity;

    public FieldCreateService(Activity activity) {
        this.activity = activity;
    }

    /**
     * Passes each page's own page number as the index into Document.document.getPages(). Page
     * numbers must therefore match array positions.
     */
    public void createAll(final Pages[] pages, double PdfViewWidth) {
        if (pages == null) {
            return;
        }

        for (Pages page : pages) {
            createField(activity, page.getPageNumber(), PdfViewWidth);
        }
        L.e(TAG, "all button count = " + Document.buttonList.size());
    }

    public void createField(Activity activity, final int i, double pdfViewWidth) {
        Helpers helpers = new Helpers();
        PageCreate pageCreate = new PageCreate(activity);
        Pages page = Document.document.getPages()[i];
        // Page width in pixels is zoom times view width; for example, zoom 1.5 with an 800 px view
        // gives 1200. The height comes from makeheight using that width and the page.
        PageCreate.pagelayoutW = Math.round(CreatePdf.zoom * pdfViewWidth);
        PageCreate.devicePageHeight = Math.round(pageCreate.makeheight(PageCreate.pagelayoutW, page));
        PageCreate.devicePageHeight = Math.round(pageCreate.makeheight(PageCreate.pagelayoutW, page));

        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                (int) PageCreate.pagelayoutW, (int) PageCreate.devicePageHeight);
        Document document = new Document(activity);

        // Left, top, width and height of each field are converted from page coordinates into the
        // pixel page size computed above.
        for (Fields btn1 : page.getFields()) {
            float textx = pageCreate.makeLeft(page, btn1,
                    PageCreate.pagelayoutW);
            float texty = pageCreate.makeTop(page, btn1,
                    PageCreate.devicePageHeight);
            double btnwidth = pageCreate.makeImageWidth(page, btn1,
                    PageCreate.pagelayoutW);
            double btnheight = pageCreate.makeImageHeight(page, btn1,
                    PageCreate.devicePageHeight);

            VField btnbtn1 = new VField(activity.getApplicationContext(),
                    activity);
            // When no FieldData exists for the position, a blank one is used. It is not added to
            // any list here.
            FieldData fieldData = document.getFieldDataObject(btn1.getFieldPosition());
            if (fieldData == null) {
                fieldData = new FieldData();
            }

            btnbtn1.setFieldData(fieldData);

            btnbtn1.setPadding(0, 0, 0, 0);

            btnbtn1.setBottom(0);
            btnbtn1.setX(textx);
            // texty is treated as the field's bottom edge, so the view's top is placed one height
            // above it. For example, texty 500 and height 40 give Y 460.
            btnbtn1.setY(texty - (float) btnheight);

            // In ViewDocument, unsigned fields get the colored or the grayscale image, depending
            // on the DocumentConfig flag. Signed fields get no background in either branch.
            if (activity instanceof ViewDocument && !helpers.isSignedField(btn1)) {
                L.e(TAG, " ViewDocument NOT SIGNED FIELD*****");

                if (DocumentConfig.Companion.getInstance().isViewDocumentFieldColored()) {
                    btnbtn1.setBackground(new BitmapDrawable(activity.getResources(), btn1.getKind().getFileImage()).mutate());
                } else {
                    btnbtn1.setBackground(new BitmapDrawable(activity.getResources(), btn1.getKind().getFileImageGrayScale()).mutate());
                }

            } else if (!helpers.isSignedField(btn1)) {
                L.e("CreatePDdf", "SignDocument NOT SINGED FIELD*****");
                Bitmap bitmap = null;

                // For unsigned fields in other activities, the colored image is shown only when
                // the FieldData is marked as belonging to the signer.
                bitmap = btn1.getKind().getFileImageGrayScale();

                // isBelongs reads the value already stored on the FieldData, before it is
                // reassigned further down in this same iteration. A fresh FieldData reports its
                // default.
                if (!btnbtn1.getFieldData().isBelongs()) {
                    btnbtn1.setBackground(new BitmapDrawable(
                            activity.getResources(), btn1.getKind().getFileImageGrayScale()).mutate());

                    // The drawable above holds the grayscale bitmap, and the kind's unused colored
                    // bitmap is recycled. The other branch does the reverse.
                    recycleBitmap(btn1.getKind().getFileImage());
                } else {
                    btnbtn1.setBackground(new BitmapDrawable(activity.getResources(), btn1.getKind().getFileImage()).mutate());
                    recycleBitmap(btn1.getKind().getFileImageGrayScale());
                }
            }

            btnbtn1.setLayoutParams(new LinearLayout.LayoutParams(
                    (int) btnwidth, (int) btnheight));

            btnbtn1.setTextColor(0xFF3C53C7);
            btnbtn1.setTransformationMethod(null);

            //AddSequenceNameLabel---------------------------------------------------------------------------------
            if (Document.document.isHasSequence()) {
                // In sequenced documents, fields assigned to a different signerRef get a name
                // label from PageCreate.
                if (Document.document.getMe() != null) {
                    if (!Document.document.getMe().getSignerRef().equals(btn1.getSignerRef())) {
                        pageCreate.getNameLabel(btn1, page);
                    }
                }
            }
            //------------------------------------------------------------------------------------------

            String sequence = btn1.getFieldPosition();
            boolean anotherSequenceSign = btnbtn1.getFieldData().getType().equalsIgnoreCase("VIDEO");
            boolean notSignedVideo = btn1.getKind().getType().equals("VIDEO");
            // These properties are copied from the field definition every time the page is built,
            // replacing whatever the FieldData held.
            btnbtn1.getFieldData().setFieldPosition(String.valueOf(btn1.getFieldPosition()));
            btnbtn1.getFieldData().setName(btn1.getKind().getName());
            btnbtn1.getFieldData().setType(btn1.getKind().getType());
            btnbtn1.getFieldData().setPageNumber(page.getPageNumber());
            // Without a sequence, VIDEO and IMAGE fields become uploadable whoever owns them.
            // Nothing in this method sets uploadable back to false.
            if (!Document.document.isHasSequence()) {
                if ("VIDEO".equals(btn1.getKind().getType()) || "IMAGE".equals(btn1.getKind().getType())) {
                    btnbtn1.getFieldData().setUploadable(true);
                }
            }

            if (btn1.getGroup() != null) {
                btnbtn1.getFieldData().setGroup(btn1.getGroup());
            }

            // With a sequence and a known current signer, only that signer's fields get input
            // state, ownership, a cleared label, checked and unchecked images for signed
            // checkboxes, and the uploadable flag. Other signers' fields get a null state.
            if (Document.document.isHasSequence() && Document.document.getMe() != null) {
                if (Document.document.getMe().getSignerRef().equals(btn1.getSignerRef())) {
                    btnbtn1.getFieldData().setState(btn1.getFieldInput().getState());
                    btnbtn1.getFieldData().setBelongs(document.isBelongsToMe(btn1.getFieldPosition()));

                    btnbtn1.getFieldData().setSequenceNameLabel(null);

                    if (btn1.getKind().getType().equals("CHECKBOX") && btn1.getKind().getName().equals("checkbox")) {
                        if (helpers.isSignedField(btn1)) {
                            if (btn1.getKind().getFileImage2() != null) {
                                btnbtn1.getFieldData().setCheckedImage(btn1.getKind().getFileImage2());
                            }
                            if (btn1.getKind().getFileImage3() != null) {
                                btnbtn1.getFieldData().setUnCheckedImage(btn1.getKind().getFileImage3());
                            }
                        }
                    }

                    if ("VIDEO".equals(btn1.getKind().getType()) || "IMAGE".equals(btn1.getKind().getType())) {
                        btnbtn1.getFieldData().setUploadable(true);
                    }
                } else {
                    btnbtn1.getFieldData().setState(null);
                }
            } else {
                // Ownership is computed here only when there is no sequence. In a sequenced
                // document with no getMe(), the state is cleared but belongs keeps its earlier
                // value.
                btnbtn1.getFieldData().setState(null);
                if (!Document.document.isHasSequence()) {
                    btnbtn1.getFieldData().setBelongs(new Document(activity).isBelongsToMe(btn1.getFieldPosition()));
                }
            }

            // A view that still has a parent cannot be added to another layout, so it is detached
            // first. The cast assumes that parent is a CustomRelativeLayout.
            if (btnbtn1.getParent() != null) {
                ((CustomRelativeLayout) btnbtn1.getParent())
                        .removeView(btnbtn1);
            }

            // Visibility in ViewDocument comes from the global ConstantVariables.buttonVisibility.
            if (activity instanceof ViewDocument) {
                btnbtn1.setVisibility(ConstantVariables.buttonVisibility);
            }
            pageCreate.addNewBtn(btnbtn1);

            if (activity instanceof SignDocument) {

            }
        }
    }

    /**
     * Skips null and already-recycled bitmaps, so calling it twice on one bitmap is harmless.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
