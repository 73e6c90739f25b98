/*
 * Holds what was read from an identity document's chip: the MRZ fields copied from a DG1 file,
 * flags for which chip protocols were supported and passed, security-object details, and the raw
 * encoded bytes of data groups 1 to 15 and the SOD. The constructor fills only the MRZ fields.
 * Every other field starts at its Java default, except the two BAC flags, which start true, and is
 * filled afterwards through the public fields or the setters. The three report methods read only
 * the get/is accessors, so each report reflects the values set at the moment of the call. The same
 * type is the success payload of NFCTagReadingListener.
 */
package com.norrilin.acuantmobilesdk.models;

import com.norrilin.acuantmobilesdk.internal.imaging2.ImageDecoder;

import java.io.Serializable;
import java.util.Map;

import net.sf.scuba.data.Gender;

import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.icao.DG1File;

public class NFCData implements Serializable {

    /**
     * MRZ values are copied once in the constructor. The two dates pass through
     * ImageDecoder.formatDate, and the rest are stored exactly as MRZInfo returns them.
     */
    public String DateOfBirth;
    public String DateOfExpiry;
    public String DocumentCode;
    public String IssuingState;
    public String DocumentNumber;
    public String Nationality;
    public String OptionalData1;
    public String OptionalData2;
    public String PersonalNumber;
    public String PrimaryIdentifier;
    public String SecondaryIdentifier;
    /**
     * Holds the int that MRZInfo.getDocumentType returns, unchanged.
     */
    public int DocumentType;
    public Gender Gender;

    /**
     * Only the BAC pair starts true; the other six flags start false until set. A fresh instance
     * therefore reports BAC as succeeded and supported, and CA, AA and TA as failed and
     * unsupported.
     */
    public boolean bacSupported=true, bacAunthenticated=true, caSupported, caAunthenticated, taSupported, taAunthenticated, aaSupported, aaAunthenticated;
    /**
     * Neither flag is read by the three report methods below; they are reached only through their
     * own accessors.
     */
    public boolean authenticDataGroupHashes, authenticDocSignature;
    /**
     * Kept alongside SODEncoded, but nothing in this class derives one from the other, so each
     * must be set on its own.
     */
    public SODFile sodFile;
    public String digestAlgorithm;
    public String signatureAlgorithm;
    public String ldsVersion;
    /**
     * Keyed by Integer. setDataGroupHashes stores the map reference it is given, not a copy.
     */
    public Map<Integer, byte[]> dataGroupHashes;
    public String docSignerValidity;

    /**
     * Every encoded array stays null until its setter runs. The constructor fills none of them,
     * not even dg1Encoded, although it reads a DG1File.
     */
    public byte[] dg1Encoded, dg2Encoded, dg3Encoded, dg4Encoded, dg5Encoded, dg6Encoded;

    public byte[] dg7Encoded, dg8Encoded, dg9Encoded, dg10Encoded, dg11Encoded, dg12Encoded, dg13Encoded, dg14Encoded, dg15Encoded;

    public byte[] SODEncoded;

    /**
     * dg1File and its MRZ info must be non-null, because getMRZInfo is dereferenced for each field
     * with no check.
     */
    public NFCData(DG1File dg1File)
    {
        DateOfBirth = ImageDecoder.formatDate(dg1File.getMRZInfo().getDateOfBirth());
        DateOfExpiry = ImageDecoder.formatDate(dg1File.getMRZInfo().getDateOfExpiry());
        DocumentCode = dg1File.getMRZInfo().getDocumentCode();
        IssuingState = dg1File.getMRZInfo().getIssuingState();
        DocumentNumber = dg1File.getMRZInfo().getDocumentNumber();
        Nationality = dg1File.getMRZInfo().getNationality();
        OptionalData1 = dg1File.getMRZInfo().getOptionalData1();
        OptionalData2 = dg1File.getMRZInfo().getOptionalData2();
        PersonalNumber = dg1File.getMRZInfo().getPersonalNumber();
        PrimaryIdentifier = dg1File.getMRZInfo().getPrimaryIdentifier();
        SecondaryIdentifier = dg1File.getMRZInfo().getSecondaryIdentifier();
        DocumentType = dg1File.getMRZInfo().getDocumentType();
        Gender = dg1File.getMRZInfo().getGender();
    }

