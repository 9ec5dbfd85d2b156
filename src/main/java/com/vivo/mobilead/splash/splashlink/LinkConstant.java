/*
 * Names the stages of a splash ad flow: four top-level stage names are decoded when the class
 * loads, and nested interfaces group sub-stage keys for load, data load, SDK load, init and show.
 * Every nested constant is declared as null here, so only the four top-level fields carry values.
 */
package com.vivo.mobilead.splash.splashlink;

import secure.strings.codec.decode.impl.StringDecoder;
import secure.strings.codec.decode.impl.StringDecoder2;

public class LinkConstant {
    /**
     * These fields are public static and not final, so any code can reassign them after class
     * initialization sets them.
     */
    public static String START = StringDecoder2.client(new byte[]{}, 105);
    public static String INIT = StringDecoder.decode(new byte[]{}, 197);
    public static String LOAD = StringDecoder2.client(new byte[]{}, 73);
    public static String SHOW = StringDecoder2.client(new byte[]{}, 1);
    /**
     * Interface fields are implicitly public static final, so none of these values can change at
     * runtime.
     */
    public interface Load {
        String LOAD = null;
        String DATALOAD = null;
        String SDKLOAD = null;

        String STAGE1 = null;
        String STAGE2 = null;
        String STAGE3 = null;
    }

    public interface DataLoad {
        String STAGE1 = null;
        String STAGE2 = null;
        String STAGE3 = null;
        String STAGE4 = null;
        String STAGE5 = null;
        String STAGE6 = null;
        String STAGE7 = null;
    }

    public interface SdkLoad {
        String STAGE1 = null;
        String STAGE2 = null;
    }

    public interface Init {
        String INIT = null;
        String STAGE1 = null;
        String STAGE2 = null;
    }

    public interface Show {
        String SHOW = null;
        String STAGE1 = null;
        String STAGE2 = null;
        String STAGE3 = null;
        String STAGE3_1 = null;
        String STAGE3_2 = null;
        String RESULT = null;
        String STAGE4 = null;
    }
}
