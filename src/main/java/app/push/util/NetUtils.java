/*
 * Combines an abstract byte reader and writer with static helpers for push statistics. Subclasses
 * supply readBytes and writeBytes, and readFully loops over readBytes until the requested count
 * arrives. On the static side, getNetType classifies the current network and also rewrites the
 * shared netId under the class lock that ConnectionStatListener reads it with. lastNetType is
 * written on reconnection and read on disconnection. Other helpers order ints, longs, booleans,
 * lists and maps, query an identifier string over a binder, check or compact ByteBuffers, and
 * unwrap framed, optionally gzip-compressed packets.
 */
package app.push.util;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.push.service.XMPushService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import app.bridge.ObjectComparator;
import app.device.DeviceInfoSource;
import app.ident.IdentifierClient;
import app.log.Logger;
import app.text.ErrorFormatter;

public abstract class NetUtils {
    public static ConnectionStatListener connectionListener;
    public static PacketStatListener packetListener;
    /**
     * Starts at -1, the value getNetType returns when no type matches, until a reconnection stores
     * a real type.
     */
    public static int lastNetType = -1;
    /**
     * Read and written only while holding the NetUtils class lock, through updateNetId or a
     * synchronized block on NetUtils.class.
     */
    public static String netId;
    public static IdentifierClient identifierClient;
    public static DeviceInfoSource deviceInfoSource;
    public static final ObjectComparator comparator = new ObjectComparator(7);

    /**
     * Default no-op and placeholder results for subclasses that do not override them.
     */
    public void consume(int count) {
    }

    public byte[] getPayload() {
        return null;
    }

    public int getVersion() {
        return 0;
    }

    public int getFlags() {
        return -1;
    }

    public abstract int readBytes(int offset, int length, byte[] buffer) throws IdentifierException;

    /**
     * Returns length on success, and a zero length returns 0 without calling readBytes. Example:
     * length 10 with reads of 6 then 4 passes offsets 0 and 6 and returns 10.
     */
    public int readFully(byte[] buffer, int length) throws IdentifierException {
        int read;
        int total;
        for(total = 0; total < length; total += read) {
            int count = this.readBytes(total, length - total, buffer);
            // A zero or negative count would loop forever, so it is treated as the remote side
            // having closed.
            if (count <= 0) {
                throw new IdentifierException(ErrorFormatter.format(length, "Cannot read. Remote side has closed. Tried to read ", total, " bytes, but only got ", " bytes."));
            }

            read = count;
        }

        return total;
    }

    public abstract void writeBytes(int offset, int length, byte[] buffer);

    /**
     * Returns 0 or 1 for the recognised types and -1 otherwise, and each path updates netId first,
     * so callers then read a netId that matches the returned type.
     */
    public static int getNetType() {
        try {
            NetworkInfo info = NetworkInfoHelper.getInfo();
            if (info != null) {
                if (info.getType() == 0) {
                    String name = info.getSsid();
                    // Example: an empty name, or "unknown" in any case, clears netId, while a name
                    // "abc" stores "M-abc".
                    if (TextUtils.isEmpty(name) || "UNKNOWN".equalsIgnoreCase(name)) {
                        name = null;
                    } else {
                        name = "M-" + name;
                    }

                    updateNetId(name);
                    return 0;
                }

                if (info.getType() == 1 || info.getType() == 6) {
                    // This marker does not overwrite netId: updateNetId keeps a value already
                    // starting with "W-" and clears anything else.
                    updateNetId("WIFI-ID-UNKNOWN");
                    return 1;
                }

                updateNetId((String)null);
                return -1;
            }

            updateNetId((String)null);
        } catch (Exception e) {
            // Errors are logged instead of thrown, and netId is cleared so no stale id survives.
            Logger.log("DisconnectStatsHelper getNetType occurred error: " + e.getMessage());
            updateNetId((String)null);
            return -1;
        }

        return -1;
    }

