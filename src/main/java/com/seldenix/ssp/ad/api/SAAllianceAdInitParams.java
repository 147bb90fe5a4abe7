/*
 * Read-only start-up options for the SDK, created through the nested Builder. build copies the
 * builder's debug flag, which defaults to false, into a new instance, and getDebug is the only way
 * to read it.
 */
package com.seldenix.ssp.ad.api;

public final class SAAllianceAdInitParams {

    private boolean isDebug = false;

    private SAAllianceAdInitParams(Builder builder) {
        this.isDebug = builder.isDebug;
    }

    public boolean getDebug() {
        return isDebug;
    }


    public static class Builder {
        private boolean isDebug = false;

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public SAAllianceAdInitParams build() {
            return new SAAllianceAdInitParams(this);
        }

    }

}
