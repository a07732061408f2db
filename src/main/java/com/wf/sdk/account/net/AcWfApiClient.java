/*
 * Builds the JSON request bodies for the account server's user operations (registration, login,
 * verification codes, password changes, email and phone binding, logout and identity checks) and
 * posts each one with OkHttpUtils to an endpoint URL fixed at class load. Every endpoint and the
 * shared request fields (version name, app ids, channel, IMEI) are computed once in static
 * initializers from WFSDK and AccountWfCenter, so both must be set up before this class is first
 * touched. Each public method fills nested "user", "version", "verify", "session" or "role"
 * objects under single-letter keys, serializes the whole body and hands the response to the
 * caller's Callback. The login and reset-and-login calls can also attach a "wToken" header
 * produced by AliFangPa from the serialized body when the OpenAliFangPa SDK parameter is 1.
 * getErrorMsg turns server result codes into localized strings looked up by resource name.
 */
package com.wf.sdk.account.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.impl.AliFangPa;
import com.wf.sdk.WFSDK;
import com.wf.sdk.account.AccountWfCenter;
import com.wf.sdk.account.acbean.AcWfCommonRequestJsonOjbect;
import com.wf.sdk.account.net.okhttp.OkHttpUtils;
import com.wf.sdk.account.net.okhttp.callback.Callback;
import com.wf.sdk.account.utils.AcWfAppUtil;
import com.wf.sdk.account.utils.AcWfResourceUtils;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFLogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member except cancelTag is static, and nothing in this class creates an instance of it;
 * the only state is the set of static fields computed once at class load.
 */
public class AcWfApiClient {
    /**
     * Read once when the class loads. Although the field is public and not final, BASE_URL and
     * every URL constant below are built from its value at that moment, so assigning HOST later
     * does not change where any request goes.
     */
    public static String HOST = WFSDK.getInstance().getSdkSwichUrl();
    /**
     * The result code that callers compare server responses against; no method here inspects a
     * response itself, and getErrorMsg has no case for it, so it falls through to the default
     * message.
     */
    public static final int SUCCESS_CODE = 2000;
    /**
     * Derived as HOST + "/" + suffix + "/user/app/", where the suffix is the DomainSuffix SDK
     * parameter, or "yr" when that parameter is null. With no DomainSuffix set, this gives HOST
     * followed by "/yr/user/app/". An empty-string suffix is kept as it is, because only null is
     * tested.
     */
    private static final String BASE_URL = HOST
            + "/"
            + (WFSDK.getInstance().getSDKParams().getString("DomainSuffix") == null ? "yr"
            : WFSDK.getInstance().getSDKParams()
            .getString("DomainSuffix"))
            + "/user/app/";
    /**
     * Each numbered endpoint is BASE_URL, then an endpoint number, then "/0/0". With the default
     * suffix, the login endpoint is HOST followed by "/yr/user/app/1/0/0".
     */
    public static final String URL_LOGIN = BASE_URL + "1" + "/0/0";
    /**
     * Shared by sendEmail and sendPhone. The server tells them apart only by the user field "c" in
     * the body ("2" for email, "1" for phone).
     */
    public static final String URL_SEND_EMAIL_PHONE_CODE = BASE_URL + "4"
            + "/0/0";
    public static final String URL_QUICK_REGISTER = BASE_URL + "5" + "/0/0";
    /**
     * Used only by changePassword, which proves the caller knows the old password through a
     * session token rather than a verification code.
     */
    public static final String URL_CHANGE_PASSWORD = BASE_URL + "6" + "/0/0";
    /**
     * Shared by modifyPasswordByEmail and modifyPasswordByPhone. Those two bodies differ only in
     * whether the contact goes under user "d" or "e" and in the VerifyType index.
     */
    public static final String URL_MODIFY_PASSWORD = BASE_URL + "7" + "/0/0";
    /**
     * Posted to by both bindEmail and bindPhone.
     */
    public static final String URL_BIND_EMAIL = BASE_URL + "8" + "/0/0";
    public static final String URL_UNBIND_EMAIL = BASE_URL + "9" + "/0/0";
    public static final String URL_LOGOUT = BASE_URL + "11" + "/0/0";
    public static final String URL_GET_BIND_INFORMATION = BASE_URL + "13"
            + "/0/0";
    public static final String URL_GET_BIND_EMAIL = BASE_URL + "15" + "/0/0";
    public static final String URL_CHECK_IMAGE_CODE = BASE_URL + "14" + "/0/0";
    public static final String URL_GET_QUICK_REGISTER_INFO = BASE_URL + "16"
            + "/0/0";
    public static final String URL_ONE_REGISTER = BASE_URL + "17" + "/0/0";
    /**
     * 实名认证接口
     */
    public static final String URL_IDCard = BASE_URL + "19" + "/0/0";
    // 30号接口 手机号登录
    public static final String URL_LoginByPhoneNum = BASE_URL + "30" + "/0/0";
    // 31号接口使用token登录
    public static final String URL_LoginByToken = BASE_URL + "31" + "/0/0";
    // 32号接口，使用验证码重置密码并登录
    public static final String URL_ResetPasswordAndLogin = BASE_URL + "32" + "/0/0";

