/*
 * Gathers one application form into a single object: residence, city and language strings, the
 * principal or principals, agents, chosen and written-in powers, identity document details and
 * payment. Each nested part is its own model class, so filling a form means building those parts
 * and setting them here. Nothing in this class checks or links the parts to each other. Every
 * field is a reference type, so each stays null until it is set.
 */
package com.welrozo.ee.models.ee.forminput;

import com.welrozo.ee.models.ee.forminput.activeagentpower.ActiveAgentPower;

import java.util.List;

/**
 * The content of the application form. Field names are the JSON keys the server reads.
 */
public class Content {
    public String residence;
    public String sendToCity;
    public String language;
    /**
     * The single grantor and the grantors list are kept side by side; nothing here keeps them in
     * step or picks one over the other.
     */
    public Grantor grantor;
    public List<Grantor> grantors;
    public List<Agent> agent;
    /**
     * Each entry carries one section's groups of selected powers, plus the inputs those groups
     * point at by id.
     */
    public List<ActiveAgentPower> active_agentPowers;
    public List<CustomAgentPower> custom_agentPowers;
    public Et_date et_date;
    public String nationality;
    public String idDocType;
    /**
     * Kept apart from the Grantor's passportNo; setting one does not change the other.
     */
    public String passport;
    public String originid;
    /**
     * Vendor, amount and token travel together in one Payment object; amount is a double, so it
     * has no currency of its own.
     */
    public Payment payment;

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getSendToCity() {
        return sendToCity;
    }

    public void setSendToCity(String sendToCity) {
        this.sendToCity = sendToCity;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Grantor getGrantor() {
        return grantor;
    }

    public void setGrantor(Grantor grantor) {
        this.grantor = grantor;
    }

    public List<Grantor> getGrantors() {
        return grantors;
    }

    public void setGrantors(List<Grantor> grantors) {
        this.grantors = grantors;
    }

    public List<Agent> getAgent() {
        return agent;
    }

    public void setAgent(List<Agent> agent) {
        this.agent = agent;
    }

    public List<ActiveAgentPower> getActive_agentPowers() {
        return active_agentPowers;
    }

    public void setActive_agentPowers(List<ActiveAgentPower> active_agentPowers) {
        this.active_agentPowers = active_agentPowers;
    }

    /**
     * No getter is paired with this setter; readers use the public field, as they must also do for
     * originid.
     */
    public void setCustom_agentPowers(List<CustomAgentPower> custom_agentPowers) {
        this.custom_agentPowers = custom_agentPowers;
    }

    public Et_date getEt_date() {
        return et_date;
    }

    public void setEt_date(Et_date et_date) {
        this.et_date = et_date;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getIdDocType() {
        return idDocType;
    }

    public void setIdDocType(String idDocType) {
        this.idDocType = idDocType;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setOriginid(String originid) {
        this.originid = originid;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }
}
