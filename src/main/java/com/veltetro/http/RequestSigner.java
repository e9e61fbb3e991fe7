package com.veltetro.http;

import com.veltetro.base.model.ClientInfo;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signatures. A signature is HMAC-SHA256, keyed with the secret, over the fields sorted
 * by name and joined as "k1=v1&k2=v2" (a null value counts as ""), written as lowercase hex.
 * The server recomputes it the same way from what it receives and the secret it holds.
 */
public class RequestSigner {

    /**
     * The API body: the params plus "app_key" and "timestamp" (epoch millis), and "sig" over all
     * of them. Null params sign an empty body.
     */
    public static Map<String, Object> sign(Map<String, Object> params, String appKey, String appSecret) {
        Map<String, Object> signed = new TreeMap<>();
        if (params != null) {
            signed.putAll(params);
        }
        signed.remove("sig");
        signed.put("app_key", appKey == null ? "" : appKey);
        signed.put("timestamp", String.valueOf(System.currentTimeMillis()));
        signed.put("sig", signature(signed, appSecret));
        return signed;
    }

    /**
     * The socket sign-in signature over the session and the client facts that the auth request
     * carries: session, version, device_id, model, os, timestamp and p_ver.
     */
    public static String sign(String session, String signKey, ClientInfo info, String timestamp, int pVer) {
        return sign(session, signKey, info, timestamp, pVer, false);
    }

    /**
     * As above; a guide sign-in (guide true) signs a one-time uuid in the place of the session,
     * under the name "uuid".
     */
    public static String sign(String token, String signKey, ClientInfo info, String timestamp, int pVer, boolean guide) {
        Map<String, Object> fields = new TreeMap<>();
        fields.put(guide ? "uuid" : "session", token);
        fields.put("version", info.getVersion());
        fields.put("device_id", info.getDevice_id());
        fields.put("model", info.getModel());
        fields.put("os", info.getSystem());
        fields.put("timestamp", timestamp);
        fields.put("p_ver", String.valueOf(pVer));
        return signature(fields, signKey);
    }

    /** HMAC-SHA256 over the sorted "k=v&..." text of fields, keyed with secret, in hex. */
    public static String signature(Map<String, Object> fields, String secret) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(fields).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] key = (secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8);
            // An empty key is not allowed by SecretKeySpec; a single zero byte gives the same
            // HMAC, as HMAC pads the key with zeros.
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
            byte[] digest = mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException("HmacSHA256 unavailable", e);
        }
    }
}
