/*
 * Lazily obtains the Security Guard AVMP sign component and uses it to turn a request body into a
 * signature string. getInstance creates one object on its first call and returns it afterwards.
 * getwToken calls initAliFangPa whenever the component is not yet ready, then signs the UTF-8
 * bytes of the body with mode 3 and decodes the result as UTF-8. Any failure along the way leaves
 * the returned token null.
 */
package com.alibaba.wireless.security.impl;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.avmp.IJAQAVMPSignComponent;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;

import java.io.UnsupportedEncodingException;

/**
 * AvmpSign的接口
 */
public class AliFangPa {
    private static AliFangPa instance;
    private static final String TAG = AliFangPa.class.getSimpleName();
    /**
     * Set only from the component's initialize result; if getInterface throws, it keeps its
     * previous value, which is false on first use.
     */
    private static boolean initialized = false;
    private IJAQAVMPSignComponent jaqVMPComp;

    private AliFangPa() {
    }

    public static AliFangPa getInstance() {
        if (instance == null) {
            instance = new AliFangPa();
        }
        return instance;
    }

    /**
     * 初始化AliFangPa
     */
    private boolean initAliFangPa(Context context) {
        try {
            Log.i("test", TAG + "---" + "initAliFangPa context=" + context);
            jaqVMPComp = SecurityGuardManager.getInstance(context)
                    .getInterface(IJAQAVMPSignComponent.class);
            // Exceptions are caught and logged only, so a failed attempt leaves jaqVMPComp
            // possibly null and getwToken reports failure instead of throwing.
            initialized = jaqVMPComp.initialize();
            Log.i("test", TAG + "---" + "result=" + initialized);
        } catch (SecException e) {
            e.printStackTrace();
            Log.i("test", TAG + "---" + "result=" + "SecException");
        } catch (JAQException e) {
            e.printStackTrace();
            Log.i("test", TAG + "---" + "result=" + "JAQException");

        }
        return initialized;
    }

    /**
     * 获取wttoken
     */
    public String getwToken(String request_body, Context context) {
        Log.i("test", TAG + "---" + "getwToken context=" + context);
        String wToken = null;
        // Initialization is retried on every call until it succeeds, so one early failure does not
        // disable signing for good.
        if (!initialized || null == jaqVMPComp) {//如果没有初始化成功,做一次初始化
            initAliFangPa(context);

        }
        if (initialized && jaqVMPComp != null) {//如果初始化成功,开始加签
            int VMP_SIGN_WITH_GENERAL_WUA2 = 3;
            try {
                // Mode 3 is passed together with the body's UTF-8 bytes; exceptions other than the
                // two caught types propagate to the caller.
                byte[] sign_result = jaqVMPComp.avmpSign(VMP_SIGN_WITH_GENERAL_WUA2, request_body.getBytes("UTF-8"));
                wToken = new String(sign_result, "UTF-8");
                Log.i("test", TAG + "---" + "wToken length=" + wToken.length());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.i("test", TAG + "---" + "UnsupportedEncodingException");

            } catch (JAQException e) {
                e.printStackTrace();
                Log.i("test", TAG + "---" + "JAQException");
            }
        } else {
            Log.i("test", TAG + "---" + "AliFangpa初始化失败");
        }
        // Null when initialization failed or when signing threw.
        return wToken;
    }

}
