/*
 * Runs the account flows of sign-in, SMS phone verification, registration, a pre-registration
 * duplicate check and password reset against the backend, and reports each outcome through the
 * caller's success and error callbacks. A single shared instance keeps two pieces of state: the
 * user parsed from a successful login and the VerificationInfo returned by the last SMS send. The
 * sign-up calls depend on running in order: sendVerifySms stores the VerificationInfo,
 * validateCode writes the entered code into that same object, and register attaches it to the
 * registration payload. Net-based calls parse JSON with the shared Gson, while the two
 * registration calls post a multipart form and inspect the raw HTTP response.
 */
package com.welrozo.ee.app.embassy.services;

import android.os.Bundle;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.welrozo.ee.app.R;
import com.welrozo.ee.app.embassy.analytics.AnalyticsEvents;
import com.welrozo.ee.app.embassy.analytics.AnalyticsService;
import com.welrozo.ee.app.embassy.util.StringResource;
import com.welrozo.ee.models.ee.User;
import com.welrozo.ee.models.ee.register.Org;
import com.welrozo.ee.models.ee.register.SmsVerification;
import com.welrozo.ee.models.ee.register.UserInfo;
import com.welrozo.ee.models.ee.register.VerificationInfo;
import com.welrozo.ee.network2.Net;
import com.welrozo.ee.network2.NetException;
import com.welrozo.ee.network2.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Provides all essential services related to user management
 */
public class UserService {
    /**
     * One Gson instance is reused by every request, both to parse responses and to serialize
     * payloads.
     */
    Gson gson;
    /**
     * Created eagerly, and the constructor is private, so all callers share the stored user and
     * verification info.
     */
    private static final UserService ourInstance = new UserService();
    /**
     * Set by a successful login or by setUser, and null until then.
     */
    private User user;
    private String TAG = "UserService";
    /**
     * Written by sendVerifySms and read by validateCode and register, so it carries the OTP and
     * the server's verification data between the steps of one sign-up.
     */
    private VerificationInfo verificationInfo;

    public static UserService getInstance() {
        return ourInstance;
    }

    private UserService() {
        gson = new Gson();
    }

