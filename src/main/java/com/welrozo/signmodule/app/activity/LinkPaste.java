/*
 * Home screen listing the signing history alongside links to external pages. onCreate first
 * discards the previous session's state, including the static document, button lists, pages,
 * stored document data and the cached video and page-image folders. It then builds the list from
 * History.doc, and tapping a non-rejected entry opens PrepareDocument, passing the entry's URL
 * through the static HttpRequestHander.url. onResume clears the static document and button lists
 * again. The WebView is hidden in favor of the list, and the video and custom-view methods drive
 * it when it is used.
 */
package com.welrozo.signmodule.app.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrozo.signmodule.app.R;
import com.welrozo.signmodule.app.constantVars.ConstantVariables;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.models.CreatePdf;
import com.welrozo.signmodule.app.models.CustomListAdapter;
import com.welrozo.signmodule.app.models.ErrorHandel;
import com.welrozo.signmodule.app.models.History;
import com.welrozo.signmodule.app.models.HistoryData;
import com.welrozo.signmodule.app.models.HttpRequestHander;
import com.welrozo.signmodule.app.models.MeDataDownload;
import com.welrozo.signmodule.app.models.MyWebChromeClient;
import com.welrozo.signmodule.app.models.MywebViewClient;
import com.welrozo.signmodule.app.models.util.Helpers;
import com.welrozo.signmodule.app.models.util.PageManager;
import com.welrozo.signmodule.app.services.DocumentDataClearService;
import com.welrozo.signmodule.app.services.LocalStoragManageService;

public class LinkPaste extends AppCompatActivity {
    Button btnexpress;
    TextView webLink, emailClick;

    Context context;
    Activity activity;
    public ListView docList;
    Button privacyLink, ourStory, paper, contactus;
    WebView wv;
    TextView historyTopic;
    public ArrayAdapter ar;
    Button btnpaste;

