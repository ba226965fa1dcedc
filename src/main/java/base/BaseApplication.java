package base;

import android.app.Application;
import android.content.Context;

import core.AppContext;

/**
 * Base of the Application: the app context is set up in attachBaseContext, before any content
 * provider's onCreate and before the Application's own onCreate.
 */
public class BaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppContext.init(this);
    }
}
