package com.vivo.unionsdk.open;

// Device ids as the system id service gave them.
public class IdInfo {
    private final String vaid;

    public IdInfo(String vaid) {
        this.vaid = vaid;
    }

    public String getVaid() {
        return vaid;
    }
}
