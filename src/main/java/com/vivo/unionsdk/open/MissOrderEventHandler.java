/*
 * Receives a list of order results to process.
 */
package com.vivo.unionsdk.open;

public interface MissOrderEventHandler {
    void process(java.util.List<OrderResultInfo> orderResultInfos);
}
