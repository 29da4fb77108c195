package com.calteto.radiofx_kernel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;


import com.calteto.radiofx_kernel.StubServer;
import com.calteto.radiofx_kernel.Wait;
import com.calteto.radiofx_kernel.managers.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void singleStationHostOpensItsStation() {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesManager.setTutorialCompleted(app, true);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(app).peekNextStartedActivity()) != null);
        assertEquals(NowPlayingActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("rfx1", next[0].getStringExtra("com.calteto.radiofx_kernel.ARG_STATION"));
    }
}
