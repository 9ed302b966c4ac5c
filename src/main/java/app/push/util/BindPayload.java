/*
 * Serializes and parses a channel bind request in protobuf wire format. Each string field is
 * paired with a has-flag, and values() turns unset fields into null. computeSerializedSize and
 * writeTo both walk that array, so a field's number is its index plus one. getSerializedSize
 * caches the size in serializedSize, and mergeFrom reads tags until the input ends, setting each
 * flag together with its value.
 */
package app.push.util;

import app.proto.CodedOutput;

import java.io.IOException;

/**
 * The BIND request of a channel: token (1), kick (2), method (3), client attrs (4), cloud attrs
 * (5) and signature (6), each written only when set.
 */
public final class BindPayload extends PushMessageBase {
    public boolean hasToken;
    public String token = "";
    public boolean hasKick;
    public String kick = "";
    public boolean hasMethod;
    public String method = "";
    public boolean hasClientAttrs;
    public String clientAttrs = "";
    public boolean hasCloudAttrs;
    public String cloudAttrs = "";
    public boolean hasSignature;
    public String signature = "";
    /**
     * -1 means not yet computed; the cached size is not recomputed when a field changes later, so
     * set every field before asking for the size.
     */
    public int serializedSize = -1;

    /**
     * The order here fixes the field numbers: index 0 is field 1 (token) and index 5 is field 6
     * (signature).
     */
    String[] values() {
        return new String[]{hasToken ? token : null, hasKick ? kick : null, hasMethod ? method : null,
                hasClientAttrs ? clientAttrs : null, hasCloudAttrs ? cloudAttrs : null, hasSignature ? signature : null};
    }

    @Override
    public int computeSerializedSize() {
        int size = 0;
        String[] values = values();
        for (int i = 0; i < values.length; i++) {
            // A set field holding an empty string is still written, because only null is skipped.
            if (values[i] != null) {
                size += CodedOutput.computeStringSize(i + 1, values[i]);
            }
        }
        serializedSize = size;
        return size;
    }

    @Override
    public int getSerializedSize() {
        if (serializedSize < 0) {
            computeSerializedSize();
        }
        return serializedSize;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        String[] values = values();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                output.writeString(i + 1, values[i]);
            }
        }
    }

    @Override
    public PushMessageBase mergeFrom(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            // Each tag is the field number shifted left three bits plus wire type 2 for a
            // length-delimited string, so field 3 gives 3*8+2 = 26.
            switch (tag) {
                // readTag returns 0 only when the input is used up.
                case 0:
                    return this;
                case 10:
                    hasToken = true;
                    token = input.readString();
                    break;
                case 18:
                    hasKick = true;
                    kick = input.readString();
                    break;
                case 26:
                    hasMethod = true;
                    method = input.readString();
                    break;
                case 34:
                    hasClientAttrs = true;
                    clientAttrs = input.readString();
                    break;
                case 42:
                    hasCloudAttrs = true;
                    cloudAttrs = input.readString();
                    break;
                case 50:
                    hasSignature = true;
                    signature = input.readString();
                    break;
                default:
                    // Unknown fields are skipped and parsing goes on; skipField returns false only
                    // at an end-group tag, which ends the message.
                    if (!input.skipField(tag)) {
                        return this;
                    }
            }
        }
    }
}
