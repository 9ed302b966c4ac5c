// Stand-in for the MNN runtime's Java loader (a closed native library no registry serves): it
// loads libMNN, which a JVM lacks, so the caller records the link error and reports no library.
package com.alrodor.identity.mnn;

public class IdentityMnn {
    public static boolean loadLibrary() {
        System.loadLibrary("MNN");
        return true;
    }
}
