/*
 * Matches the selected identity documents to groups of form fields and writes each document's
 * images and names into its group. mapFieldsWithSelectedIds runs first: it splits the fields into
 * groups by a "DOC_n" prompt prefix, one group per selected document, then pairs each document
 * with an unused group. fillData then copies image paths and names into the paired fields, and
 * updateFillStatus marks any image field still unfilled as uploaded. The three maps carry the
 * state between these calls, and clear replaces them.
 */
package com.welrozo.ee.app.embassy.util;

import android.util.Log;

import com.welrozo.ee.app.embassy.uistructure.poaVerify.IdDocument;
import com.welrozo.signmodule.app.docProcess.FieldData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IdDocFiller {
	private final String TAG = "IdDocFiller";
	public Map<IdDocument, List<FieldData>> idFieldMap = new HashMap<>();
	/**
	 * Insertion-ordered, so the group lookups below walk DOC_1, DOC_2 and so on in order.
	 */
	public Map<String, List<FieldData>> fieldMap = new LinkedHashMap<>();
	public Map<String, IdDocument> usedFieldGroups = new HashMap<>();

	public void fillData() {
		for (Map.Entry<IdDocument, List<FieldData>> entry : idFieldMap.entrySet()) {
			IdDocument idDoc = entry.getKey();
			List<FieldData> fieldData = entry.getValue();

			for (FieldData fd : fieldData) {
				// Image prompts with "_F" take the front image; "_B" takes the back image when the
				// document has one, and otherwise the field is marked as uploaded so it needs no
				// image.
				if (fd.getType().equalsIgnoreCase("image")) {
					if (fd.getPrompt().contains("_F")) {

						fd.setPhotoidPath(idDoc.getFrontImagePath());
						fd.setFillStatus(true);

					} else if (idDoc.isBack() && fd.getPrompt().contains("_B")) {

						fd.setPhotoidPath(idDoc.getBackImagePath());
						fd.setFillStatus(true);

					} else if (!idDoc.isBack() && fd.getPrompt().contains("_B")) {

						fd.setUploadError(false);
						fd.setUploadSuccess(true);
						fd.setUploading(false);
					}
				}
				// Text prompts get the document name, with " Front" or " Back" appended for the
				// front- and back-name fields.
				if (fd.getType().equalsIgnoreCase("text")) {
					if (fd.getPrompt().contains("_F_NAME")) {

						fd.setUserData(idDoc.getName() + " Front");
						fd.setFillStatus(true);

					} else if (fd.getPrompt().contains("_B_NAME")) {

						fd.setUserData(idDoc.getName() + " Back");
						fd.setFillStatus(true);

					} else if (fd.getPrompt().contains("_TITLE")) {

						fd.setUserData(idDoc.getName());
						fd.setFillStatus(true);
					}
				}
			}

		}
	}

	public void updateFillStatus() {
		Iterator<Map.Entry<String, List<FieldData>>> iterator = fieldMap.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<String, List<FieldData>> entry = iterator.next();
			List<FieldData> fieldData = entry.getValue();

			// Only fields that fillData left unfilled are touched, and among those only image
			// fields are changed.
			for (FieldData fd : fieldData) {
				if (fd.isFillStatus()) continue;

				if (fd.getType().equalsIgnoreCase("image")) {

					fd.setUploadError(false);
					fd.setUploadSuccess(true);
					fd.setUploading(false);
				}
				if (fd.getType().equalsIgnoreCase("text")) {
				}
			}
		}
	}

	public void mapFieldsWithSelectedIds(List<FieldData> fieldData, List<IdDocument> selectedIdDocList) {
		if (fieldData == null) return;
		if (selectedIdDocList == null) return;

		// Prefixes count from 1, so the first selected document yields group DOC_1; matching
		// ignores case and only checks that the prompt contains the prefix.
		int index = 1;
		for (IdDocument entity : selectedIdDocList) {
			String prefix = getFieldPrefix(index);

			List<FieldData> filtered = new ArrayList<>();
			for (FieldData fd : fieldData) {

				Log.d(TAG, "Name : "+fd.getPrompt()+" prefix: "+prefix);
				if (fd.getPrompt().toLowerCase().contains(prefix.toLowerCase())) {
					filtered.add(fd);
					Log.d(TAG, "added to : " + prefix+" filed : "+fd.getFieldPosition());
				}else{
					Log.e(TAG, "Not added to : " + prefix);
				}
			}

			fieldMap.put(prefix, filtered);
			Log.e(TAG, "mapFieldsWithSelectedIds  prefix : " + prefix + " size : " + filtered.size());

			index++;
		}

		// Groups are handed out in index order, preferring a group whose sides match the document.
		// When groups run out, the remaining documents get none.
		for (IdDocument entity : selectedIdDocList) {
			// For example, with documents A (two-sided) then B (one-sided), and DOC_1 front-only
			// and DOC_2 front-and-back, A gets DOC_2 and B gets DOC_1; if nothing of the right
			// kind is left, the first unused group of any kind is taken.
			Map.Entry<String, List<FieldData>> selectedEntry = entity.isBack()
					? getBothSideFieldGroup() : getSingleSideFieldGroup();
			if (selectedEntry == null) selectedEntry = getFieldGroup();
			Log.e(TAG,  " idDocument : "+entity.getName()+" is back need : "+entity.isBack());

			if (selectedEntry != null) {
                Log.e(TAG, "entry Key: " + selectedEntry.getKey());

				idFieldMap.put(entity, selectedEntry.getValue());
				usedFieldGroups.put(selectedEntry.getKey(), entity);

				Log.d(TAG, "selected entry is used ...");
			}else{
				Log.e(TAG,"selected entry is null. no entry available");
			}
		}
	}

	public Map.Entry<String, List<FieldData>> getFieldGroup() {

		for (Map.Entry<String, List<FieldData>> entry : fieldMap.entrySet()) {
			if (isUsed(entry.getKey())) {
				continue;
			} else {
				return entry;
			}
		}
		return null;
	}

	public Map.Entry<String, List<FieldData>> getSingleSideFieldGroup() {

		for (Map.Entry<String, List<FieldData>> entry : fieldMap.entrySet()) {
			if (isUsed(entry.getKey())) {
				continue;
			} else if (!hasBack(entry)) {
				return entry;
			}
		}
		return null;
	}

	public Map.Entry<String, List<FieldData>> getBothSideFieldGroup() {

		for (Map.Entry<String, List<FieldData>> entry : fieldMap.entrySet()) {
			if (isUsed(entry.getKey())) {
				continue;
			} else if (hasBack(entry)) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * True when some image field's prompt contains the group key plus "_B", for example "DOC_2_B".
	 */
	private boolean hasBack(Map.Entry<String, List<FieldData>> entry) {

		for (FieldData fd : entry.getValue()) {
			if (fd.getPrompt().contains(entry.getKey() + "_B")
					&& fd.getType().equalsIgnoreCase("image")) {
				return true;
			}
		}
		return false;
	}

	public boolean isUsed(String key) {
		if (usedFieldGroups.entrySet().size() == 0) return false;
		return usedFieldGroups.containsKey(key);
	}

	private String getFieldPrefix(int index) {
		return "DOC_" + index;
	}

	/**
	 * Replaces the maps instead of emptying them, so a map obtained earlier from getIdFieldMap
	 * keeps its old contents.
	 */
	public void clear() {
		idFieldMap = new HashMap<>();
		fieldMap = new LinkedHashMap<>();
		usedFieldGroups = new HashMap<>();
	}

	public Map<IdDocument, List<FieldData>> getIdFieldMap() {
		return idFieldMap;
	}
}
