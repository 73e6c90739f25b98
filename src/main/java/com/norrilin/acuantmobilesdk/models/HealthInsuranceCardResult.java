/*
 * Builds a health insurance card result from a JSON response string through the one static
 * factory; the private constructor means callers cannot create one any other way. Single card
 * values are read key by key through ResponseUtils.optString. Five list entries (addresses,
 * telephones, emails, web addresses and plan codes) are flattened into comma-separated strings.
 * The two card images are decoded from strings in the response when present. A JSONException from
 * the parse does not discard the object: it is returned as filled so far, marked with an
 * invalid-JSON error.
 */
package com.norrilin.acuantmobilesdk.models;

import android.graphics.Bitmap;

import com.norrilin.acuantmobilesdk.ErrorCodes;
import com.norrilin.acuantmobilesdk.internal.auth.ResponseUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthInsuranceCardResult extends ImageProcessingResult {

    /**
     * Fields city through webAddress are built by joining list entries with ", ". The fields
     * before them hold single values read by key, and instanceID is copied from the caller rather
     * than from the JSON.
     */
    public String instanceID, copayEr, copayOv, copaySp, copayUc, coverage, contractCode, dateOfBirth,
            deductible, effectiveDate, employer, expirationDate, firstName, groupName,
            groupNumber, issuerNumber, lastName, memberId, memberName, middlename, namePrefix,
            nameSuffix, other, payerId, planAdmin, planProvider, planType, rxBin, rxGroup, rxId,
            rxPcn, city, fullAddress, state, street, zip, planCode, phoneNumber, email, webAddress,
            transactionId;
    /**
     * Each is set only when the response yields a non-null image string for its key; otherwise it
     * stays null.
     */
    public Bitmap frontImage, backImage;

    /**
     * Keys for the top-level single values; JSONObject lookups are case-sensitive, so the response
     * must match this spelling exactly.
     */
    private static final String kCardCopayErKey = "CopayEr";
    private static final String kCardCopayOvKey = "CopayOv";
    private static final String kCardCopaySpKey = "CopaySp";
    private static final String kCardCopayUcKey = "CopayUc";
    private static final String kCardCoverageKey = "Coverage";
    private static final String kCardContractCodeKey = "ContractCode";
    private static final String kCardDateOfBirthKey = "DateOfBirth";
    private static final String kCardDeductibleKey = "Deductible";
    private static final String kCardEffectiveDateKey = "EffectiveDate";
    private static final String kCardEmployerKey = "Employer";
    private static final String kCardExpirationDateKey = "ExpirationDate";
    private static final String kCardFirstNameKey = "FirstName";
    private static final String kCardGroupNameKey = "GroupName";
    private static final String kCardGroupNumberKey = "GroupNumber";
    private static final String kCardIssuerNumberKey = "IssuerNumber";
    private static final String kCardLastNameKey = "LastName";
    private static final String kCardMemberIdKey = "MemberId";
    private static final String kCardMemberNameKey = "MemberName";
    private static final String kCardMiddlenameKey = "MiddleName";
    private static final String kCardNamePrefixKey = "NamePrefix";
    private static final String kCardNameSuffixKey = "NameSuffix";
    private static final String kCardOtherKey = "Other";
    private static final String kCardPayerIdKey = "PayerId";
    private static final String kCardPlanAdminKey = "PlanAdmin";
    private static final String kCardPlanProviderKey = "PlanProvider";
    private static final String kCardPlanTypeKey = "PlanType";
    private static final String kCardRxBinKey = "RxBin";
    private static final String kCardRxGroupKey = "RxGroup";
    private static final String kCardRxIdKey = "RxId";
    private static final String kCardRxPcnKey = "RxPcn";
    /**
     * These five keys are looked up inside each object of the ListAddress array, not at the top
     * level of the response.
     */
    private static final String kCardCityKey = "City";
    private static final String kCardFullAddressKey = "FullAddress";
    private static final String kCardStateKey = "State";
    private static final String kCardStreetKey = "Street";
    private static final String kCardZipKey = "Zip";
    /**
     * Top-level array keys; for every one of these arrays except ListAddress, each element is read
     * only through its "Value" entry.
     */
    private static final String kCardListPhoneKey = "ListTelephone";
    private static final String kCardListEmailkey = "ListEmail";
    private static final String kCardListWebKey = "ListWeb";
    private static final String kCardListAddressKey = "ListAddress";
    private static final String kCardListPlanCodeWebKey = "ListPlanCode";
    /**
     * Top-level keys whose string values are decoded into the front and back bitmaps.
     */
    private static final String kCardFrontImageKey = "FrontImage";
    private static final String kCardBackImageKey = "BackImage";

    /**
     * Private so that instances come only from initWithJsonString.
     */
    private HealthInsuranceCardResult() {
    }

    /**
     * Constructs a HealthInsuranceCardResult object based on provided parameters
     *
     * @param jsonString Server's response as a json string
     * @param instanceID  instance id stored in the result
     * @return HealthInsuranceCardResult object
     */
    public static HealthInsuranceCardResult initWithJsonString(String jsonString, String instanceID) {
        HealthInsuranceCardResult result = null;
        try {
            // Created before parsing, and this allocation cannot throw JSONException, so the catch
            // block always has a non-null object to attach the error to; a malformed jsonString
            // therefore yields an empty result with an error, not null.
            result = new HealthInsuranceCardResult();
            JSONObject json = new JSONObject(jsonString);
            // instanceID comes from the argument, not from the JSON.
            result.instanceID = instanceID;
            result.copayEr = ResponseUtils.optString(json, kCardCopayErKey);
            result.copayOv = ResponseUtils.optString(json, kCardCopayOvKey);
            result.copaySp = ResponseUtils.optString(json, kCardCopaySpKey);
            result.copayUc = ResponseUtils.optString(json, kCardCopayUcKey);
            result.coverage = ResponseUtils.optString(json, kCardCoverageKey);
            result.contractCode = ResponseUtils.optString(json, kCardContractCodeKey);
            result.dateOfBirth = ResponseUtils.optString(json, kCardDateOfBirthKey);
            result.deductible = ResponseUtils.optString(json, kCardDeductibleKey);
            result.effectiveDate = ResponseUtils.optString(json, kCardEffectiveDateKey);
            result.employer = ResponseUtils.optString(json, kCardEmployerKey);
            result.expirationDate = ResponseUtils.optString(json, kCardExpirationDateKey);
            result.firstName = ResponseUtils.optString(json, kCardFirstNameKey);
            result.groupName = ResponseUtils.optString(json, kCardGroupNameKey);
            result.groupNumber = ResponseUtils.optString(json, kCardGroupNumberKey);
            result.issuerNumber = ResponseUtils.optString(json, kCardIssuerNumberKey);
            result.lastName = ResponseUtils.optString(json, kCardLastNameKey);
            result.memberId = ResponseUtils.optString(json, kCardMemberIdKey);
            result.memberName = ResponseUtils.optString(json, kCardMemberNameKey);
            result.middlename = ResponseUtils.optString(json, kCardMiddlenameKey);
            result.namePrefix = ResponseUtils.optString(json, kCardNamePrefixKey);
            result.nameSuffix = ResponseUtils.optString(json, kCardNameSuffixKey);
            result.other = ResponseUtils.optString(json, kCardOtherKey);
            result.payerId = ResponseUtils.optString(json, kCardPayerIdKey);
            result.planAdmin = ResponseUtils.optString(json, kCardPlanAdminKey);
            result.planProvider = ResponseUtils.optString(json, kCardPlanProviderKey);
            result.planType = ResponseUtils.optString(json, kCardPlanTypeKey);
            result.rxBin = ResponseUtils.optString(json, kCardRxBinKey);
            result.rxGroup = ResponseUtils.optString(json, kCardRxGroupKey);
            result.rxId = ResponseUtils.optString(json, kCardRxIdKey);
            result.rxPcn = ResponseUtils.optString(json, kCardRxPcnKey);
            // The nine joined fields start as empty strings because the loops below test length()
            // == 0 to decide whether a value is the first (assigned as is) or a later one
            // (appended after ", "); a null start would throw on that test.
            result.city = "";
            result.fullAddress = "";
            result.state = "";
            result.street = "";
            result.zip = "";
            result.planCode = "";
            result.phoneNumber = "";
            result.email = "";
            result.webAddress = "";
            // Each ListAddress element is an object whose keys are matched against City,
            // FullAddress, State, Street and Zip, and other keys are ignored; for
            // [{City:"A",Zip:"1"},{City:"B"}] this gives city "A, B" and zip "1".
            JSONArray array = ResponseUtils.tryGetJSONArray(json, kCardListAddressKey);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject jsonFront = null;
                try {
                    // Each element is turned back into text and parsed again into its own
                    // JSONObject before its keys are walked.
                    jsonFront = new JSONObject(array.get(i).toString());
                } catch (JSONException e) {
                }
                // A JSONObject holds each key at most once, so for any one field the joined text
                // follows array index order; key order within an element does not matter.
                Iterator<?> keys = jsonFront.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    String value = null;
                    try {
                        // Android's getString converts non-string values to text, so a numeric Zip
                        // of 12345 is joined as "12345".
                        value = jsonFront.getString(key);
                    } catch (JSONException e) {
                    }
                    // The five checks are separate ifs rather than else-ifs, but a key can equal
                    // at most one constant, so each entry updates at most one field.
                    if (key.equals(kCardCityKey)) {
                        if (result.city.length() == 0) {
                            result.city = value;
                        } else {
                            result.city += ", " + value;
                        }
                    }
                    if (key.equals(kCardFullAddressKey)) {
                        if (result.fullAddress.length() == 0) {
                            result.fullAddress = value;
                        } else {
                            result.fullAddress += ", " + value;
                        }
                    }
                    if (key.equals(kCardStateKey)) {
                        if (result.state.length() == 0) {
                            result.state = value;
                        } else {
                            result.state += ", " + value;
                        }
                    }
                    if (key.equals(kCardStreetKey)) {
                        if (result.street.length() == 0) {
                            result.street = value;
                        } else {
                            result.street += ", " + value;
                        }
                    }
                    if (key.equals(kCardZipKey)) {
                        if (result.zip.length() == 0) {
                            result.zip = value;
                        } else {
                            result.zip += ", " + value;
                        }
                    }
                }
            }
            // The telephone, email, web and plan-code arrays share one shape: each element's
            // "Value" entry is joined in array order, so [{Value:"a"},{Value:"b"}] gives
            // phoneNumber "a, b", and other keys in the element are skipped.
            array = ResponseUtils.tryGetJSONArray(json, kCardListPhoneKey);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject jsonFront = null;
                try {
                    jsonFront = new JSONObject(array.get(i).toString());
                } catch (JSONException e) {
                }
                Iterator<?> keys = jsonFront.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    String value = null;
                    try {
                        value = jsonFront.getString(key);
                    } catch (JSONException e) {
                    }
                    if (key.equals("Value")) {
                        if (result.phoneNumber.length() == 0) {
                            result.phoneNumber = value;
                        } else {
                            result.phoneNumber += ", " + value;
                        }
                    }
                }
            }
            // Same pattern as the telephone loop, joining each element's "Value" into email.
            array = ResponseUtils.tryGetJSONArray(json, kCardListEmailkey);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject jsonFront = null;
                try {
                    jsonFront = new JSONObject(array.get(i).toString());
                } catch (JSONException e) {
                }
                Iterator<?> keys = jsonFront.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    String value = null;
                    try {
                        value = jsonFront.getString(key);
                    } catch (JSONException e) {
                    }
                    if (key.equals("Value")) {
                        if (result.email.length() == 0) {
                            result.email = value;
                        } else {
                            result.email += ", " + value;
                        }
                    }
                }
            }
            // Same pattern, joining each element's "Value" into webAddress.
            array = ResponseUtils.tryGetJSONArray(json, kCardListWebKey);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject jsonFront = null;
                try {
                    jsonFront = new JSONObject(array.get(i).toString());
                } catch (JSONException e) {
                }
                Iterator<?> keys = jsonFront.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    String value = null;
                    try {
                        value = jsonFront.getString(key);
                    } catch (JSONException e) {
                    }
                    if (key.equals("Value")) {
                        if (result.webAddress.length() == 0) {
                            result.webAddress = value;
                        } else {
                            result.webAddress += ", " + value;
                        }
                    }
                }
            }
            // Same pattern, joining each element's "Value" from the ListPlanCode array into
            // planCode.
            array = ResponseUtils.tryGetJSONArray(json, kCardListPlanCodeWebKey);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject jsonFront = null;
                try {
                    jsonFront = new JSONObject(array.get(i).toString());
                } catch (JSONException e) {
                }
                Iterator<?> keys = jsonFront.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    String value = null;
                    try {
                        value = jsonFront.getString(key);
                    } catch (JSONException e) {
                    }
                    if (key.equals("Value")) {
                        if (result.planCode.length() == 0) {
                            result.planCode = value;
                        } else {
                            result.planCode += ", " + value;
                        }
                    }
                }
            }
            // imageString is reused for both sides; decodeBitmap is called only for a non-null
            // string, so otherwise the bitmap field keeps its null default.
            String imageString = ResponseUtils.optString(json, kCardFrontImageKey);
            if (imageString != null) {
                result.frontImage = ResponseUtils.decodeBitmap(imageString);
            }
            imageString = ResponseUtils.optString(json, kCardBackImageKey);
            if (imageString != null) {
                result.backImage = ResponseUtils.decodeBitmap(imageString);
            }

            // error is never assigned on this path, so it stays null on success.
            return result;
        } catch (JSONException e) {
            // Reached when the top-level parse fails, before any field is set, or when a later
            // call in the outer try throws JSONException; fields assigned before the failure keep
            // their values alongside the error.
            result.error = new Error(ErrorCodes.ERROR_InvalidJson, "Invalid Json response");
        }
        // Only reached after the catch, returning the result that carries the error.
        return result;
    }
}