    // 图形验证码
    public static final String URL_VERIFICATION_CODE = BASE_URL + "vcImage";
    
    
    /**
     * Starts as "1.2.0" and is overwritten by the static block below, which falls back to the same
     * value. Every request sends it as version "a".
     */
    private static String VersionName="1.2.0";
    /**
     * AppId, SubAppId and Channel are copied from AccountWfCenter's init parameters when the class
     * loads. Because these fields are static final, a later change to those parameters is never
     * reflected in requests.
     */
    private static final String AppId = AccountWfCenter.getInstance()
            .getInitParam().getAppId();
    private static final String SubAppId = AccountWfCenter.getInstance()
            .getInitParam().getSubAppId();
    private static final String Channel = AccountWfCenter.getInstance()
            .getInitParam().getChannel();
    /**
     * The IMEI is resolved once, from whatever activity AccountWfCenter holds at class load, and
     * is sent as version "c" by the calls that include device fields.
     */
    private static final String IMEI = AcWfAppUtil.getIMEI(AccountWfCenter
            .getInstance().getmActivity());

    static {
         // Static initializers run in source order. This block therefore runs after the field
         // initializer above and replaces its value with the AccountURlVersion SDK parameter.
         VersionName=WFSDK.getInstance().getSDKParams().getString("AccountURlVersion");
        // TextUtils.isEmpty is true for both null and "", so a missing or blank AccountURlVersion
        // parameter falls back to "1.2.0".
        if (TextUtils.isEmpty(VersionName)) {
            VersionName = "1.2.0";
        }
    }

    /**
     * The index of each constant, not its ordinal, is what gets sent under user "f". For example,
     * ModifyPassword sends 2 and OneRegister sends 5.
     */
    private enum Operate {
        Register(1), ModifyPassword(2), BindEmail(3), UnBindEmail(4), OneRegister(
                5);
        private int index;

        private Operate(int index) {
            this.index = index;
        }
    }

    /**
     * The index is sent under verify "b" next to the code in verify "a", and tells the server
     * which kind of code it is checking: Phone 1, Email 2, Image 3.
     */
    private enum VerifyType {
        Phone(1), Email(2), Image(3);
        private int index;

        private VerifyType(int index) {
            this.index = index;
        }
    }

