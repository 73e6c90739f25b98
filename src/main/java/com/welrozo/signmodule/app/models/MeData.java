/*
 * Interface of three no-argument methods for me data, images and video.
 */
package com.welrozo.signmodule.app.models;

public interface MeData {
     void setMeData();
     void  downloadImages();
     void downloadVideo();
}
