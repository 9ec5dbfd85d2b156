// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk, not rebuilt): the request that opens a mini program.
package com.tencent.mm.opensdk.modelbiz;

public class WXLaunchMiniProgram {

    public static class Req {
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

        public String userName;
        public String path;
        public int miniprogramType;
    }
}
