// Stand-in for io.fabric.sdk.android.Fabric, the start of an outside crash-report service that is not here:
// with(...) keeps the kits it is built with and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /** A service started by Fabric (Crashlytics is one). */
    public static class Kit {
    }

    public static class Builder {
        private final Context context;
        private Kit[] kits = new Kit[0];
        private boolean debuggable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(kits);
        }
    }

    private static Fabric singleton;
    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Fabric fabric) {
        if (singleton == null) {
            singleton = fabric;
        }
        return singleton;
    }
}
