package com.alrodor.identity.platform.network.wss;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * AWAP 消息构建与解析工具类（二进制版本）
 */
public class AwapMessageUtils {
    private static final byte LF = (byte) '\n';
    private static final byte COLON = (byte) ':';

    /**
     * 构建 AWAP 二进制消息（header 以 UTF-8 编码，body 原样拼接）
     * 格式：
     * header1:value1
     * header2:value2
     * (空行)
     * (二进制 body)
     *
     * @param body    二进制消息体，可为 null 或空
     * @param headers AWAP 协议头
     * @return 完整的二进制 AWAP 消息
     */
    public static byte[] buildAwapBinaryMessage(byte[] body, Map<String, String> headers) {
        // 1. 处理 headers 为 null
        if (headers == null) {
            // Without headers no separator line is written, so the body comes back unchanged,
            // including null.
            return body;
        }

        // 2. 拼接 Header + LF
        StringBuilder headerBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            headerBuilder.append(entry.getKey())
                    .append(':')
                    .append(entry.getValue())
                    .append('\n');
        }
        // This empty line is the separator the parser looks for. It is written even for an empty
        // map, so an empty map with no body gives a single "\n".
        headerBuilder.append('\n');

        // 3. Headers + 空行 的字节
        byte[] headerBytes = headerBuilder.toString().getBytes(StandardCharsets.UTF_8);
        // 4. 合并 Headers + Body
        if (body == null || body.length == 0) {
            // With no body the message ends at the separator, and parsing it gives back a null
            // body.
            return headerBytes;
        }
        byte[] full = new byte[headerBytes.length + body.length];
        System.arraycopy(headerBytes, 0, full, 0, headerBytes.length);
        System.arraycopy(body, 0, full, headerBytes.length, body.length);
        return full;
    }

    /**
     * 构建 AWAP 文本消息
     *
     * @param body    文本消息体，可为 null 或空
     * @param headers 协议头
     * @return AWAP 消息
     */
    public static String buildAwapTextMessage(String body, Map<String, String> headers) {
        byte[] bodyBytes = (body == null) ? null : body.getBytes(StandardCharsets.UTF_8);
        byte[] messageBytes = buildAwapBinaryMessage(bodyBytes, headers);
        if (messageBytes == null) {
            return null;
        }
        return new String(messageBytes, StandardCharsets.UTF_8);
    }

    /**
     * 解析 AWAP 二进制消息
     *
     * @param data        原始二进制数据
     * @param headersOut  解析出的 header map
     * @return 解析出的 body，无 body 时为 null
     */
    public static byte[] parseAwapBinaryMessage(byte[] data, Map<String, String> headersOut) {
        int bodyStartIndex = -1;
        boolean missingBodySeparator = true;

        // 缓存每一行的字节
        StringBuilder line = new StringBuilder();

        int i = 0;
        while (i < data.length) {
            byte b = data[i++];
            // Each byte becomes one char; the finished line is then decoded as UTF-8.
            if (b == LF) {
                // Empty line ends the headers
                if (line.length() > 0) {
                    String headerLine = new String(line.toString().getBytes(StandardCharsets.ISO_8859_1),
                            StandardCharsets.UTF_8);
                    processHeaderLine(headersOut, headerLine);
                    line.setLength(0);
                } else {
                    missingBodySeparator = false;
                    // The body starts just past the second LF. For example, "a:1\n\nXY" gives
                    // index 5 and body "XY".
                    bodyStartIndex = i;
                    break;
                }
            } else {
                line.append((char) (b & 0xFF));
            }
        }

        // This is also thrown for empty data and for data that never has an empty line.
        if (missingBodySeparator) {
            throw new IllegalArgumentException("Missing body separator (extra LF).");
        }

        // 提取 Body
        int bodyLen = data.length - bodyStartIndex;
        // A separator on the last byte leaves zero body bytes, which is reported as null rather
        // than an empty array.
        if (bodyLen <= 0) {
            return null;
        }
        byte[] body = new byte[bodyLen];
        System.arraycopy(data, bodyStartIndex, body, 0, bodyLen);
        return body;
    }

    public static String parseAwapTextMessage(String body, Map<String, String> headers) {
        // The text is encoded as UTF-8, and the body is then decoded as UTF-8.
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        byte[] bodyBytes = parseAwapBinaryMessage(data,headers);
        if (bodyBytes == null) {
            return null;
        }
        return new String(bodyBytes, StandardCharsets.UTF_8);
    }

    private static void processHeaderLine(Map<String, String> headersOut, String headerLine) {
        String trimmed = headerLine.trim();
        int idx = trimmed.indexOf(':');
        // This rejects a line with no colon, an empty name, or an empty value after trimming. The
        // split is at the first colon, so "t:1:2" gives name "t" and value "1:2".
        if (idx == -1 || idx == 0 || idx == trimmed.length() - 1) {
            throw new IllegalArgumentException("Invalid header format: " + trimmed);
        }

        String key = trimmed.substring(0, idx).trim();
        String value = trimmed.substring(idx + 1).trim();

        // Names are compared exactly as written, so "A" and "a" are two different headers.
        if (headersOut.containsKey(key)) {
            throw new IllegalArgumentException("Duplicate header: " + key);
        }

        headersOut.put(key, value);
    }
}
