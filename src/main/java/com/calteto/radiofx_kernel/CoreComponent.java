/*
 * Dagger component for the kernel: it hands out the GlobalAppToggle and fills the injected members
 * of three activity classes and one fragment. @Singleton-scoped bindings live as long as one
 * component instance.
 */
package com.calteto.radiofx_kernel;

import com.calteto.radiofx_kernel.toggles.GlobalAppToggle;
import com.calteto.radiofx_kernel.ui.activities.LoadingActivity;
import com.calteto.radiofx_kernel.ui.activities.NowPlayingActivity;
import com.calteto.radiofx_kernel.ui.activities.SmartTonesWebView;
import com.calteto.radiofx_kernel.ui.fragments.SocialMediaFragment;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component
public interface CoreComponent {
    GlobalAppToggle globalAppToggle();

    void inject(LoadingActivity activity);

    void inject(SmartTonesWebView activity);

    void inject(NowPlayingActivity activity);

    void inject(SocialMediaFragment fragment);
}
