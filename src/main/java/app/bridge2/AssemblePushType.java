package app.bridge2;

/** The vendor push channels whose tokens the client stores. */
public enum AssemblePushType {
    ASSEMBLE_PUSH_HUAWEI, ASSEMBLE_PUSH_FCM, ASSEMBLE_PUSH_COS, ASSEMBLE_PUSH_FTOS
}
