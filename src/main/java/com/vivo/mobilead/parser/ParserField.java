package com.vivo.mobilead.parser;

/**
 * Values shared by the parsers and the union wraps: the ad sources and a source's request result.
 */
public class ParserField {

    public static class MediaSource {
        public static final Integer VIVO = 1;
        public static final Integer TT = 2;
        public static final Integer GDT = 3;
        public static final Integer KS = 4;
    }

    public static class RequestStatus {
        public static final int SUCCESS = 1;
        public static final int FAILED = 0;
    }
}