    /**
     * Builds a newline-separated report of the thirteen MRZ fields, then four authentication
     * lines, with no trailing newline. A null field prints as the text null because of string
     * concatenation.
     */
    public String CardDetailsString()
    {
        String status = "DateOfBirth :" + getDateOfBirth();
        status += "\nDateOfExpiry :" + getDateOfExpiry();
        status += "\nDocumentCode :" + getDocumentCode();
        status += "\nIssuingState :" + getIssuingState();
        status += "\nDocumentNumber :" + getDocumentNumber();
        status += "\nNationality :" + getNationality();
        status += "\nOptionalData1 :" + getOptionalData1();
        status += "\nOptionalData2 :" + getOptionalData2();
        status += "\nPersonalNumber :" + getPersonalNumber();
        status += "\nPrimaryIdentifier :" + getPrimaryIdentifier();
        status += "\nSecondaryIdentifier :" + getSecondaryIdentifier();
        status += "\nDocumentType :" + getDocumentType();
        status += "\nGender :" + getGender();


        // Each line checks only the authenticated flag, never the supported one, so an unsupported
        // method is reported as failed. The order here is BAC, CA, AA, TA, unlike the BAC, AA, CA,
        // TA order of the two methods below.
        if(bacAunthenticated) status += "\nBAC Authentication succeeded.";
        else status += "\nBAC Authentication failed.";

        if(caAunthenticated) status += "\nChip Authentication succeeded.";
        else status += "\nChip Authentication failed.";

        if(aaAunthenticated) status += "\nActive Authentication succeeded.";
        else status += "\nActive Authentication failed.";

        if(taAunthenticated) status += "\nTerminal Authentication succeeded.";
        else status += "\nTerminal Authentication failed.";

        return status;
    }

    /**
     * Lists the unsupported methods in the order BAC, AA, CA, TA, comma-separated with no spaces,
     * and returns an empty string when all four are supported. Example: with BAC and CA supported
     * and AA and TA not, the result is AA,TA.
     */
    public String notSupportedMethodsString()
    {
        String status = "";

        if (!isBacSupported()) {
            status += "BAC";
        }
        if (!isAaSupported()) {
            // The empty-string test decides whether a separator is needed, so the list never
            // starts with a comma.
            if(status.equals("")) status += "AA";
            else status += ",AA";
        }
        if (!isCaSupported()) {
            if(status.equals("")) status += "CA";
            else status += ",CA";
        }
        if (!isTaSupported()) {
            if(status.equals("")) status += "TA";
            else status += ",TA";
        }

        return status;
    }

    /**
     * Returns None as soon as BAC is unsupported, whatever the other three flags say. Otherwise it
     * starts with BAC and appends ,AA then ,CA then ,TA for each one that is supported. Example:
     * BAC and TA supported gives BAC,TA, while AA supported without BAC gives None.
     */
    public String supportedMethodsString()
    {
        String status ="";

        if (isBacSupported()) {
            status = "BAC";
        }
        else
        {
            status = "None";
            return status;
        }
        if (isAaSupported()) {
            status += ",AA";
        }
        if (isCaSupported()) {
            status += ",CA";
        }
        if (isTaSupported()) {
            status += ",TA";
        }

        return status;
    }

    public boolean isBacSupported() {
        return bacSupported;
    }

    public void setBacSupported(boolean bacSupported) {
        this.bacSupported = bacSupported;
    }

    public boolean isCaSupported() {
        return caSupported;
    }

    public void setCaSupported(boolean caSupported) {
        this.caSupported = caSupported;
    }

