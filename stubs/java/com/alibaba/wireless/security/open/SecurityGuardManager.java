// Stand-in for the Alibaba security guard (com.alibaba.wireless.security.open.SecurityGuardManager):
// hands out the signing component. Its token is the hex HMAC-SHA256 of the body, keyed with the
// app key (here the app's package name); initialize() always succeeds.
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.avmp.IJAQAVMPSignComponent;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {
    private final String appKey;

    private SecurityGuardManager(String appKey) {
        this.appKey = appKey;
    }

    public static SecurityGuardManager getInstance(Context context) {
        return new SecurityGuardManager(context.getPackageName());
    }

    public <T> T getInterface(Class<T> clazz) throws SecException {
        // Only the signing component is served here; any other class throws, whereas the real
        // manager also hands out its other components.
        if (clazz != IJAQAVMPSignComponent.class) {
            throw new SecException("no component for " + clazz.getName());
        }
        return clazz.cast(new SignComponent(appKey));
    }

    private static class SignComponent implements IJAQAVMPSignComponent {
        private final String appKey;
        private boolean initialized;

        SignComponent(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean initialize() {
            initialized = true;
            return true;
        }

        @Override
        public byte[] avmpSign(int signType, byte[] input) throws JAQException {
            if (!initialized) {
                throw new JAQException("not initialized");
            }
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                byte[] digest = mac.doFinal(input);
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                return hex.toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new JAQException(e);
            }
        }
    }
}
