// Stand-in for Huawei AGConnect's options builder (a closed SDK no registry serves): it holds
// the stream of agconnect-services.json that AGConnectInstance.initialize reads.
package com.huawei.agconnect;

import java.io.InputStream;

public class AGConnectOptionsBuilder {
    InputStream inputStream;

    public AGConnectOptionsBuilder setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
        return this;
    }
}
