/*
 * Holds an identity-document question: a master list of documents, plus sections and options whose
 * sections refer to those documents by integer id. fillOptions turns each section's id list into
 * document objects drawn from the master list, so it has to run after documents and sections are
 * set and before selections are read. getSelectedIds and mapIdsWithPrincipals read only the
 * top-level sections; the sections inside options are filled but not read by any method here.
 */
package com.welrozo.ee.app.embassy.uistructure.poaVerify;

import com.welrozo.ee.app.embassy.uistructure.UiForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdentityForm extends UiForm {
	private int id;
	private List<IdType> idTypes;
	private String question;

	private List<IdDocument> documents = new ArrayList<>();

	private List<Option> options = new ArrayList<>();

	private List<Section> sections = new ArrayList<>();

	public IdentityForm() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<IdType> getIdTypes() {
		return idTypes;
	}

	public void setIdTypes(List<IdType> idTypes) {
		this.idTypes = idTypes;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public List<IdDocument> getDocuments() {
		return documents;
	}

	public void setDocuments(List<IdDocument> documents) {
		this.documents = documents;
	}

	public List<Option> getOptions() {
		return options;
	}

	public void setOptions(List<Option> options) {
		this.options = options;
	}

	/**
	 * Top-level sections are filled first, then the sections inside each option; a null sections
	 * list or an option without sections is skipped, but a null options list ends the method.
	 */
	public void fillOptions() {

		if (getSections() != null) {
			for (Section section : getSections()) {
				section.setIdDocuments(getPoaIdsbyIdList(section.getDocuments()));
			}
		}

		if (getOptions() == null) return;
		for (Option option : getOptions()) {
			if (option.getSections() == null) continue;
			for (Section section : option.getSections()) {
				section.setIdDocuments(getPoaIdsbyIdList(section.getDocuments()));
			}
		}
	}

	/**
	 * Linear scan that returns the first document whose id matches, or null when none does.
	 */
	public IdDocument getPoaIdById(int id) {
		for (IdDocument doc : getDocuments()) {
			if (doc.getId() == id) return doc;
		}
		return null;
	}

	/**
	 * Keeps the order of the ids, drops ids with no matching document and repeats a document when
	 * its id repeats; each kept entry is the result of cloneNew, not the master list's object. For
	 * ids [3, 9] where only 3 exists, the result has one element.
	 */
	public List<IdDocument> getPoaIdsbyIdList(List<Integer> ids) {
		List<IdDocument> ids_list = new ArrayList<>();
		for (Integer id : ids) {
			IdDocument poaId = getPoaIdById(id);
			if (poaId != null) ids_list.add(poaId.cloneNew());
		}
		return ids_list;
	}


	public List<Section> getSections() {
		return sections;
	}

	public void setSections(List<Section> sections) {
		this.sections = sections;
	}

	public List<IdDocument> getSelectedIds() {
		List<IdDocument> docs = new ArrayList<>();
		if (getSections() == null) return docs;

		for (Section sec : getSections()) {
			for (IdDocument selId : sec.getIdDocuments()) {
				if (selId.isSelected()) docs.add(selId);
			}
		}
		return docs;
	}

	/**
	 * One form receives the selections of every section, several forms are paired with sections by
	 * position, and an empty list returns null.
	 */
	public Map<UiForm, List<IdDocument>> mapIdsWithPrincipals(List<UiForm> uiForms) {

		if (uiForms.size() == 1) {
			UiForm uiForm = uiForms.get(0);
			return mapIdDocumentsWithSinglePrincipal(uiForm);

		} else if (uiForms.size() > 1) {
			return mapIdDocumentsWithMultiplePrincipals(uiForms);
		}

		return null;
	}

	private Map<UiForm, List<IdDocument>> mapIdDocumentsWithMultiplePrincipals(List<UiForm> uiForms) {

		Map<UiForm, List<IdDocument>> mapped = new HashMap<>();

		List<Section> sections0 = new ArrayList<>();
		sections0.addAll(getSections());

		// Forms past the number of sections get no entry: with three forms and two sections, only
		// the first two forms appear in the map.
		for (int i = 0; i < uiForms.size(); i++) {
			if (i < sections0.size()) {
				mapped.put(uiForms.get(i), sections0.get(i).getSelectedPoaIds());
			}
		}

		return mapped;
	}

	private Map<UiForm, List<IdDocument>> mapIdDocumentsWithSinglePrincipal(UiForm mainUiForm) {

		Map<UiForm, List<IdDocument>> mapped = new HashMap<>();

		List<IdDocument> docs = new ArrayList<>();
		for (Section s : getSections()) {
			docs.addAll(s.getSelectedPoaIds());
		}
		mapped.put(mainUiForm, docs);

		return mapped;
	}

}
