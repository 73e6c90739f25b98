/*
 * Downloads the signer's saved video for a field into local video storage and hands the file path
 * to the caller's listener, skipping fields that already hold user data or a video path. It also
 * checks whether a list of video fields is complete and gathers the current user's video fields
 * from the shared field list.
 */
package com.welrozo.signmodule.app.services;

import android.app.Activity;
import android.widget.Toast;

import com.welrozo.signmodule.app.config.NetConfig;
import com.welrozo.signmodule.app.docProcess.Document;
import com.welrozo.signmodule.app.docProcess.FieldData;
import com.welrozo.signmodule.app.documentdata.Discovered;
import com.welrozo.signmodule.app.models.HttpRequestHander;
import com.welrozo.signmodule.app.network.MeVideoDownload;
import com.welrozo.signmodule.app.network.VideoDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedVideoDownloadService {

    VideoDownloadListener callback;
    Activity activity;
    private final String TAG="SavedVideoDownloadService";
    List<FieldData> videoFields;
    public SavedVideoDownloadService(VideoDownloadListener callback, Activity activity){
        this.callback=callback;
        this.activity=activity;
    }
    public void download(FieldData fieldData){
        if(fieldData==null){
            Toast.makeText(activity,"Field Data missing",Toast.LENGTH_SHORT).show();
            return;
        }

        if(fieldData.getUserData()!=null || fieldData.getVideoPath()!=null){
            //already downloaded or recorded
            return;
        }

        // Uses the NetConfig token when it is set, and otherwise falls back to the static
        // HttpRequestHander token.
        String token= HttpRequestHander.authToken;


        if(NetConfig.Companion.getInstance().getToken()!=null){
            token=NetConfig.Companion.getInstance().getToken();
        }
        LocalStoragManageService localStoragManageService=new LocalStoragManageService();
        localStoragManageService.makePath(LocalStoragManageService.VIDEOS_PATH);
        // The file name is the field position with its dots removed, so position "2.5" is saved as
        // VIDEOS_PATH/25.mp4.
        String videoPath = LocalStoragManageService.VIDEOS_PATH+File.separator+fieldData.getFieldPosition().replace(".","")+".mp4";

        // The anonymous listener only forwards showVideo to the callback passed to the
        // constructor.
        MeVideoDownload meVideoDownload=new MeVideoDownload(
                fieldData,
                fieldData.getSignerVideo_url(),
                token,
                videoPath,
                "video/mp4",
                new VideoDownloadListener() {
                    @Override
                    public void showVideo(String videoPath, FieldData f) {
                        callback.showVideo(videoPath,f);
                    }
                }
        );
        meVideoDownload.execute("");



    }

    /* Check if all me fields have recorded videos*/
    public boolean isAllVideosDownloaded(List<FieldData> videoFields){
        // A field counts as done once it has user data or a video path; an empty list returns
        // true.
        boolean isAllVideoDonwloaded=true;
        for(FieldData field : videoFields){
            if(field.getUserData()==null && field.getVideoPath()==null){
                isAllVideoDonwloaded=false;
                break;
            }
        }
        return isAllVideoDonwloaded;

    }
    public List<FieldData>  getAllMeVideoFields(Discovered document){
        // Returns null when there is no document or no me entry; otherwise it filters the static
        // Document.fieldDataList, not the given document, by the belongs flag and a
        // case-insensitive name match.
        if(document==null){
            return null;
        }
        if(document.getMe()==null){
            return null;
        }
        List<FieldData> me_video_fields=new ArrayList<>();

        for(FieldData data: Document.fieldDataList){
            if(data.isBelongs() && data.getName().equalsIgnoreCase("welrozo")){
                me_video_fields.add(data);
            }
        }

        return me_video_fields;
    }

}