    public static int compareInt(int left, int right) {
        return left < right ? -1 : (right < left ? 1 : 0);
    }

    public static int compareLong(long left, long right) {
        return left < right ? -1 : (right < left ? 1 : 0);
    }

    /**
     * Orders by size first, so a shorter list is always less. Equal sizes are compared element by
     * element with the shared comparator, and the first non-zero result is returned.
     */
    public static int compareLists(List left, List right) {
        int result = compareInt(left.size(), right.size());
        if (result != 0) {
            return result;
        } else {
            for(int index = 0; index < left.size(); ++index) {
                Object leftItem = left.get(index);
                Object rightItem = right.get(index);
                int compare = comparator.compare(leftItem, rightItem);
                if (compare != 0) {
                    return compare;
                }
            }

            return 0;
        }
    }

    public static int compareMaps(Map left, Map right) {
        int result = compareInt(left.size(), right.size());
        if (result != 0) {
            return result;
        } else {
            // Sizes already match here, so both sides yield the same number of sorted entries to
            // walk pairwise.
            ObjectComparator order = comparator;
            // Both maps are walked in sorted key order so entries line up.
            TreeMap sortedLeft = new TreeMap(order);
            sortedLeft.putAll(left);
            Iterator leftEntries = sortedLeft.entrySet().iterator();
            TreeMap sortedRight = new TreeMap(order);
            sortedRight.putAll(right);
            Iterator rightEntries = sortedRight.entrySet().iterator();
            while (leftEntries.hasNext() && rightEntries.hasNext()) {
                Map.Entry leftEntry = (Map.Entry) leftEntries.next();
                Map.Entry rightEntry = (Map.Entry) rightEntries.next();
                // Keys are compared before values, so the first differing key decides even if
                // later values also differ.
                int keyCompare = order.compare(leftEntry.getKey(), rightEntry.getKey());
                if (keyCompare != 0) {
                    return keyCompare;
                }
                int valueCompare = order.compare(leftEntry.getValue(), rightEntry.getValue());
                if (valueCompare != 0) {
                    return valueCompare;
                }
            }

            return 0;
        }
    }

    public static int compareBoolean(boolean left, boolean right) {
        // Boolean ordering puts false before true.
        return ((Boolean)left).compareTo(right);
    }