    public boolean isTaSupported() {
        return taSupported;
    }

    public void setTaSupported(boolean taSupported) {
        this.taSupported = taSupported;
    }

    public boolean isAaSupported() {
        return aaSupported;
    }

    public void setAaSupported(boolean aaSupported) {
        this.aaSupported = aaSupported;
    }

    public boolean isBacAunthenticated() {
        return bacAunthenticated;
    }

    public void setBacAunthenticated(boolean bacAunthenticated) {
        this.bacAunthenticated = bacAunthenticated;
    }

    public boolean isCaAunthenticated() {
        return caAunthenticated;
    }

    public void setCaAunthenticated(boolean caAunthenticated) {
        this.caAunthenticated = caAunthenticated;
    }

    public boolean isTaAunthenticated() {
        return taAunthenticated;
    }

    public void setTaAunthenticated(boolean taAunthenticated) {
        this.taAunthenticated = taAunthenticated;
    }

    public boolean isAaAunthenticated() {
        return aaAunthenticated;
    }

    public void setAaAunthenticated(boolean aaAunthenticated) {
        this.aaAunthenticated = aaAunthenticated;
    }

    public boolean isAuthenticDocSignature() {
        return authenticDocSignature;
    }

    public void setAuthenticDocSignature(boolean authenticDocSignature) {
        this.authenticDocSignature = authenticDocSignature;
    }

    public SODFile getSodFile() {
        return sodFile;
    }

    public void setSodFile(SODFile sodFile) {
        this.sodFile = sodFile;
    }

    public String getDigestAlgorithm() {
        return digestAlgorithm;
    }

