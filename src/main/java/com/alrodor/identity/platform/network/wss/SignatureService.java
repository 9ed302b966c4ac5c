/*
 * Builds a signed Authorization header for an HTTP-style request described by a SignatureRequest.
 * getAuthorization drives the flow: it flattens and sorts the query parameters in place, hashes
 * the body, adds the x-acs-content-sha256 header (and the security token header when one is
 * given), and then builds a canonical request from the method, URI, query string, signed headers
 * and payload hash. That canonical request is hashed into a string to sign, which is HMAC-SHA256
 * signed with the access key secret. The helpers are static and keep no state between calls.
 */
package com.alrodor.identity.platform.network.wss;

import com.alrodor.identity.base.log.xLogger;
import com.alrodor.identity.platform.log.RecordService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureService {
    private static final String TAG = "SignatureService";
    /**
     * Used twice: as the first line of the string to sign and as the scheme prefix of the
     * Authorization value.
     */
    private static final String ALGORITHM = "ACS3-HMAC-SHA256";

    /**
     * 表示规范化请求头的结果。
     */
    public static class CanonicalHeadersResult {
        // 规范请求头
        final String canonicalHeaders;
        // 签名请求头
        final String signedHeaders;

        public CanonicalHeadersResult(String canonicalHeaders , String signedHeaders) {
            this.canonicalHeaders = canonicalHeaders;
            this.signedHeaders = signedHeaders;
        }
    }

    /**
     * 从传递的请求头中构建规范请求头和签名请求头。
     * 使用 {@code getSignedHeaders} 获取需要签名的请求头。
     */
    private static CanonicalHeadersResult buildCanonicalHeaders(Map<String, String> headers) {
        // 从请求头中筛选需要签名的部分
        List<Map.Entry<String, String>> sortedHeaders = getSignedHeaders(headers);
        StringBuilder canonicalBuilder = new StringBuilder();
        StringBuilder signedHeadersBuilder = new StringBuilder();

        // With headers Host=a.com and X-Acs-Date=d, this loop yields canonical
        // "host:a.com\nx-acs-date:d\n" and signed "host;x-acs-date;".
        for (Map.Entry<String, String> entry : sortedHeaders) {
            // Entries arrive sorted by their lowercased keys, and only here are the names
            // lowercased.
            String lowerCaseKey = entry.getKey().toLowerCase();
            // A null header value throws here, and getAuthorization catches that exception, so no
            // Authorization is set.
            String trimmedValue = entry.getValue().trim();
            canonicalBuilder.append(lowerCaseKey).append(":").append(trimmedValue).append("\n");
            signedHeadersBuilder.append(lowerCaseKey).append(";");
        }

        // Removes the trailing ';'. When no header qualifies, both results are empty strings.
        if (signedHeadersBuilder.length() > 0) {
            signedHeadersBuilder.setLength(signedHeadersBuilder.length() - 1);
        }

        return new CanonicalHeadersResult(canonicalBuilder.toString(), signedHeadersBuilder.toString());
    }

    /**
     * 构建规范化的 URI Query。
     */
    private static String buildCanonicalQueryString(Map<String, Object> queryParams) {
        if (queryParams == null || queryParams.isEmpty()) {
            return "";
        }
        // Keys are sorted in natural String order before percent-encoding, so the order follows
        // the raw keys, not the encoded ones.
        ArrayList<String> keys = new ArrayList<>(queryParams.keySet());
        Collections.sort(keys);
        StringBuilder res = new StringBuilder();
        boolean added = false;
        for (String key : keys) {
            if (!added) {
                added = true;
            } else {
                res.append("&");
            }
            Object value = queryParams.get(key);
            // A null value still emits its key, as "a=".
            String v = value == null ? "" : value.toString();
            String k = percentCode(key);
            v = percentCode(v);
            res.append(k).append("=").append(v);
        }
        return res.toString();
    }

    /**
     * 替换 HTTP 标准百分比编码中的特殊值。
     */
    public static String percentCode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder writes a space as '+', leaves '*' alone and encodes '~' as %7E. The
            // replacements turn "a b*~" into "a%20b%2A~".
            return URLEncoder.encode(value, "UTF-8")
                    .replace("+", "%20")
                    .replace("*", "%2A")
                    .replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new RuntimeException("UTF-8 encoding not supported", e);
        }
    }

    /**
     * 计算请求体的 SHA256 哈希值。
     */
    private static String calculatePayloadHash(byte[] payload) throws NoSuchAlgorithmException {
        // A null body and an empty array give the same hash, the SHA-256 of zero bytes.
        if (payload != null) {
            return sha256Hex(payload);
        } else {
            return sha256Hex("".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * 获取需要签名的请求头。
     * 仅包括 host、x-acs- 前缀的请求头和 content-type
     */
    private static List<Map.Entry<String, String>> getSignedHeaders(Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return new ArrayList<>();
        }
        List<Map.Entry<String, String>> signingHeaders = new ArrayList<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Matching ignores case, but the original entry keeps its key casing.
            // buildCanonicalHeaders lowercases the key later.
            String key = entry.getKey().toLowerCase();
            // 前缀x-acs需要签名
            if (key.startsWith("x-acs-") || "host".equals(key) || "content-type".equals(key)) {
                signingHeaders.add(entry);
            }
        }
        // Sorting on lowercased keys puts "Host" before "X-Acs-Date" even though the raw strings
        // differ in case.
        Collections.sort(signingHeaders, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().toLowerCase().compareTo(o2.getKey().toLowerCase());
            }
        });
        return signingHeaders;
    }

    /**
     * 将表单数据展平并编码为 key=value&... 形式的字符串，跳过空值。
     */
    private static String formDataToString(Map<String, Object> formParams) {
        // A HashMap gives no defined key order, so pairs come out in iteration order, unlike the
        // sorted query string.
        Map<String, Object> flatParams = new HashMap<>();
        processObject(flatParams, "", formParams);
        StringBuilder res = new StringBuilder();
        boolean added = false;
        for (Map.Entry<String, Object> entry : flatParams.entrySet()) {
            String v = String.valueOf(entry.getValue());
            // Values whose string form is empty are skipped. Nulls never get here because
            // processObject drops them.
            if (!v.isEmpty()) {
                if (!added) {
                    added = true;
                } else {
                    res.append("&");
                }
                String k = percentCode(entry.getKey());
                v = percentCode(v);
                res.append(k).append("=").append(v);
            }
        }
        return res.toString();
    }

    /**
     * 递归处理 Map 和数组，将其展平为单层查询键值对，并规范化为字符串。
     */
    private static void processObject(Map<String, Object> map, String key, Object obj) {
        if (obj == null) {
            return;
        }
        key = key == null ? "" : key;
        // Flattening appends ".index" (1-based) for lists and ".key" for maps. For example, {"a":
        // [x, {"b": 1}]} becomes a.1=x and a.2.b=1.
        if (obj instanceof List) {
            List<?> list = (List<?>) obj;
            for (int i = 0; i < list.size(); i++) {
                processObject(map, key + "." + (i + 1), list.get(i));
            }
        } else if (obj instanceof Map) {
            Map<?, ?> subMap = (Map<?, ?>) obj;
            for (Map.Entry<?, ?> entry : subMap.entrySet()) {
                processObject(map, key + "." + entry.getKey().toString(), entry.getValue());
            }
        } else {
            // Keys built from an empty prefix start with '.', which is stripped: ".a.1" becomes
            // "a.1".
            if (key.startsWith(".")) {
                key = key.substring(1);
            }
            // Byte arrays are stored as UTF-8 decoded text, not as their array toString form.
            if (obj instanceof byte[]) {
                map.put(key, new String((byte[]) obj, StandardCharsets.UTF_8));
            } else {
                map.put(key, String.valueOf(obj));
            }
        }
    }

    /**
     * 十六进制编码。
     */
    public static String hexEncode(byte[] raw) {
        if (raw == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length; i++) {
            // Masking with 0xFF makes a negative byte positive. For example, -1 gives "ff" and 10
            // gives "a", which is padded to "0a".
            String hex = Integer.toHexString(raw[i] & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    private static String sha256Hex(byte[] bytes) throws NoSuchAlgorithmException {
        // SHA-256 gives 32 bytes, so the result is 64 lowercase hex characters.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        return hexEncode(digest.digest(bytes));
    }

    private static byte[] hmac256(byte[] key, String msg) throws InvalidKeyException, NoSuchAlgorithmException {
        Mac mac = Mac.getInstance("HmacSHA256");
        // The key is the secret's UTF-8 bytes, supplied by getAuthorization.
        mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
        return mac.doFinal(msg.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 为请求生成授权 Authorization。
     */
    public static void getAuthorization(SignatureRequest request, String accessKeyId, String accessKeySecret, String securityToken) {
        try {
            // A TreeMap keeps the flattened keys sorted. Its contents then replace the request's
            // own query map, so the request is changed in place.
            Map<String, Object> groupQueryParams = new TreeMap<>();
            // 对非表单 URI 查询进行归一化
            processObject(groupQueryParams, "", request.getQueryParam());
            request.getQueryParam().clear();
            request.getQueryParam().putAll(groupQueryParams);
            String canonicalQueryString = buildCanonicalQueryString(request.getQueryParam()); // canonicalQueryString
            String hashedRequestPayload = calculatePayloadHash(request.getBody());
            // This header must be set before buildCanonicalHeaders runs. Its x-acs- prefix makes
            // it one of the signed headers.
            request.setHeaders("x-acs-content-sha256", hashedRequestPayload);
            if (!(securityToken == null || securityToken.isEmpty())) {
                request.setHeaders("x-acs-security-token", securityToken);
            }
            // Runs only after every header to be signed has been added. Headers added afterwards
            // are not covered by the signature.
            CanonicalHeadersResult canonicalHeaders = buildCanonicalHeaders(request.getHeaders());
            // httpMethod + "\n" + canonicalUri + "\n" + canonicalQueryString + "\n" + canonicalHeaders + "\n" + signedHeaders + "\n" + hexEncode(hash(requestPayload))
            String canonicalRequest = String.join("\n",
                    request.getHttpMethod(),
                    request.getCanonicalUri(),
                    canonicalQueryString,
                    canonicalHeaders.canonicalHeaders,
                    canonicalHeaders.signedHeaders,
                    hashedRequestPayload
            );
            // The string to sign is the algorithm name, a newline, and the hex SHA-256 of the
            // canonical request.
            String stringToSign = ALGORITHM + "\n" + sha256Hex(canonicalRequest.getBytes(StandardCharsets.UTF_8));
            xLogger.d(TAG, "stringToSign=========>\n" + stringToSign);

            byte[] signature = hmac256(accessKeySecret.getBytes(StandardCharsets.UTF_8), stringToSign);
            String signatureHex = hexEncode(signature);
            // The result has the form "ACS3-HMAC-SHA256
            // Credential=<id>,SignedHeaders=host;x-acs-date,Signature=<64 hex>".
            String authorization = ALGORITHM + " " + "Credential=" + accessKeyId + "," + "SignedHeaders=" + canonicalHeaders.signedHeaders + "," + "Signature=" + signatureHex;
            // Authorization matches none of the signed-header rules, so adding it last does not
            // change the signature.
            request.getHeaders().put("Authorization", authorization);
        } catch (Exception e) {
            // Every exception is recorded and swallowed. The request may already hold the
            // flattened query and the hash header but no Authorization.
            RecordService.getInstance().recordException(e);
        }
    }
}
