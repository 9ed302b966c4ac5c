/*
 * Reads and writes the message as Thrift fields: read loops over field headers until type 0, and
 * write emits the set fields in id order followed by a stop marker.
 */
package app.push.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A push channel message: its kind (field 1, by code), the package it is for (field 2) and its
 * meta info's extras (field 3, a string map).
 */
public class PushMessage implements ThriftBase, PushAction {
    public ConnectionType connectionType;
    public String packageName;
    public MetaInfo metaInfo;

    public static final class MetaInfo {
        public final HashMap<String, String> extra = new HashMap<>();
    }

    @Override
    public void read(ThriftProtocol protocol) throws SdkException {
        while (true) {
            FieldHeader field = protocol.readFieldBegin();
            if (field.type == 0) {
                return;
            }
            // Type 8 is a 32-bit integer; a code that matches no ConnectionType leaves the field
            // as it was.
            if (field.id == 1 && field.type == 8) {
                int code = protocol.readI32();
                for (ConnectionType type : ConnectionType.values()) {
                    if (type.code == code) {
                        connectionType = type;
                    }
                }
            } else if (field.id == 2 && field.type == 11) {
                packageName = protocol.readString();
            } else if (field.id == 3 && field.type == 13) {
                // Type 13 is a map; each of its size entries is read as a string key and then a
                // string value, and a repeated key keeps the later value.
                MapHeader map = protocol.readMapBegin();
                metaInfo = new MetaInfo();
                for (int i = 0; i < map.size; i++) {
                    metaInfo.extra.put(protocol.readString(), protocol.readString());
                }
            } else {
                // Other ids, and known ids with another type, are skipped so that reading goes on
                // at the next header.
                PushHelper.skipField(protocol, field.type);
            }
        }
    }

    @Override
    public void write(ThriftProtocol protocol) throws SdkException {
        // Null fields are left out, so a reader keeps whatever value it already had for them.
        if (connectionType != null) {
            protocol.writeFieldBegin((byte) 8, (short) 1);
            protocol.writeI32(connectionType.code);
        }
        if (packageName != null) {
            protocol.writeFieldBegin((byte) 11, (short) 2);
            protocol.writeString(packageName);
        }
        if (metaInfo != null) {
            protocol.writeFieldBegin((byte) 13, (short) 3);
            protocol.writeMapBegin((byte) 11, (byte) 11, metaInfo.extra.size());
            for (Map.Entry<String, String> entry : metaInfo.extra.entrySet()) {
                protocol.writeString(entry.getKey());
                protocol.writeString(entry.getValue());
            }
        }
        // The stop marker is what ends read's loop on the receiving side.
        protocol.writeFieldStop();
    }
}
