package com.galletor.landtrackerpro;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/**
 * Gives WorkManager its configuration, so it initializes on demand when LocationWorker is first
 * enqueued.
 */
public class LandTrackerApplication extends Application implements Configuration.Provider {
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
