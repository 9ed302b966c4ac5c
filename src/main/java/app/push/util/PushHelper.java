package app.push.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.push.service.h0;
import app.push2.PushException;

import log.Logger2;
import stats.PerfItem;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class PushHelper {
    public static final Object lock = new Object();
    public static int sequence;
    public static volatile Handler defaultHandler;
    public static volatile Handler receiverHandler;

    public static Intent registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String permission, Handler handler, int flags) {
        if (context == null || broadcastReceiver == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(broadcastReceiver, intentFilter, permission, handler, flags);
        }
        return context.registerReceiver(broadcastReceiver, intentFilter, permission, handler);
    }

    public static Intent registerOnHandlerThread(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (receiverHandler == null) {
            synchronized (PushHelper.class) {
                if (receiverHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("handle_receiver");
                    handlerThread.start();
                    receiverHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return registerReceiver(context, broadcastReceiver, intentFilter, null, receiverHandler, 2);
    }

    public static void reportTinyData(int code, Context context, String source, int length) {
        int size;
        if (code > 0 && length > 0) {
            int networkType = NetworkCache.type;
            if (networkType == -1) {
                NetworkInfo network = NetworkUtils.getActiveNetwork();
                networkType = network == null ? -1 : network.getType();
                NetworkCache.type = networkType;
            }
            if (-1 == networkType) {
                size = -1;
            } else {
                int cachedType = NetworkCache.type;
                // scale the length by 1.3 for network type 0, otherwise by 1.1
                size = length * (cachedType == 0 ? 13 : 11) / 10;
            }
            if (code != PushUtils3.toCode(StatusType.UploadTinyData)) {
                PerfReporter reporter = PerfReporter.getInstance(context.getApplicationContext());
                long value = size;
                if (code >= 0 && value >= 0L) {
                    PerfItem item = new PerfItem();
                    item.category = 1000;
                    item.subCategory = 1000;
                    item.eventId = "P100000";
                    item.code = code;
                    item.count = 1L;
                    item.size = value;
                    item.source = source;
                    item.sdkVersion = "7_9_2-C";
                    reporter.report(item);
                }
            }
        }
    }

    public static void sendBind(h0 channelInfo, String challenge, PacketWriter writer) throws PushException {
        BindPayload payload = new BindPayload();
        payload.token = "";
        payload.kick = "";
        payload.method = "";
        payload.clientAttrs = "";
        payload.cloudAttrs = "";
        payload.signature = "";
        payload.serializedSize = -1;
        String token = channelInfo.c;
        if (!TextUtils.isEmpty(token)) {
            payload.hasToken = true;
            payload.token = token;
        }
        String clientAttrs = channelInfo.f;
        if (!TextUtils.isEmpty(clientAttrs)) {
            payload.hasClientAttrs = true;
            payload.clientAttrs = clientAttrs;
        }
        String cloudAttrs = channelInfo.g;
        if (!TextUtils.isEmpty(cloudAttrs)) {
            payload.hasCloudAttrs = true;
            payload.cloudAttrs = cloudAttrs;
        }
        String kick = String.valueOf(channelInfo.e ? 1 : 0);
        payload.hasKick = true;
        payload.kick = kick;
        String mechanism = channelInfo.d;
        if (!TextUtils.isEmpty(mechanism)) {
            payload.hasMethod = true;
            payload.method = mechanism;
        } else {
            payload.hasMethod = true;
            payload.method = "XIAOMI-SASL";
        }
        Packet packet = new Packet();
        packet.setFrom(channelInfo.b);
        packet.setChannelId(Integer.parseInt(channelInfo.h));
        packet.account = channelInfo.a;
        packet.setCommand("BIND", null);
        packet.setPacketId(packet.getPacketId());
        Logger2.info("[Slim]: bind id=" + packet.getPacketId());
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("challenge", challenge);
        hashMap.put("token", channelInfo.c);
        hashMap.put("chid", channelInfo.h);
        hashMap.put("from", channelInfo.b);
        hashMap.put("id", packet.getPacketId());
        hashMap.put("to", "xiaomi.com");
        if (channelInfo.e) {
            hashMap.put("kick", "1");
        } else {
            hashMap.put("kick", "0");
        }
        if (!TextUtils.isEmpty(channelInfo.f)) {
            hashMap.put("client_attrs", channelInfo.f);
        } else {
            hashMap.put("client_attrs", "");
        }
        if (!TextUtils.isEmpty(channelInfo.g)) {
            hashMap.put("cloud_attrs", channelInfo.g);
        } else {
            hashMap.put("cloud_attrs", "");
        }
        String authMethod = channelInfo.d;
        String securityKey = channelInfo.i;
        boolean isPass = channelInfo.d.equals("XIAOMI-PASS");
        boolean isPushPass = authMethod.equals("XMPUSH-PASS");
        String signature = null;
        if (isPass || isPushPass) {
            String security = securityKey;
            if (TextUtils.isEmpty(security)) {
                throw new InvalidParameterException("security is not nullable");
            }
            ArrayList<String> arrayList = new ArrayList<>();
            if (authMethod != null) {
                arrayList.add(authMethod.toUpperCase());
            }
            if (!hashMap.isEmpty()) {
                for (Map.Entry<String, Object> entry : new TreeMap<>(hashMap).entrySet()) {
                    arrayList.add(String.format("%s=%s", entry.getKey(), entry.getValue()));
                }
            }
            arrayList.add(securityKey);
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (String part : arrayList) {
                if (!first) {
                    sb.append('&');
                }
                sb.append(part);
                first = false;
            }
            String joined = sb.toString();
            try {
                signature = String.valueOf(HexCoder.encode(MessageDigest.getInstance("SHA1").digest(joined.getBytes("UTF-8"))));
            } catch (NoSuchAlgorithmException e) {
                Logger2.error("CloudCoder.hash4SHA1 ", e);
                throw new IllegalStateException("failed to SHA1");
            } catch (UnsupportedEncodingException e2) {
                Logger2.error("CloudCoder.hash4SHA1 ", e2);
                throw new IllegalStateException("failed to SHA1");
            } catch (Exception e3) {
                Logger2.error("CloudCoder.hash4SHA1 ", e3);
                throw new IllegalStateException("failed to SHA1");
            }
        } else if (channelInfo.d.equals("XIAOMI-SASL")) {
            // SASL binds are sent without a signature
        }
        payload.hasSignature = true;
        payload.signature = signature;
        packet.setPayload(payload.toByteArray(), null);
        writer.write(packet);
    }

    public static void skipField(ProtocolReader reader, byte type) throws ProtocolReadException {
        skipFieldWithDepth(reader, type, Integer.MAX_VALUE);
    }

    public static void skipFieldWithDepth(ProtocolReader reader, byte type, int depth) throws ProtocolReadException {
        int index = 0;
        if (depth <= 0) {
            throw new ProtocolReadException("Maximum skip depth exceeded");
        }
        switch (type) {
            case 2:
                reader.readBool();
                return;
            case 3:
                reader.readByte();
                return;
            case 4:
                Double.longBitsToDouble(reader.readI64());
                return;
            case 5:
            case 7:
            case 9:
            default:
                return;
            case 6:
                reader.readI16();
                return;
            case 8:
                reader.readI32();
                return;
            case 10:
                reader.readI64();
                return;
            case 11:
                reader.readString();
                return;
            case 12:
                while (true) {
                    byte fieldType = reader.readFieldBegin().type;
                    if (fieldType != 0) {
                        skipFieldWithDepth(reader, fieldType, depth - 1);
                    } else {
                        return;
                    }
                }
            case 13:
                MapHeader mapHeader = reader.readMapBegin();
                for (index = 0; index < mapHeader.size; index++) {
                    byte keyType = mapHeader.keyType;
                    int nextDepth = depth - 1;
                    skipFieldWithDepth(reader, keyType, nextDepth);
                    skipFieldWithDepth(reader, mapHeader.valueType, nextDepth);
                }
                return;
            case 14:
                CollectionHeader setHeader = reader.readSetBegin();
                while (index < setHeader.size) {
                    skipFieldWithDepth(reader, setHeader.elementType, depth - 1);
                    index++;
                }
                return;
            case 15:
                CollectionHeader listHeader = reader.readListBegin();
                while (index < listHeader.size) {
                    skipFieldWithDepth(reader, listHeader.elementType, depth - 1);
                    index++;
                }
                return;
        }
    }

    public static void reportMessage(String source, Context context, PushMessage pushMessage, int length) {
        if (context != null && pushMessage.connectionType != null) {
            ConnectionType connectionType = pushMessage.connectionType;
            int code = connectionType.code > 0 ? connectionType.code + 1000 : -1;
            if (length <= 0) {
                length = 0;
                byte[] thriftBytes = PushCommonUtils.toThriftBytes(pushMessage);
                if (thriftBytes != null) {
                    length = thriftBytes.length;
                }
            }
            reportTinyData(code, context, source, length);
        }
    }

    public static void reportEvent(String source, Context context, PushAction action, ConnectionType connectionType, int length) {
        int reportCode = -1;
        int[] caseMap = ConnectionStateMap.SWITCH_MAP;
        int ordinal = connectionType.ordinal();
        int code = connectionType.code;
        switch (caseMap[ordinal]) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                if (code > 0) {
                    reportCode = code + 1000;
                }
                reportTinyData(reportCode, context, source, length);
                return;
            case 11:
                if (code <= 0) {
                    code = -1;
                } else {
                    code += 1000;
                }
                reportCode = code;
                if (action != null) {
                    try {
                        if (action instanceof NotificationRequest) {
                            String notificationType = ((NotificationRequest) action).type;
                            if (!TextUtils.isEmpty(notificationType) && PushUtils3.toCode(PushUtils3.fromName(notificationType)) != -1) {
                                reportCode = PushUtils3.toCode(PushUtils3.fromName(notificationType));
                            }
                        } else if (action instanceof NotificationResult) {
                            String notificationType = ((NotificationResult) action).type;
                            if (!TextUtils.isEmpty(notificationType)) {
                                if (PushUtils3.toCode(PushUtils3.fromName(notificationType)) != -1) {
                                    reportCode = PushUtils3.toCode(PushUtils3.fromName(notificationType));
                                }
                                // tiny data uploads are not reported themselves
                                if (StatusType.UploadTinyData.equals(PushUtils3.fromName(notificationType))) {
                                    reportCode = -1;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger2.warn("PERF_ERROR : parse Notification type error");
                    }
                }
                reportTinyData(reportCode, context, source, length);
                return;
            case 12:
                if (code <= 0) {
                    code = -1;
                } else {
                    code += 1000;
                }
                reportCode = code;
                if (action != null) {
                    try {
                        if (action instanceof CommandRequest) {
                            String command = ((CommandRequest) action).command;
                            if (!TextUtils.isEmpty(command) && CommandType.codeOf(command) != -1) {
                                reportCode = CommandType.codeOf(command);
                            }
                        } else if (action instanceof CommandResult) {
                            String command = ((CommandResult) action).command;
                            if (!TextUtils.isEmpty(command) && CommandType.codeOf(command) != -1) {
                                reportCode = CommandType.codeOf(command);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.warn("PERF_ERROR : parse Command type error");
                    }
                }
                reportTinyData(reportCode, context, source, length);
                return;
            default:
                reportCode = -1;
                reportTinyData(reportCode, context, source, length);
                return;
        }
    }

    public static final byte[] aesIv = new byte[]{(byte) 100, (byte) 23, (byte) 84, (byte) 114, (byte) 72, (byte) 0, (byte) 4, (byte) 97, (byte) 73, (byte) 97, (byte) 2, (byte) 52, (byte) 84, (byte) 102, (byte) 18, (byte) 32};

    public static byte[] decryptAes(byte[] key, byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(aesIv);
        Cipher ins = Cipher.getInstance("AES/CBC/PKCS5Padding");
        ins.init(2, secretKeySpec, ivParameterSpec);
        return ins.doFinal(data);
    }
}
