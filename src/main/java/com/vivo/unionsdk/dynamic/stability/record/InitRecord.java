package com.vivo.unionsdk.dynamic.stability.record;

// How long the SDK start took: loading the client, in total, and until the client finished its init.
public class InitRecord {
    public long clientLoadMs;
    public long totalMs;
    public long finishMs;

    @Override
    public String toString() {
        return "load=" + clientLoadMs + " total=" + totalMs + " finish=" + finishMs;
    }
}
