package com.crashlytics.android.core;

/**
 * Stand-in for the Crashlytics core kit: only the builder the app calls.
 */
public class CrashlyticsCore {

    public static class Builder {
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
