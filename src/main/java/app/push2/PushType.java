/*
 * Key type that groups push message tags: five status and token tags map to one shared default
 * type, and any other tag keeps its own text.
 */
package app.push2;

import android.text.TextUtils;

import java.util.Arrays;

public final class PushType
{
    public final String type;
    public final int typeHash;
    
    /**
     * A null tag throws NullPointerException from the string switch.
     */
    public PushType(final String s) {
        String type = s;
        // These messages all share the default push type.
        switch (s) {
            default:
                break;
            case "up_msg_query_push_status":
            case "up_msg_request_push_token":
            case "up_msg_unregister_push_token":
            case "up_msg_turn_off_push":
            case "up_msg_turn_on_push":
                type = "push_type_default";
                break;
        }
        this.type = type;
        // The hash is computed once. Arrays.hashCode of one element gives 31 plus type.hashCode(),
        // consistent with equals, which compares only type.
        this.typeHash = Arrays.hashCode(new Object[] { type });
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && PushType.class == o.getClass()) {
            return TextUtils.equals(this.type, ((PushType)o).type);
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        return this.typeHash;
    }
}
