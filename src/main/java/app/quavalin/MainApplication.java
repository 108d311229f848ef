/*
 * Supplies the React host on demand and prepares native libraries and feature flags when the
 * process starts. onCreate sets the SoLoader mapping and initialises SoLoader. It then installs
 * one of three flag override sets, chosen by ArchitectureConfig.level. Finally it sets
 * ArchitectureConfig.loaded, calls ArchitectureLoader.load and sets StartupState.initialized, in
 * that order.
 */
package app.quavalin;

import architecture.ArchitectureConfig;
import architecture.ArchitectureLoader;

import deferred.LazyValue;

import factories.HostFactory;

import android.app.Application;

import com.facebook.react.ReactHost;

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;

import flags.BaselineFlagOverrides;
import flags.ExtendedFlagOverrides;
import flags.FullFlagOverrides;

import react.ReactHostProvider;

import startup.StartupState;

import java.io.IOException;

public final class MainApplication extends Application implements ReactHostProvider {

    /**
     * The host is built by HostFactory on the first getValue call, not when the application is
     * constructed.
     */
    public final LazyValue reactHost = new LazyValue(new HostFactory(1, this));

    @Override
    public final ReactHost getReactHost() { return (ReactHost) reactHost.getValue(); }

    @Override
    public final void onCreate() {
        super.onCreate();
        try {
            OpenSourceMergedSoMapping openSourceMergedSoMapping = OpenSourceMergedSoMapping.INSTANCE;
            // The mapping is written under the SoLoader class lock and before init, so init sees
            // it.
            synchronized (SoLoader.class) {
                SoLoader.externalSoMapping = openSourceMergedSoMapping;
            }
            SoLoader.init(this, 0);
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, which ends startup.
            throw new RuntimeException(e);
        }
        // Ordinal 0 selects the baseline overrides, 1 the extended ones, and any other ordinal the
        // full set.
        int i = ArchitectureConfig.level.ordinal();
        if (i == 0) {
            BaselineFlagOverrides baselineOverrides = new BaselineFlagOverrides();
            ReactNativeFeatureFlagsCxxInterop.override(baselineOverrides);
        } else if (i == 1) {
            ExtendedFlagOverrides extendedOverrides = new ExtendedFlagOverrides();
            ReactNativeFeatureFlagsCxxInterop.override(extendedOverrides);
        } else {
            FullFlagOverrides fullOverrides = new FullFlagOverrides();
            ReactNativeFeatureFlagsCxxInterop.override(fullOverrides);
        }
        ArchitectureConfig.loaded = true;
        ArchitectureLoader.load();
        StartupState.initialized = true;
    }
}