    /**
     * Posts email and password as body params. If Gson can parse the reply into a User, the user
     * is stored and the analytics identity is set before successCb runs, so listeners can read
     * getUser at once.
     */
    public void login(String email, String password, Service.Success<User> successCb, Service.Error errorCb) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);

        Net net = new Net(Net.URL.LOGIN, Net.NetMethod.POST, null, params, null, null);

        net.perform(
                (Net.Success) s -> {
                    Log.d(TAG, "Login successs");
                    Log.d(TAG, s);
                    User user;
                    try {
                        user = gson.fromJson(s, User.class);
                        setUser(user);
                        setUserDataForAnalytics(user);
                    } catch (Exception e) {
                        Log.e(TAG, "Error in json conversion");
                        e.printStackTrace();
                        errorCb.error(NetException.init("Something went wrong", -111));
                        return;
                    }
                    successCb.success(user);
                },
                exception -> {
                    Log.e(TAG, "Error in login");
                    exception.printStackTrace();
                    errorCb.error(exception);
                    HashMap<String, String> params1 = new HashMap<>();
                    String msg = "Login Error " + exception.getMessage() + " code : " + exception.getCode();
                    params1.put("loginError", msg);
                    FirebaseCrashlytics.getInstance().log(msg);
                    AnalyticsService.Companion.getInstance().getService().track(AnalyticsEvents.INSTANCE.getLoginFailed(), params1);
                }

        );
    }

    /**
     * Links the user's email, id and name to analytics and Crashlytics, then tracks two events,
     * loginSuccess and "login", with the same email/id/name map.
     */
    public void setUserDataForAnalytics(User user) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", user.email);
        params.put("id", user._id);
        params.put("name", user.fullName);
        AnalyticsService.Companion.getInstance().getService().setUser(params);
        FirebaseCrashlytics.getInstance().setUserId(user._id);
        FirebaseCrashlytics.getInstance().setCustomKey("email", user.email);
        FirebaseCrashlytics.getInstance().setCustomKey("name", user.fullName);
        AnalyticsService.Companion.getInstance().getService().track(AnalyticsEvents.INSTANCE.getLoginSuccess(), params);
        Bundle params1 = new Bundle();
        params1.putString("method", "release");
        AnalyticsService.Companion.getInstance().getService().track("login", params);
    }

    /**
     * Sends the phone number as a param. A parsed reply replaces the stored VerificationInfo, and
     * that stored object is the one handed to successCb, so the later steps see the same instance.
     */
    public void sendVerifySms(String phone, Service.Success<VerificationInfo> successCb, Service.Error errorCb) {

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        Net net = new Net(Net.URL.SEND_SMS, Net.NetMethod.POST, params, null, null, null);
        net.perform(
                (Net.Success) s -> {
                    Log.d(TAG, "sendVerifySms successs");
                    Log.d(TAG, s);
                    try {
                        VerificationInfo verificationInfo = gson.fromJson(s, VerificationInfo.class);
                        setVerificationInfo(verificationInfo);
                        successCb.success(getVerificationInfo());
                    } catch (Exception e) {
                        Log.e(TAG, "Error in sendVerifySms json conversion ");
                        e.printStackTrace();
                        errorCb.error(new NetException("Something went wrong while sending verification sms", "", -111));
                    }
                },
                exception -> {
                    Log.e(TAG, "Error in login");
                    exception.printStackTrace();
                    errorCb.error(exception);
                }

        );
    }

    /**
     * Needs a prior successful sendVerifySms, because it sets the OTP on the stored
     * VerificationInfo and posts that object as the request body.
     */
    public void validateCode(String code, Service.Success<SmsVerification> successCb, Service.Error errorCb) {
        VerificationInfo verificationInfo = getVerificationInfo();
        verificationInfo.setOtp(code);
        Net net = new Net(Net.URL.VALIDTAE_SMS, Net.NetMethod.POST, verificationInfo, null, null, null);
        net.perform(
                (Net.Success) s -> {
                    Log.d(TAG, "sendVerifySms successs");
                    Log.d(TAG, s);
                    SmsVerification verified = null;
                    try {
                        SmsVerification e;
                        // A parsed reply whose verification flag is false becomes an INVALID_OTP
                        // error with code 400. Only a true flag leaves verified set.
                        if ((e = gson.fromJson(s, SmsVerification.class)).isVerification()) {
                            verified = e;
                        } else {
                            errorCb.error(new NetException("OTP invalid", "INVALID_OTP", 400));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error in sendVerifySms json conversion ");
                        e.printStackTrace();
                        errorCb.error(new NetException("Verification code validation failed", "", -111));
                    }
                    // successCb fires only when parsing succeeded and the flag was true, so each
                    // reply triggers exactly one of the two callbacks.
                    if (verified != null) {
                        successCb.success(verified);
                    }
                },
                exception -> {
                    Log.e(TAG, "Error in login");
                    exception.printStackTrace();
                    // A server error whose message contains INVALID_OTP is given the same id and
                    // text as the local invalid-OTP case, so callers need to check only one
                    // message id.
                    if (exception.getMessage().contains("INVALID_OTP")) {
                        exception.setMessage_id("INVALID_OTP");
                        exception.setMessage("OTP invalid");
                    }
                    errorCb.error(exception);
                }

        );
    }

    /**
     * Builds the full sign-up payload from the caller's UserInfo. It adds an Org named from the
     * user's full name and email and a one-item list holding the stored VerificationInfo,
     * serializes the result to JSON and sends it as the multipart field "json".
     */
    public void register(UserInfo userInfo, Service.Success<String> successCb, Service.Error errorCb) {
        Org o = new Org();
        o.generateName(userInfo.getUser().getFullName(), userInfo.getUser().getEmail());
        userInfo.setOrg(o);
        List<VerificationInfo> verificationInfoList = new ArrayList<>();
        verificationInfoList.add(getVerificationInfo());
        userInfo.setSmsVerficationInfo(verificationInfoList);
        String userInfoString = gson.toJson(userInfo);
        Log.e(TAG, "register calling");
        Log.d(TAG, userInfoString);

        AndroidNetworking.upload(Net.URL.REGISTER)
                .addMultipartParameter("json", userInfoString)
                .addHeaders("X-Welrozo-App", "android-2.1.4")
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response okHttpResponse) {
                        okHttpResponse.close();
                        // Any 2xx status counts as success and the body is not read; successCb
                        // receives the literal "success". Any other status gives a generic message
                        // carrying the HTTP code.
                        if (okHttpResponse.isSuccessful()) {
                            Log.e(TAG, "register Success");
                            successCb.success("success");

                        } else {
                            errorCb.error(new NetException("Something went wrong.Please Try. Again", "", okHttpResponse.code()));
                            Log.d(TAG, okHttpResponse.toString());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e(TAG, "register Error " + anError.getErrorCode() + " " + anError.getErrorBody());
                        anError.printStackTrace();
                        errorCb.error(new NetException(anError.getLocalizedMessage(), "", anError.getErrorCode()));
                    }


                });


    }

    /**
     * Posts a reduced copy of the payload to the same registration URL. The copy is marked with
     * preRegistrationCheck, carries no SMS verification list and shares the caller's user object,
     * while the caller's UserInfo itself is left unchanged.
     */
    public void checkEmailAndPhone(UserInfo userInfo, Service.Success<String> successCb, Service.Error errorCb) {
        Org o = new Org();
        UserInfo uf = new UserInfo();
        uf.setPreRegistrationCheck(true);

        uf.setSmsVerficationInfo(null);
        o.generateName(userInfo.getUser().getFullName(), userInfo.getUser().getEmail());
        uf.setOrg(o);
        uf.setUser(userInfo.getUser());
        String userInfoString = gson.toJson(uf);
        Log.e(TAG, userInfoString);

        AndroidNetworking.upload(Net.URL.REGISTER)
                .addMultipartParameter("json", userInfoString)
                .addHeaders("X-Welrozo-App", "android-2.1.4")
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response okHttpResponse) {
                        if (okHttpResponse.isSuccessful()) {
                            Log.e(TAG, "register Success");
                            okHttpResponse.close();
                            successCb.success("success");
                        } else {
                            String msg = StringResource.get(R.string.something_went_worng);
                            String body;
                            // On a non-success status the raw body is read as text. If the read
                            // fails, the body falls back to an empty string, which then maps to
                            // the generic message.
                            try {
                                body = okHttpResponse.body().string();
                            } catch (Exception e) {
                                e.printStackTrace();
                                body = "";
                            }
                            // Known server error codes get a specific message, anything else keeps the generic one
                            switch (body) {
                                case "USER_W_EMAIL_EXISTS":
                                    msg = StringResource.get(R.string.email_already_used);
                                    break;
                                case "USER_W_PHONE_EXISTS":
                                    msg = StringResource.get(R.string.phone_already_used);
                                    break;
                                default:

                            }
                            errorCb.error(new NetException(msg, "", okHttpResponse.code()));
                            Log.d(TAG, okHttpResponse.toString());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e(TAG, "register Error " + anError.getErrorCode() + " " + anError.getErrorBody());
                        anError.printStackTrace();
                        errorCb.error(new NetException(anError.getLocalizedMessage(), "", anError.getErrorCode()));
                    }

                });
    }

    /**
     * Posts the email, and on success passes the raw response body to the callback unchanged.
     */
    public void forgotPassword(String email, Service.Success<String> successCb, Service.Error errorCb) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        Net net = new Net(Net.URL.FORGOT_PASSWORD, Net.NetMethod.POST, params, null, null, null);
        net.perform(
                (Net.Success) s -> {
                    successCb.success(s);
                },
                exception -> {
                    Log.e(TAG, "Error in forgot passowrd " + exception.getCode());
                    exception.printStackTrace();
                    String msg = StringResource.get(R.string.something_went_worng);
                    // A 404 is shown as the no-user-with-this-email message. Every other failure
                    // gets the generic text, and the original code is kept in both cases.
                    if (exception.getCode() == 404) {
                        msg = StringResource.get(R.string.user_with_email_not);
                    }
                    errorCb.error(new NetException(msg, "", exception.getCode()));
                }
        );
    }


    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }


    /**
     * Null until sendVerifySms succeeds.
     */
    public VerificationInfo getVerificationInfo() {
        return verificationInfo;
    }

    public void setVerificationInfo(VerificationInfo verificationInfo) {
        this.verificationInfo = verificationInfo;
    }
}
