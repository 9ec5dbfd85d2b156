// Stand-in for the vivo download library's (com.vivo.ic.dm) exception that stops a download request.
package com.vivo.ic.dm;

public class StopRequestException extends Exception {
    public StopRequestException(String message) {
        super(message);
    }
}
