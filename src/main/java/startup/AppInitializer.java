package startup;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * App-wide start-up work run from the Application's onCreate.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    /**
     * Sets up the default FirebaseApp from the google_app_id and related string resources, which
     * remote config and instance ids need. Without those resources it sets up nothing.
     */
    public static void init(Application application) {
        if (FirebaseApp.getApps(application).isEmpty()) {
            FirebaseApp.initializeApp(application);
        }
    }
}
