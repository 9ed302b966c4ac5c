/*
 * Holds one message with an optional boolean flag and three optional strings, each paired with a
 * has-field that decides whether it is encoded. It implements the PushMessageBase hooks for them.
 * mergeFrom fills fields from tagged input and sets their has-fields, computeSerializedSize sums
 * the set fields and caches the total, and writeTo emits set fields in order 1 to 4.
 */
package app.push.util;

import app.proto.CodedOutput;

import java.io.IOException;

public final class ReportMessage extends PushMessageBase {
    public boolean hasEnabledFlag;
    public boolean enabled;
    public boolean hasName;
    public String name;
    public boolean hasDescription;
    public String description;
    public boolean hasTag;
    public String tag;
    /**
     * -1 means not yet computed. getSerializedSize computes it on first use, and later field
     * changes are not reflected until computeSerializedSize runs again.
     */
    public int cachedSize;

    public ReportMessage() {
        this.enabled = false;
        this.name = "";
        this.description = "";
        this.tag = "";
        this.cachedSize = -1;
    }
    
    @Override
    public final int getSerializedSize() {
        if (this.cachedSize < 0) {
            computeSerializedSize();
        }
        return this.cachedSize;
    }
    
    @Override
    public final PushMessageBase mergeFrom(CodedInput input) {
        while (true) {
            // Each tag is field number * 8 + wire type: 8 is field 1 as a varint, and 18, 26 and
            // 34 are fields 2, 3 and 4 as length-delimited strings. Tag 0 ends the loop.
            int fieldTag = input.readTag();
            if (fieldTag == 0) {
                return this;
            }
            if (fieldTag == 8) {
                boolean value = input.readVarint() != 0;
                this.hasEnabledFlag = true;
                this.enabled = value;
            } else {
                String text;
                if (fieldTag == 18) {
                    text = input.readString();
                    this.hasName = true;
                    this.name = text;
                } else if (fieldTag == 26) {
                    text = input.readString();
                    this.hasDescription = true;
                    this.description = text;
                } else if (fieldTag == 34) {
                    text = input.readString();
                    this.hasTag = true;
                    this.tag = text;
                } else if (!input.skipField(fieldTag)) {
                    return this;
                }
            }
        }
    }
    
    @Override
    public final void writeTo(CodedOutput output) throws IOException {
        // Only fields whose has-flag is set are written, so a default value that was never set
        // takes no bytes.
        if (this.hasEnabledFlag) {
            int flag = 0;
            if (this.enabled) {
                flag = 1;
            }

            output.writeTag(1, 0);
            output.writeVarint(flag);
        }

        if (this.hasName) {
            output.writeString(2, this.name);
        }

        if (this.hasDescription) {
            output.writeString(3, this.description);
        }

        if (this.hasTag) {
            output.writeString(4, this.tag);
        }

    }

    @Override
    public final int computeSerializedSize() {
        int size = 0;
        if (this.hasEnabledFlag) {
            // The flag varint is 0 or 1 and always takes one byte, so this field costs the tag
            // size plus 1.
            size = CodedOutput.computeTagSize(1) + 1;
        }

        if (this.hasName) {
            size += CodedOutput.computeStringSize(2, this.name);
        }

        if (this.hasDescription) {
            size += CodedOutput.computeStringSize(3, this.description);
        }

        if (this.hasTag) {
            size += CodedOutput.computeStringSize(4, this.tag);
        }

        this.cachedSize = size;
        return size;
    }
}