    public MyWebChromeClient mWebChromeClient;
    public MywebViewClient mWebViewClient;
    public View mCustomView;
    public FrameLayout customViewContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_paste);
        // Resets flags shared with other screens: buttons become visible again and no page is
        // marked as current (-1).
        ConstantVariables.buttonVisibility = View.VISIBLE;
        ConstantVariables.currentVisiblePage = -1;
        activity = this;
        context = this;

        // Cleanup runs before the history is built, so data from the last session is gone before
        // the list appears.
        DocumentDataClearService ds = new DocumentDataClearService();
        ds.clearAllDocumentData();
        privacyLink = (Button) findViewById(R.id.privacyLink);
        ourStory = (Button)findViewById(R.id.storyLink);
        paper = (Button)findViewById(R.id.paperLink);
        contactus = (Button)findViewById(R.id.contactUsLink);
        btnexpress = (Button) findViewById(R.id.btnExpress);
        webLink = (TextView) findViewById(R.id.webLink);
        docList = (ListView) findViewById(R.id.docList);
        wv = (WebView) findViewById(R.id.wv2);

        LocalStoragManageService service=new LocalStoragManageService();
        service.deleteDocumentData();
        // Static document state is nulled so later screens start empty; onResume repeats this
        // whenever the user comes back.
        Document.document = null;
        CreatePdf.buttonListcopy = null;
        CreatePdf.buttonList = null;

        PageManager.removeAll();
        privacyLinkListener();
        storyLinkListener();
        paperLinkListener();
        contatcUsLinkListener();
        webLinkListener();
        expressClicklistener();

        History h = new History(context);
        HistoryData[] hd= History.doc.toArray(new HistoryData[History.doc.size()]);
        wv.setVisibility(View.GONE);
        docList.setVisibility(View.VISIBLE);
        // The adapter wraps History.doc itself and is also handed to History through h.ar before
        // the history is updated, loaded and saved.
        h.ar = ar = new CustomListAdapter(context, R.layout.list_custom_view, History.doc);
        docList.setAdapter(ar);
        h.updateHistory(activity);
        h.getHisoryData();
        h.savetoMemory();

        listClickListener();

        // Deletes the saved videos and page images from the previous session every time this
        // screen is created.
        Helpers.deleteDirectory(ConstantVariables.VIDEO_SAVE_DIRECTORY);
        Helpers.deleteDirectory(ConstantVariables.PAGE_IMAGE_SAVE_DIRECTORY);

        Helpers helpers=new Helpers();
        String versionName=null;
        // A NameNotFoundException is only printed; versionName then stays null and is logged as
        // "null".
        try {
            versionName=helpers.getVersionName(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ErrorHandel.errorMessageSpecial("LinkPaste","VERSION NAME : "+versionName);
    }


    /**
     * Rebinds the adapter to the current History.doc and redraws it. It does nothing while the
     * list or its adapter is not yet set.
     */
    public void refreshDocList() {
        if (docList != null) {
            if (docList.getAdapter() != null) {
                ((CustomListAdapter) docList.getAdapter()).setHd(History.doc);
                ((CustomListAdapter) docList.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        ActivityManager activityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memory);
        // availMem is a byte count, so this branch runs unless 100 bytes or fewer are reported,
        // requesting a collection after each resume.
        double avlmemory=memory.availMem;
        if(avlmemory>100) {
             System.gc();
            ErrorHandel.errorMessageSpecial("SignDocunment"," CALLLED GC.............");
        }

    }
    /**
     * Each link listener hands its URI to whatever app handles ACTION_VIEW, leaving this activity
     * on the back stack.
     */
    public void privacyLinkListener(){
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://go.docsign.example/alpha/Privacy_Policy.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    public void storyLinkListener(){
        ourStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://go.docsign.example/alpha/our-story.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    public void paperLinkListener(){
        paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://go.docsign.example/alpha/White_Paper.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }
    public void contatcUsLinkListener(){
        contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://go.docsign.example/alpha/contact.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }
    public void webLinkListener() {
        webLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://www.docsign.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    /**
     * Tapping an entry whose status is exactly "REJECTED" does nothing. Otherwise the URL goes
     * into the static request field, and the current document's thumbnail and photo id are
     * cleared. The download-queued flags are also reset, so images from an earlier document are
     * not kept or treated as already queued.
     */
    public void listClickListener() {
        docList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HistoryData historyData = (HistoryData) parent.getAdapter().getItem(position);
                if (!historyData.getStatus().equals("REJECTED")) {
                    HttpRequestHander.url = historyData.getUrl();
                    System.out.println("this is Position LISt CLICK : " + historyData.getPosition());
                    System.out.println("URL : " + HttpRequestHander.url);
                    System.out.println("g URL________" + historyData.getUrl());
                    // Both the document and its me may be null here, since onCreate and onResume
                    // clear the document.
                    if(Document.document!=null)
                        if(Document.document.getMe()!=null)
                        {
                            Document.document.getMe().setThumbnail(null);
                            Document.document.getMe().setPhotoid(null);
                        }
                    MeDataDownload.photoIdQueued = false;
                    MeDataDownload.thumbnailQueued = false;
                    Intent intent = new Intent(LinkPaste.this, PrepareDocument.class);
                    // The listClick extra is sent as false, and this activity is not finished, so
                    // back from PrepareDocument returns to the list.
                    intent.putExtra("listClick", false);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Hides the list and loads an embedded video page into the WebView with JavaScript and plugins
     * enabled.
     */
    public void showVideo() {
        docList.setVisibility(View.GONE);
        wv.setWebViewClient(new WebViewClient());
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv.setWebChromeClient(new WebChromeClient());
        String customHtml = "<!DOCTYPE html><html><body><iframe width=\"100%\" src=\"https://www.youtube.com/embed/jU4zByhxaWU?rel=0\" frameborder=\"0\" allowfullscreen></iframe></html></body>";
        wv.loadDataWithBaseURL("https://www.youtube.com", customHtml, "text/html", "UTF-8", null);
    }

    /**
     * Unlike showVideo, this installs the custom chrome client and stretches the iframe to fill
     * the page. It does not change the list's visibility.
     */
    public void newWebClientInit() {
        wv.setWebViewClient(mWebViewClient);
        mWebChromeClient = new MyWebChromeClient(mCustomView, customViewContainer, activity, wv);
        wv.setWebChromeClient(mWebChromeClient);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setAppCacheEnabled(true);
        wv.getSettings().setBuiltInZoomControls(false);
        wv.getSettings().setSaveFormData(true);
        String customHtml = "<!DOCTYPE html><html><body style=\"margin: 0\">" +
                "<iframe width=\"100%\"  src=\"https://www.youtube.com/embed/jU4zByhxaWU?rel=0\" frameborder=\"0\" allowfullscreen " +
                "style=\"width: 100%;height: 100%;position: absolute\">" +
                "</iframe>" +
                "</html></body>";

        wv.loadDataWithBaseURL("https://www.youtube.com", customHtml, "text/html", "UTF-8", null);
    }

    /**
     * A non-null mCustomView is taken to mean a custom view is currently shown. onStop uses this
     * to hide that view when the activity stops.
     */
    public boolean inCustomView() {
        return (mCustomView != null);
    }

    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }


    @Override
    protected void onPause() {
        super.onPause();
        wv.onPause();
    }

    /**
     * Runs on every return to the foreground, so a document opened from the list is dropped when
     * the user comes back here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        wv.onResume();
        Document.document = null;
        CreatePdf.buttonListcopy = null;
        CreatePdf.buttonList = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (inCustomView()) {
            hideCustomView();
        }
    }

    /**
     * Back first closes a visible custom view. Otherwise it finishes the activity, moves the task
     * to the background and ends the process with System.exit, which drops all static state.
     */
    @Override
    public void onBackPressed() {
        if (mWebChromeClient != null && customViewContainer.getVisibility() == View.VISIBLE) {
            mWebChromeClient.onHideCustomView();
            ErrorHandel.errorMessage("onBackPressed","1****************");
        } else {
            ErrorHandel.errorMessage("onBackPressed","2****************");
            activity.finish();
            moveTaskToBack(true);
            System.exit(0);
        }


    }


    /**
     * Only request code 1 with RESULT_OK is merely logged. Any other result, including a cancelled
     * one, finishes this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ErrorHandel.errorMessage("onActivityResult","this is  result code" + resultCode + " request code" + requestCode);
        } else {
            ErrorHandel.errorMessage("onActivityResult","this is not matching result code : " + resultCode);
            activity.finish();

        }
    }

    public void expressClicklistener() {
        btnexpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }

        });
    }
}
