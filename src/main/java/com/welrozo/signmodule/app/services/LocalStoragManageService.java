/*
 * Holds the fixed folder paths for a document's page, field, video and photo files, and creates or
 * empties them as a group. createFolderStructure makes all five folders. deleteDocumentData
 * removes the files inside each folder but keeps the folders, so the structure is ready for the
 * next document.
 */
package com.welrozo.signmodule.app.services;

import com.welrozo.signmodule.WelrozoApp;

import java.io.File;

/**
 * All folders sit under the app's internal files dir. Paths are fixed when the class loads, which
 * needs WelrozoApp.getAppContext() to be non-null by then.
 */
public class LocalStoragManageService {

    static final String ROOT_PATH = WelrozoApp.getAppContext().getFilesDir().getAbsolutePath()  + File.separator + "WelrozoResource" + File.separator ;

    public static final String PAGES_PATH = ROOT_PATH+ "Pages";
    public static final String FIELDS_PATH = ROOT_PATH+ "Fields";
    public static final String FIELDSBW_PATH = ROOT_PATH+ "FieldsBW";
    public static final String VIDEOS_PATH = ROOT_PATH+ "Videos";
    public static final String PHOTOS_PATH = ROOT_PATH+ "Photos";


    public void createFolderStructure(){

        try {

            makePath(PAGES_PATH);
            makePath(FIELDS_PATH);
            makePath(FIELDSBW_PATH);
            makePath(VIDEOS_PATH);
            makePath(PHOTOS_PATH);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void makePath(String path){

        File f = new File(path);

        if(!f.exists()){
            f.mkdirs();
        }
        f.exists();
    }

    public void deleteDocumentData(){

        try {

            deletePathContent(PAGES_PATH);
            deletePathContent(FIELDS_PATH);
            deletePathContent(FIELDSBW_PATH);
            deletePathContent(VIDEOS_PATH);
            deletePathContent(PHOTOS_PATH);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Deletes only direct children; File.delete fails on a non-empty subfolder, so nested content
     * would stay.
     */
    private void deletePathContent(String path){

        File f = new File(path);
        if(f.exists()){

            // list() returns null when the path is not a readable directory.
            if(f.list() != null){

                int size = f.list().length;

                if(size > 0){

                    String[] fileList = f.list();

                    for(String fileName : fileList){

                        File fToDelete = new File(f, fileName);
                        fToDelete.delete();
                    }

                }

            }


        }

    }


}
