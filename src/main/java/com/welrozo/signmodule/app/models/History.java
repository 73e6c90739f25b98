/*
 * Keeps a short list of recently seen documents, persisted by Java serialization to an app-private
 * file. The list is static, so every History instance reads and writes the same entries; the
 * constructor loads the file and sorts it. Changes go through load, merge, sort, trim to ten and
 * save, so the file holds at most ten entries after each write. updateHistory also sends one
 * details request per stored entry through HttpRequestHander.
 */
package com.welrozo.signmodule.app.models;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

import com.welrozo.signmodule.app.docProcess.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;

public class History implements Serializable {

	final String fileName = "welrozoHistory.ser";
	/**
	 * Transient, so it is not serialized; every file method relies on the constructor having set
	 * it.
	 */
	private transient Context context;
	private Activity activity;
	/**
	 * Static and shared by all instances; a successful reload from the file replaces the whole
	 * list.
	 */
	public static ArrayList<HistoryData> doc = new ArrayList<HistoryData>();

	public ArrayAdapter ar;

	public History(Context  c) {
		context=c;
		getHisoryData();
		sortHistory();

	}


	public void addTestData() {
		HistoryData temp;

		for (int i =0; i<10; i++){
			temp = new HistoryData();
			temp.setUrl("www.document"+i+".com/welrozo");
			temp.setNanoTime(System.nanoTime());
			temp.setShortId("shortID"+ i);
			temp.setId("id"+i);
			temp.setStatus("signed");

			temp.setOwner("owner"+i);
			temp.setPosition(i);
			doc.add(temp);
			
		}
	}

	/**
	 * Reads the list only when the file exists; on any read error the in-memory list stays as it
	 * was.
	 */
	public void getHisoryData(){
		File filecheck = context.getFileStreamPath(fileName);
		if (filecheck.exists()){
			FileInputStream fis = null;
			ObjectInputStream ois = null;
			try {
				fis = context.openFileInput(fileName);
				ois = new ObjectInputStream(fis);
				doc = (ArrayList<HistoryData>) ois.readObject();
				sortHistory();
				System.out.println("data get from sdcard success______ " + doc.size());
			}catch (FileNotFoundException e){
				System.out.println("file not found__________");
				e.printStackTrace();
			}catch(StreamCorruptedException e3){
				System.out.println("Streap corrupted_________");
				e3.printStackTrace();
			}
			catch (IOException e1){
				System.out.println("IO exception_______");
				e1.printStackTrace();
			}catch (ClassNotFoundException e2){
				System.out.println("Class not found___________");
				e2.printStackTrace();
			}finally {
				try {
					// Closing the object stream also closes the file stream beneath it, so the
					// file stream is closed directly only when the object stream was never built.
					if (ois != null) {
						ois.close();
					} else if (fis != null) {
						fis.close();
					}
				} catch (IOException e4) {
					e4.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reloads first so the merge works on the saved list. An entry with the same id keeps its
	 * place and takes the new status, and also the new time unless that is -1; with no match the
	 * entry is appended. Sorting then trims to ten before saving.
	 */
	public void addHistoryItem(HistoryData instance){
		getHisoryData();
		boolean urlMatch=false;
		for (HistoryData o:doc){
			if (instance.getId().equals(o.getId())){
				if (instance.getNanoTime() != -1 ) {
					o.setNanoTime(instance.getNanoTime());
				}
				o.setStatus(instance.getStatus());
				
				urlMatch = true;
				break;
			}
		}
		if (!urlMatch){
			doc.add(instance);
		}
		sortHistory();
		savetoMemory();
	}
	/**
	 * Changes only the in-memory list; savetoMemory must follow for the removal to persist.
	 */
	public void removeHistoryItem(int i){
		doc.remove(i);
	}
	public void savetoMemory(){
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces the file's previous content with the full current list.
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(doc);
			System.out.println("data saved sdcard success______");
		}catch (FileNotFoundException e){
			System.out.println("file not found_________");
			e.printStackTrace();
		}catch (IOException e1){
			System.out.println("IO exception_________");
			e1.printStackTrace();
		}finally {
			try {
				if (oos != null) {
					oos.close();
				} else if (fos != null) {
					fos.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
	}

	public HistoryData getHistoryItem(int i) {
		return doc.get(i);
	}

	public void sortHistory() {
		// Uses HistoryData's own ordering, then keeps the first ten; with 13 entries, indices 12,
		// 11 and 10 are removed.
		Collections.sort(doc);
		if (doc.size() > 10) {
			// trim from the end so no entry past the first 10 is skipped
			for (int i=doc.size()-1;i>=10;i--) {
				doc.remove(i);
			}
		}
	}
	
	public void updateHistory(Activity act) {
			getHisoryData();
			sortHistory();
			rc=0;
			if (doc ==null) {
				return;
			}
			for (HistoryData obj:doc) {
					rc++;
					HttpRequestHander http = new HttpRequestHander(act);
					http.ar=ar;
					http.getDetailsOnly=true;
					// The URL is static on HttpRequestHander, so it is set just before each
					// request; the adapter and the details-only flag go on each new handler.
					HttpRequestHander.url=obj.getUrl();
					try {
						http.getRequestSend();
					} catch (Exception e) {
						System.out.println("^^^^^^^^^^^^^^^^^^^^^");
						e.printStackTrace();
					}
			}
			sortHistory();
			savetoMemory();	
	}

	/**
	 * Counts the entries for which the current updateHistory pass has started a request; it is
	 * reset at the start of each pass and shared by all instances.
	 */
	public static int rc=0;

	public void UpdateCurrentDocumentHistory() {
		HistoryData event = new HistoryData();
		
		event.setId(Document.document.get_id());
		event.setShortId(Document.document.getShortId());
		event.setName(Document.document.getName());
		event.setStatus(Document.document.getState());
		event.setNanoTime(System.nanoTime());
		event.setUrl(HttpRequestHander.url);
		event.setOwner(Document.document.get_ownerId());
		
		// Documents in PUBLISH or DRAFT state, in any letter case, are not recorded; any other
		// state is merged into the saved list.
		if (event.getStatus().equalsIgnoreCase("PUBLISH") || event.getStatus().equalsIgnoreCase("DRAFT") ) {
		} else {
				addHistoryItem(event);
				sortHistory();
				savetoMemory();
		}
	}
}