    /**
     * Makes a raw binder call with transaction code 1 and writes the three strings in this order
     * after the interface token, so the remote side must read them in the same order.
     */
    public static String queryOuid(IBinder binder, String packageName, String signature) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        String result;
        try {
            data.writeInterfaceToken("com.heytap.openid.IOpenID");
            data.writeString(packageName);
            data.writeString(signature);
            data.writeString("OUID");
            binder.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply before the string is
            // read.
            reply.readException();
            result = reply.readString();
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    /**
     * Returns the same buffer when it already covers its whole backing array from index 0.
     * Otherwise it copies the remaining bytes into a new array, so the result has position 0 and
     * holds exactly those bytes. The copy does not move the source buffer's position.
     */
    public static ByteBuffer toHeapBuffer(ByteBuffer buffer) {
        if (buffer.hasArray() && buffer.position() == 0 && buffer.arrayOffset() == 0 && buffer.remaining() == buffer.capacity()) {
            return buffer;
        } else {
            byte[] bytes;
            if (buffer.hasArray() && buffer.position() == 0 && buffer.arrayOffset() == 0 && buffer.remaining() == buffer.capacity()) {
                bytes = buffer.array();
            } else {
                bytes = new byte[buffer.remaining()];
                int remaining = buffer.remaining();
                byte[] source = buffer.array();
                int arrayOffset = buffer.arrayOffset();
                System.arraycopy(source, buffer.position() + arrayOffset, bytes, 0, remaining);
            }

            return ByteBuffer.wrap(bytes);
        }
    }

    public static boolean isPushAllowed(XMPushService service) {
        // True when the service is sampled or runs under either of the two listed package names,
        // false otherwise; ConnectionStatListener skips recording on false.
        return !PushSamplingHelper.isSampled(service) && !"com.mitv.tvhome".equals(service.getPackageName()) && !"com.xiaomi.micolauncher".equals(service.getPackageName()) ? false : true;
    }

    /**
     * True only when the backing array is used from index 0 to its end, so array() alone holds
     * exactly the readable bytes.
     */
    public static boolean isHeapBufferCompact(ByteBuffer buffer) {
        return buffer.hasArray() && buffer.position() == 0 && buffer.arrayOffset() == 0 && buffer.remaining() == buffer.capacity();
    }

    // Data starting with the frame magic carries a type, the original length and a payload; type 2 is gzip-compressed.
    public static byte[] decodePacket(byte[] data) {
        // Input shorter than the four-byte magic is returned unchanged.
        if (data.length < 4) {
            return data;
        } else {
            // Four bytes are compared, so the magic must be at least that long.
            byte[] magic = Frame2.magic;
            for (int index = 0; index < 4; index++) {
                if (magic[index] != data[index]) {
                    return data;
                }
            }

            Frame2 frame;
            parsed: {
                if (data.length >= 4) {
                    int index = 0;

                    while(true) {
                        if (index >= 4) {
                            ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
                            // The header takes 15 bytes: the 4-byte magic, a skipped 2-byte field,
                            // a 1-byte type, a 4-byte original length and a 4-byte payload length.
                            if (buffer.remaining() >= 15) {
                                buffer.getInt();
                                buffer.getShort();
                                byte type = buffer.get();
                                int length = buffer.getInt();
                                int payloadLength = buffer.getInt();
                                // Example: 25 bytes with payload length 10 parse. A payload length
                                // of 11 exceeds the 10 bytes left, so the whole input falls back
                                // to type 0 and comes back unchanged.
                                if (length >= 0 && payloadLength >= 0 && payloadLength <= buffer.remaining()) {
                                    byte[] payload = new byte[payloadLength];
                                    buffer.get(payload);
                                    frame = new Frame2(type, payload, length);
                                    break parsed;
                                }
                            }
                            break;
                        }

                        if (magic[index] != data[index]) {
                            break;
                        }

                        ++index;
                    }
                }

                // Reached when the header is short or invalid; treating the input as an
                // uncompressed type-0 frame returns it as it is.
                frame = new Frame2((byte)0, data, data.length);
            }

            byte[] payload = frame.payload;
            byte type = frame.type;
            if (type == 0) {
                return payload;
            }

            if (type == 2) {
                int length = frame.length;
                GZIPInputStream stream = null;

                byte[] inflated;
                try {
                    stream = new GZIPInputStream(new ByteArrayInputStream(payload));
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    int remaining = length;
                    // Reads at most the declared original length and stops early if the gzip
                    // stream ends first, so a small length truncates the output and a length of 0
                    // yields an empty array.
                    while (remaining > 0) {
                        int count = stream.read(chunk, 0, Math.min(chunk.length, remaining));
                        if (count < 0) {
                            break;
                        }
                        out.write(chunk, 0, count);
                        remaining -= count;
                    }
                    inflated = out.toByteArray();
                } catch (IOException e) {
                    // A corrupt gzip stream yields the still-compressed payload rather than an
                    // error.
                    return payload;
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                        }
                    }

                }

                return inflated;
            }

            // Types other than 0 and 2 return the payload without further processing.
            return payload;
        }
    }

    /**
     * Synchronized on the class so netId updates pair with the synchronized read in
     * ConnectionStatListener.
     */
    public static synchronized void updateNetId(String id) {
        if ("WIFI-ID-UNKNOWN".equals(id)) {
            String current = netId;
            if (current == null || !current.startsWith("W-")) {
                netId = null;
            }
        } else {
            netId = id;
        }

        List samples = PushSamplingHelper.sampleSuffixes;
    }
}