    public void setDigestAlgorithm(String digestAlgorithm) {
        this.digestAlgorithm = digestAlgorithm;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public String getLdsVersion() {
        return ldsVersion;
    }

    public void setLdsVersion(String ldsVersion) {
        this.ldsVersion = ldsVersion;
    }

    public Map<Integer, byte[]> getDataGroupHashes() {
        return dataGroupHashes;
    }

    public void setDataGroupHashes(Map<Integer, byte[]> dataGroupHashes) {
        this.dataGroupHashes = dataGroupHashes;
    }

    public String getDocSignerValidity() {
        return docSignerValidity;
    }

    public void setDocSignerValidity(String docSignerValidity) {
        this.docSignerValidity = docSignerValidity;
    }

    public byte[] getSODEncoded() {
        return SODEncoded;
    }

    /**
     * Stores the array reference as given, not a copy; each dg setter below does the same.
     */
    public void setSODEncoded(byte[] SODEncoded) {
        this.SODEncoded = SODEncoded;
    }

    public byte[] getDg1Encoded() {
        return dg1Encoded;
    }

    public void setDg1Encoded(byte[] dg1Encoded) {
        this.dg1Encoded = dg1Encoded;
    }

    public byte[] getDg2Encoded() {
        return dg2Encoded;
    }

    public void setDg2Encoded(byte[] dg2Encoded) {
        this.dg2Encoded = dg2Encoded;
    }

    public byte[] getDg3Encoded() {
        return dg3Encoded;
    }

    public void setDg3Encoded(byte[] dg3Encoded) {
        this.dg3Encoded = dg3Encoded;
    }

    public byte[] getDg4Encoded() {
        return dg4Encoded;
    }

    public void setDg4Encoded(byte[] dg4Encoded) {
        this.dg4Encoded = dg4Encoded;
    }

    public byte[] getDg5Encoded() {
        return dg5Encoded;
    }

    public void setDg5Encoded(byte[] dg5Encoded) {
        this.dg5Encoded = dg5Encoded;
    }

    public byte[] getDg6Encoded() {
        return dg6Encoded;
    }

    public void setDg6Encoded(byte[] dg6Encoded) {
        this.dg6Encoded = dg6Encoded;
    }

    public byte[] getDg7Encoded() {
        return dg7Encoded;
    }

    public void setDg7Encoded(byte[] dg7Encoded) {
        this.dg7Encoded = dg7Encoded;
    }

    public byte[] getDg8Encoded() {
        return dg8Encoded;
    }

    public void setDg8Encoded(byte[] dg8Encoded) {
        this.dg8Encoded = dg8Encoded;
    }

    public byte[] getDg9Encoded() {
        return dg9Encoded;
    }

    public void setDg9Encoded(byte[] dg9Encoded) {
        this.dg9Encoded = dg9Encoded;
    }

    public byte[] getDg10Encoded() {
        return dg10Encoded;
    }

    public void setDg10Encoded(byte[] dg10Encoded) {
        this.dg10Encoded = dg10Encoded;
    }

    public byte[] getDg11Encoded() {
        return dg11Encoded;
    }

    public void setDg11Encoded(byte[] dg11Encoded) {
        this.dg11Encoded = dg11Encoded;
    }

    public byte[] getDg12Encoded() {
        return dg12Encoded;
    }

    public void setDg12Encoded(byte[] dg12Encoded) {
        this.dg12Encoded = dg12Encoded;
    }

    public byte[] getDg13Encoded() {
        return dg13Encoded;
    }

    public void setDg13Encoded(byte[] dg13Encoded) {
        this.dg13Encoded = dg13Encoded;
    }

    public byte[] getDg14Encoded() {
        return dg14Encoded;
    }

    public void setDg14Encoded(byte[] dg14Encoded) {
        this.dg14Encoded = dg14Encoded;
    }

    public byte[] getDg15Encoded() {
        return dg15Encoded;
    }

    public void setDg15Encoded(byte[] dg15Encoded) {
        this.dg15Encoded = dg15Encoded;
    }

    public boolean isAuthenticDataGroupHashes() {
        return authenticDataGroupHashes;
    }

    public void setAuthenticDataGroupHashes(boolean authenticDataGroupHashes) {
        this.authenticDataGroupHashes = authenticDataGroupHashes;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public String getDateOfExpiry() {
        return DateOfExpiry;
    }

    public void setDateOfExpiry(String dateOfExpiry) {
        DateOfExpiry = dateOfExpiry;
    }

    public String getDocumentCode() {
        return DocumentCode;
    }

    public void setDocumentCode(String documentCode) {
        DocumentCode = documentCode;
    }

    public String getIssuingState() {
        return IssuingState;
    }

    public void setIssuingState(String issuingState) {
        IssuingState = issuingState;
    }

    public String getDocumentNumber() {
        return DocumentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        DocumentNumber = documentNumber;
    }

    public String getNationality() {
        return Nationality;
    }

    public void setNationality(String nationality) {
        Nationality = nationality;
    }

    public String getOptionalData1() {
        return OptionalData1;
    }

    public void setOptionalData1(String optionalData1) {
        OptionalData1 = optionalData1;
    }

    public String getOptionalData2() {
        return OptionalData2;
    }

    public void setOptionalData2(String optionalData2) {
        OptionalData2 = optionalData2;
    }

    public String getPersonalNumber() {
        return PersonalNumber;
    }

    public void setPersonalNumber(String personalNumber) {
        PersonalNumber = personalNumber;
    }

    public String getPrimaryIdentifier() {
        return PrimaryIdentifier;
    }

    public void setPrimaryIdentifier(String primaryIdentifier) {
        PrimaryIdentifier = primaryIdentifier;
    }

    public String getSecondaryIdentifier() {
        return SecondaryIdentifier;
    }

    public void setSecondaryIdentifier(String secondaryIdentifier) {
        SecondaryIdentifier = secondaryIdentifier;
    }

    public int getDocumentType() {
        return DocumentType;
    }

    public void setDocumentType(int documentType) {
        DocumentType = documentType;
    }

    public Gender getGender() {
        return Gender;
    }

    public void setGender(Gender gender) {
        Gender = gender;
    }
}
