package com.calteto.radiofx_kernel;

/** Holds the kernel's Dagger component; LibCore.init makes a new one for each host set-up. */
public class DaggerCore {

    private static CoreComponent component;

    static void init() {
        component = DaggerCoreComponent.create();
    }

    public static CoreComponent getComponent() {
        return component;
    }
}