    // 一键快速注册
    public static void qucikRegister(String password, Callback callback) {
        // The body holds only the password under user "b", Operate.Register (1) under "f" and
        // AppId under "h", plus the version name. No username or device fields are sent.
        JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
        try {
            JSONObject usesrObject = new JSONObject();
            usesrObject.put("b", password);
            usesrObject.put("f", Operate.Register.index);
            usesrObject.put("h", AppId);
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", VersionName);
            jsonObject.put("user", usesrObject);
            jsonObject.put("version", versionObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The method returns nothing; success or failure reaches the caller only through callback,
        // and no wToken header is ever added on this path.
        OkHttpUtils.postString().url(URL_QUICK_REGISTER)
                .content(jsonObject.toString()).build().execute(callback);
    }

    public static void getQuickRegisterInfo(Callback callback) {
        // Asks for quick-register data with only Operate.OneRegister (5) and AppId. It carries no
        // username or password, unlike oneQuickRegister, which sends the same operation index to a
        // different endpoint.
        JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
        try {
            JSONObject usesrObject = new JSONObject();
            usesrObject.put("f", Operate.OneRegister.index);
            usesrObject.put("h", AppId);
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", VersionName);
            jsonObject.put("user", usesrObject);
            jsonObject.put("version", versionObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(URL_GET_QUICK_REGISTER_INFO)
                .content(jsonObject.toString()).build().execute(callback);
    }

    public static void oneQuickRegister(String username, String passwordMD5,
            Callback callback) {
        // Unlike qucikRegister, this call sends a username and password, and it also fills the
        // version object with SubAppId ("e"), IMEI ("c") and Channel ("f"). This is the same
        // device block that the login-style calls use.
        JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
        try {
            JSONObject usesrObject = new JSONObject();
            usesrObject.put("a", username);
            usesrObject.put("b", passwordMD5);
            usesrObject.put("f", Operate.OneRegister.index);
            usesrObject.put("h", AppId);
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", VersionName);
            versionObject.put("e", SubAppId);
            versionObject.put("c", IMEI);
            versionObject.put("f", Channel);
            jsonObject.put("user", usesrObject);
            jsonObject.put("version", versionObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(URL_ONE_REGISTER)
                .content(jsonObject.toString()).build().execute(callback);
    }

    public static void login(String username, String password, Callback callback) {
        // Username goes under user "a", password under "b" and AppId under "h", with the full
        // device block in version. Note that no Operate index is set for login.
        JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
        try {
            JSONObject usesrObject = new JSONObject();
            usesrObject.put("a", username);
            usesrObject.put("b", password);
            usesrObject.put("h", AppId);
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", VersionName);
            versionObject.put("e", SubAppId);
            versionObject.put("c", IMEI);
            versionObject.put("f", Channel);
            jsonObject.put("user", usesrObject);
            jsonObject.put("version", versionObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // The header is attempted only when the OpenAliFangPa SDK parameter equals exactly 1; any
        // other value posts the plain request. The same three-way branch is repeated in
        // LoginByPhone, LoginByToken and both reset-and-login methods.
        if(WFSDK.getInstance().getSDKParams().getInt("OpenAliFangPa") == 1){
        	// The token is computed over the fully built body string. Any field added to
        	// jsonObject after this line would not be covered by the token.
        	String wToken = AliFangPa.getInstance().getwToken(jsonObject.toString(), WFSDK.getInstance().getContext());
        	// A null token does not stop the login: the same body is posted without the wToken
        	// header, so all three paths reach the server with identical content.
        	if(wToken != null){
        		WFLogUtil.iT("test", "now wToken add to head");
        		OkHttpUtils.postString().url(URL_LOGIN).content(jsonObject.toString()).addHeader("wToken", wToken).build().execute(callback);
        	}else {
        		OkHttpUtils.postString().url(URL_LOGIN).content(jsonObject.toString()).build().execute(callback);
			}
        }else {
        	OkHttpUtils.postString().url(URL_LOGIN).content(jsonObject.toString()).build().execute(callback);
		}
    }
    /**
     * 手机号登录
     * @param phone
     * @param phoneCode
     * @param callback
     */
    public static void LoginByPhone(String phone, String phoneCode, Callback callback) {
    	// Logs in without a password. The phone goes under user "e" and the SMS code goes under
    	// verify "a", with VerifyType.Phone (1) under verify "b", so the server checks the code in
    	// place of credentials.
    	JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
    	try {
    		JSONObject usesrObject = new JSONObject();
    		usesrObject.put("e", phone);
    		usesrObject.put("h", AppId);
    		JSONObject versionObject = new JSONObject();
    		versionObject.put("a", VersionName);
    		versionObject.put("e", SubAppId);
    		versionObject.put("c", IMEI);
    		versionObject.put("f", Channel);
    		
    		JSONObject verifyObject = new JSONObject();
    		verifyObject.put("a", phoneCode);
    		verifyObject.put("b", VerifyType.Phone.index);
    		
    		jsonObject.put("user", usesrObject);
    		jsonObject.put("version", versionObject);
    		jsonObject.put("verify", verifyObject);
    		
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	 if(WFSDK.getInstance().getSDKParams().getInt("OpenAliFangPa") == 1){
         	String wToken = AliFangPa.getInstance().getwToken(jsonObject.toString(), WFSDK.getInstance().getContext());
         	if(wToken != null){
         		WFLogUtil.iT("test", "now wToken add to head");
         		OkHttpUtils.postString().url(URL_LoginByPhoneNum).content(jsonObject.toString()).addHeader("wToken", wToken).build().execute(callback);
         	}else {
         		OkHttpUtils.postString().url(URL_LoginByPhoneNum).content(jsonObject.toString()).build().execute(callback);
 			}
         }else {
        	 OkHttpUtils.postString().url(URL_LoginByPhoneNum).content(jsonObject.toString()).build().execute(callback);
 		}
	}
    
    /**
     * 使用token登录
     * @param uid
     * @param token
     * @param callback
     */
    public static void LoginByToken(String uid, String token, Callback callback) {
    	// Logs in with a uid under user "a" and the token under session "d". The session-carrying
    	// calls further down (getBindEmail, bindEmail, logout and others) put their token under
    	// session "a" instead.
    	JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
    	try {
    		JSONObject usesrObject = new JSONObject();
    		usesrObject.put("a", uid);
    		usesrObject.put("h", AppId);
    		JSONObject versionObject = new JSONObject();
    		versionObject.put("a", VersionName);
    		versionObject.put("e", SubAppId);
    		versionObject.put("c", IMEI);
    		versionObject.put("f", Channel);
    		
    		JSONObject sessionObject = new JSONObject();
    		sessionObject.put("d", token);
    		
    		jsonObject.put("user", usesrObject);
    		jsonObject.put("version", versionObject);
    		jsonObject.put("session", sessionObject);
    		
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	if(WFSDK.getInstance().getSDKParams().getInt("OpenAliFangPa") == 1){
         	String wToken = AliFangPa.getInstance().getwToken(jsonObject.toString(), WFSDK.getInstance().getContext());
         	if(wToken != null){
         		WFLogUtil.iT("test", "now wToken add to head");
         		OkHttpUtils.postString().url(URL_LoginByToken).content(jsonObject.toString()).addHeader("wToken", wToken).build().execute(callback);
         	}else {
         		OkHttpUtils.postString().url(URL_LoginByToken).content(jsonObject.toString()).build().execute(callback);
 			}
         }else {
        	 OkHttpUtils.postString().url(URL_LoginByToken).content(jsonObject.toString()).build().execute(callback);
 		}
	}

    public static void getVerificationCode(String username, Callback callback) {
    	// The body carries a "time" object holding the current device time, formatted in the
    	// default time zone as "yyyy-MM-dd HH:mm:ss", which is always 19 characters. A new
    	// SimpleDateFormat is made on each call, so no formatter is shared between threads.
    	JSONObject jsonObject = new JSONObject();
    	try {
    		JSONObject usesrObject = new AcWfCommonRequestJsonOjbect();
    		usesrObject.put("a", username);
    		JSONObject timeObject = new JSONObject();
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		timeObject.put("time", sdf.format(new Date()));
    		JSONObject versionObject = new JSONObject();
    		versionObject.put("a", VersionName);
    		jsonObject.put("user", usesrObject);
    		jsonObject.put("time", timeObject);
    		jsonObject.put("version", versionObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	// This endpoint is BASE_URL + "vcImage", without the numeric segment or "/0/0" suffix that
    	// the other endpoints have.
    	OkHttpUtils.postString().url(URL_VERIFICATION_CODE).content(jsonObject.toString()).build().execute(callback);
    }
    
    public static void checkImageCode(String username, String code,
            Callback callback) {
        // Sends the username and the image code typed by the user, tagged VerifyType.Image (3). No
        // AppId or device fields are included.
        JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
        try {
            JSONObject usesrObject = new JSONObject();
            usesrObject.put("a", username);
            JSONObject verifyObject = new JSONObject();
            verifyObject.put("a", code);
            verifyObject.put("b", VerifyType.Image.index);
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", VersionName);
            jsonObject.put("user", usesrObject);
            jsonObject.put("verify", verifyObject);
            jsonObject.put("version", versionObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(URL_CHECK_IMAGE_CODE)
                .content(jsonObject.toString()).build().execute(callback);
    }

    public static void getBindInformation(String username, String code,
            Callback callback) {
        // The body is built exactly as in checkImageCode (username plus an image code of type 3);
        // only the endpoint differs.
        JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
        try {
            JSONObject usesrObject = new JSONObject();
            usesrObject.put("a", username);
            JSONObject verifyObject = new JSONObject();
            verifyObject.put("a", code);
            verifyObject.put("b", VerifyType.Image.index);
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", VersionName);
            jsonObject.put("user", usesrObject);
            jsonObject.put("verify", verifyObject);
            jsonObject.put("version", versionObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(URL_GET_BIND_INFORMATION)
                .content(jsonObject.toString()).build().execute(callback);
    }

    public static void sendEmail(String email, Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject usesrObject = new AcWfCommonRequestJsonOjbect();
            // "c" is put as the string "2", not the number 2, so the serialized JSON carries it
            // quoted. sendPhone uses "1" the same way.
            usesrObject.put("c", "2");
            usesrObject.put("d", email);
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", VersionName);
            jsonObject.put("user", usesrObject);
            jsonObject.put("version", versionObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(URL_SEND_EMAIL_PHONE_CODE)
                .content(jsonObject.toString()).build().execute(callback);
    }

    public static void sendPhone(String phone, Callback callback) {
        // Requests a phone code from the same endpoint as sendEmail. The number goes under user
        // "e" rather than "d", matching where the phone-based password and bind calls put it.
        JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
        try {
            JSONObject usesrObject = new JSONObject();
            usesrObject.put("c", "1");
            usesrObject.put("e", phone);
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", VersionName);
            jsonObject.put("user", usesrObject);
            jsonObject.put("version", versionObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(URL_SEND_EMAIL_PHONE_CODE)
                .content(jsonObject.toString()).build().execute(callback);
    }

    public static void modifyPasswordByEmail(String username, String email,
            String emailCode, String password, Callback callback) {
        // Sends the new password under user "b", the email under "d", Operate.ModifyPassword (2)
        // under "f", and the emailed code with VerifyType.Email (2). No AppId or device fields are
        // included, and no wToken is added.
        JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
        try {
            JSONObject usesrObject = new JSONObject();
            usesrObject.put("a", username);
            usesrObject.put("b", password);
            usesrObject.put("f", Operate.ModifyPassword.index);
            usesrObject.put("d", email);
            JSONObject verifyObject = new JSONObject();
            verifyObject.put("a", emailCode);
            verifyObject.put("b", VerifyType.Email.index);
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", VersionName);
            jsonObject.put("user", usesrObject);
            jsonObject.put("verify", verifyObject);
            jsonObject.put("version", versionObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(URL_MODIFY_PASSWORD)
                .content(jsonObject.toString()).build().execute(callback);
    }
    public static void resetPasswordAndLoginByEmail(String username, String email,
            String emailCode, String password, Callback callback) {
    	// Carries the same username, password, email and email-code fields as
    	// modifyPasswordByEmail, but with AppId and the device block in place of the Operate
    	// index. It goes to the reset-and-login endpoint and may carry a wToken, because this call
    	// also logs the user in.
    	JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
    	try {
    		JSONObject usesrObject = new JSONObject();
    		usesrObject.put("a", username);
    		usesrObject.put("b", password);
    		usesrObject.put("d", email);
    		usesrObject.put("h", AppId);
    		JSONObject verifyObject = new JSONObject();
    		verifyObject.put("a", emailCode);
    		verifyObject.put("b", VerifyType.Email.index);
    		JSONObject versionObject = new JSONObject();
    		versionObject.put("a", VersionName);
    		versionObject.put("e", SubAppId);
    		versionObject.put("c", IMEI);
    		versionObject.put("f", Channel);
    		jsonObject.put("user", usesrObject);
    		jsonObject.put("verify", verifyObject);
    		jsonObject.put("version", versionObject);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	
    	
    	if(WFSDK.getInstance().getSDKParams().getInt("OpenAliFangPa") == 1){
         	String wToken = AliFangPa.getInstance().getwToken(jsonObject.toString(), WFSDK.getInstance().getContext());
         	if(wToken != null){
         		WFLogUtil.iT("test", "now wToken add to head");
         		OkHttpUtils.postString().url(URL_ResetPasswordAndLogin).content(jsonObject.toString()).addHeader("wToken", wToken).build().execute(callback);
         	}else {
         		OkHttpUtils.postString().url(URL_ResetPasswordAndLogin).content(jsonObject.toString()).build().execute(callback);
 			}
         }else {
        	 OkHttpUtils.postString().url(URL_ResetPasswordAndLogin).content(jsonObject.toString()).build().execute(callback);
 		}
    	
    	
    }
    public static void modifyPasswordByPhone(String username, String phone,
            String phoneCode, String password, Callback callback) {
        // This is the phone twin of modifyPasswordByEmail: the phone goes under user "e", and the
        // SMS code is tagged VerifyType.Phone (1).
        JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
        try {
            JSONObject usesrObject = new JSONObject();
            usesrObject.put("a", username);
            usesrObject.put("b", password);
            usesrObject.put("f", Operate.ModifyPassword.index);
            usesrObject.put("e", phone);
            JSONObject verifyObject = new JSONObject();
            verifyObject.put("a", phoneCode);
            verifyObject.put("b", VerifyType.Phone.index);
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", VersionName);
            jsonObject.put("user", usesrObject);
            jsonObject.put("verify", verifyObject);
            jsonObject.put("version", versionObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(URL_MODIFY_PASSWORD)
                .content(jsonObject.toString()).build().execute(callback);
    }
    public static void resetPasswordAndLoginByPhone(String username, String phone,
    		String phoneCode, String password, Callback callback) {
    	// This is the phone twin of resetPasswordAndLoginByEmail. It uses the same endpoint and
    	// wToken branch, with the phone under user "e" and a Phone verify type.
    	JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
    	try {
    		JSONObject usesrObject = new JSONObject();
    		usesrObject.put("a", username);
    		usesrObject.put("b", password);
    		usesrObject.put("e", phone);
    		usesrObject.put("h", AppId);
    		JSONObject verifyObject = new JSONObject();
    		verifyObject.put("a", phoneCode);
    		verifyObject.put("b", VerifyType.Phone.index);
    		JSONObject versionObject = new JSONObject();
    		versionObject.put("a", VersionName);
    		versionObject.put("e", SubAppId);
    		versionObject.put("c", IMEI);
    		versionObject.put("f", Channel);
    		jsonObject.put("user", usesrObject);
    		jsonObject.put("verify", verifyObject);
    		jsonObject.put("version", versionObject);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	if(WFSDK.getInstance().getSDKParams().getInt("OpenAliFangPa") == 1){
         	String wToken = AliFangPa.getInstance().getwToken(jsonObject.toString(), WFSDK.getInstance().getContext());
         	if(wToken != null){
         		WFLogUtil.iT("test", "now wToken add to head");
         		OkHttpUtils.postString().url(URL_ResetPasswordAndLogin).content(jsonObject.toString()).addHeader("wToken", wToken).build().execute(callback);
         	}else {
         		OkHttpUtils.postString().url(URL_ResetPasswordAndLogin).content(jsonObject.toString()).build().execute(callback);
 			}
         }else {
        	 OkHttpUtils.postString().url(URL_ResetPasswordAndLogin).content(jsonObject.toString()).build().execute(callback);
 		}
    	
    }

    public static void getBindEmail(String username, String token,
            Callback callback) {
        // Sends only the username and session token, with the token under session "a"; no
        // verification code is needed to read the bound email.
        JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
        try {
            JSONObject usesrObject = new JSONObject();
            usesrObject.put("a", username);
            JSONObject sessionObject = new JSONObject();
            sessionObject.put("a", token);
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", VersionName);
            jsonObject.put("user", usesrObject);
            jsonObject.put("session", sessionObject);
            jsonObject.put("version", versionObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(URL_GET_BIND_EMAIL)
                .content(jsonObject.toString()).build().execute(callback);

    }

    public static void bindEmail(String username, String token, String email,
            String emailCode, Callback callback) {
        // Binding needs both a valid session token and the code sent to the new email
        // (VerifyType.Email). The Operate index is BindEmail (3).
        JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
        try {
            JSONObject usesrObject = new JSONObject();
            usesrObject.put("a", username);
            usesrObject.put("d", email);
            usesrObject.put("f", Operate.BindEmail.index);
            JSONObject verifyObject = new JSONObject();
            verifyObject.put("a", emailCode);
            verifyObject.put("b", VerifyType.Email.index);
            JSONObject sessionObject = new JSONObject();
            sessionObject.put("a", token);
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", VersionName);
            jsonObject.put("user", usesrObject);
            jsonObject.put("verify", verifyObject);
            jsonObject.put("session", sessionObject);
            jsonObject.put("version", versionObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(URL_BIND_EMAIL)
                .content(jsonObject.toString()).build().execute(callback);
    }

    public static void unbindEmail(String username, String token, String email,
            String emailCode, Callback callback) {
        // The body is identical to bindEmail apart from Operate.UnBindEmail (4) and the endpoint,
        // so the code sent to the email is required to remove it as well.
        JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
        try {
            JSONObject usesrObject = new JSONObject();
            usesrObject.put("a", username);
            usesrObject.put("d", email);
            usesrObject.put("f", Operate.UnBindEmail.index);
            JSONObject verifyObject = new JSONObject();
            verifyObject.put("a", emailCode);
            verifyObject.put("b", VerifyType.Email.index);
            JSONObject sessionObject = new JSONObject();
            sessionObject.put("a", token);
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", VersionName);
            jsonObject.put("user", usesrObject);
            jsonObject.put("verify", verifyObject);
            jsonObject.put("session", sessionObject);
            jsonObject.put("version", versionObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(URL_UNBIND_EMAIL)
                .content(jsonObject.toString()).build().execute(callback);
    }

    public static void bindPhone(String username, String token, String phone,
            String phoneCode, Callback callback) {
        // The layout matches bindEmail, with the phone under user "e" and the SMS code tagged
        // VerifyType.Phone (1).
        JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
        try {
            JSONObject usesrObject = new JSONObject();
            usesrObject.put("a", username);
            usesrObject.put("e", phone);
            usesrObject.put("f", Operate.BindEmail.index);
            JSONObject verifyObject = new JSONObject();
            verifyObject.put("a", phoneCode);
            verifyObject.put("b", VerifyType.Phone.index);
            JSONObject sessionObject = new JSONObject();
            sessionObject.put("a", token);
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", VersionName);
            jsonObject.put("user", usesrObject);
            jsonObject.put("verify", verifyObject);
            jsonObject.put("session", sessionObject);
            jsonObject.put("version", versionObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(URL_BIND_EMAIL)
                .content(jsonObject.toString()).build().execute(callback);
    }

    public static void changePassword(String username, String oldPassword,
            String newPassword, String token, Callback callback) {
        // The new password goes under user "b" and the old one under "g". The session token under
        // session "a" identifies the logged-in user, so no verification code is sent.
        JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
        try {
            JSONObject usesrObject = new JSONObject();
            usesrObject.put("a", username);
            usesrObject.put("b", newPassword);
            usesrObject.put("f", Operate.ModifyPassword.index);
            usesrObject.put("g", oldPassword);
            JSONObject sessionObject = new JSONObject();
            sessionObject.put("a", token);
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", VersionName);
            jsonObject.put("user", usesrObject);
            jsonObject.put("session", sessionObject);
            jsonObject.put("version", versionObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(URL_CHANGE_PASSWORD)
                .content(jsonObject.toString()).build().execute(callback);
    }

    public static void logout(String username, String token, Callback callback) {
        // Only the username, the session token and the version name are sent. Any local session
        // state is left to the caller's Callback.
        JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
        try {
            JSONObject usesrObject = new JSONObject();
            usesrObject.put("a", username);
            JSONObject sessionObject = new JSONObject();
            sessionObject.put("a", token);
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", VersionName);
            jsonObject.put("user", usesrObject);
            jsonObject.put("session", sessionObject);
            jsonObject.put("version", versionObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(URL_LOGOUT)
                .content(jsonObject.toString()).build().execute(callback);
    }

    public static void verifydCard(String userId, String name, String idcard,
                                   Callback callback) {
        // Falls back to "" when no extra data is set. Otherwise the server id is turned into a
        // string by appending "", so a server id of 5 becomes "5".
        String serverID = WFUser.getInstance().getExtraData() == null ? "" : WFUser
                .getInstance().getExtraData().getServerID() + "";
        // Falls back to "0" when no extra data is set, so the role object always carries both
        // fields.
        String roleLevel = WFUser.getInstance().getExtraData() == null ? "0"
                : WFUser.getInstance().getExtraData().getRoleLevel();

        JSONObject jsonObject = new AcWfCommonRequestJsonOjbect();
        try {
            JSONObject usesrObject = new JSONObject();
            usesrObject.put("a", userId);
            usesrObject.put("l", name);
            usesrObject.put("m", idcard);
            usesrObject.put("h", AppId);
            JSONObject versionObject = new JSONObject();
            versionObject.put("a", VersionName);
            versionObject.put("e", SubAppId);
            versionObject.put("c", IMEI);
            versionObject.put("f", Channel);
            // The "role" object appears only in this request. It puts the server id under "g" and
            // the role level under "i", next to the user object, which holds the name under "l"
            // and the ID number under "m".
            JSONObject role = new JSONObject();
            role.put("g", serverID);
            role.put("i", roleLevel);
            jsonObject.put("user", usesrObject);
            jsonObject.put("role", role);
            jsonObject.put("version", versionObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The name and id number stay out of the log.
        WFLogUtil.iT("实名认证请求参数", "a:" + userId);
        OkHttpUtils.postString().url(URL_IDCard)
                .content(jsonObject.toString()).build().execute(callback);
    }

    /**
     * This is an instance method, unlike the rest of the class, so a caller needs an AcWfApiClient
     * object to use it. It only forwards the tag to the shared OkHttpUtils instance.
     */
    public void cancelTag(Object object) {
        OkHttpUtils.getInstance().cancelTag(object);
    }

    /**
     * Only the codes listed map to their own resource names. Every other value, including
     * SUCCESS_CODE 2000, falls back to the generic request-fail string.
     */
    public static String getErrorMsg(Context context, int error_code) {
        // Every branch of the switch, including the default, assigns msg, so the empty string is
        // never returned.
        String msg = "";
        switch (error_code) {

        case 2024:
            // The resource name is "account_string_error_" followed by the code. For example, 2024
            // resolves to "account_string_error_2024", which has to exist among the app's string
            // resources.
            msg = getString(context, "account_string_error_2024");
            break;
        case 2023:
            msg = getString(context, "account_string_error_2023");

            break;
        case 2006:
            msg = getString(context, "account_string_error_2006");

            break;
        case 2002:
            msg = getString(context, "account_string_error_2002");

            break;
        case 2003:
            msg = getString(context, "account_string_error_2003");

            break;
        case 2001:
            msg = getString(context, "account_string_error_2001");

            break;
        case 2004:
            msg = getString(context, "account_string_error_2004");

            break;
        case 2009:
            msg = getString(context, "account_string_error_2009");

            break;
        case 2008:
            msg = getString(context, "account_string_error_2008");

            break;
        case 2020:
            msg = getString(context, "account_string_error_2020");

            break;
        case 2017:
            msg = getString(context, "account_string_error_2017");

            break;
        case 2016:
            msg = getString(context, "account_string_error_2016");

            break;
        case 2013:
            msg = getString(context, "account_string_error_2013");

            break;
        case 2010:
            msg = getString(context, "account_string_error_2010");

            break;
        case 2018:
            msg = getString(context, "account_string_error_2018");

            break;
        default:
            // Any code without its own case, including SUCCESS_CODE 2000 and codes such as 2005
            // that fall between listed cases, shows the generic request-failure string.
            msg = getString(context, "account_string_request_fail");
            break;
        }
        return msg;
    }

    /**
     * Turns a string resource name into its id through AcWfResourceUtils, then reads the text from
     * the context's resources. This lets the messages be looked up by name in whichever app
     * package hosts the SDK.
     */
    private static String getString(Context context, String id) {
        return context.getResources()
                .getString(
                        AcWfResourceUtils.getStringId(context, id));
    }
}
