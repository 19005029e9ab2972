// Stand-in for the cast engine's module linker: holds the application context the app gives it.
package com.hpplay.component.modulelinker.api;

import android.content.Context;

public class ModuleLinker {
    private static final ModuleLinker INSTANCE = new ModuleLinker();
    private Context mContext;

    public static ModuleLinker getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
