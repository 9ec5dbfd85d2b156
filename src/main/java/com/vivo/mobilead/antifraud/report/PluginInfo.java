/*
 * A plain holder for the description of one runtime member: its class, its name, an alias, a
 * numeric type and its parameter type names. Fields start null or zero and are filled only through
 * the setters.
 */
package com.vivo.mobilead.antifraud.report;

import java.util.List;

/**
 * What the anti-fraud probes check of the runtime: one entry per method or constructor (type 3) whose nativeness
 * AntiFraudProbe.collectNativeMethods reports.
 */
public class PluginInfo {

    /**
     * A mutable bean with no validation; setParameterTypes keeps the very list it was given.
     */
    public static class Entry {
        private String className;
        private String methodName;
        private String alias;
        private int type;
        private List<String> parameterTypes;

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getMethodName() {
            return methodName;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<String> getParameterTypes() {
            return parameterTypes;
        }

        public void setParameterTypes(List<String> parameterTypes) {
            this.parameterTypes = parameterTypes;
        }
    }
}
