/*
 * Checks the looping engine sound that EffectManager.playLooping chooses for a range of levels:
 * none at 0, the impulse clip below 1, and the warp clip from 1 up. Each case clears SoundPool's
 * record, plays once, and expects exactly one looping playback at the given rate.
 */
package com.dratedor.android.warpometer.audio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.dratedor.android.warpometer.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectManagerTest {

    @Test
    public void engineRatesFollowTheLevel() throws Exception {
        EffectManager.initialize();
        new Host().loadEffects();
        Field field = EffectManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(null));

        assertEngine(pool, 0.0, null, 0);
        // The expected impulse rates fit 0.5 + 1.5 × level: 0.5 gives 1.25 and 0.99 gives 1.985.
        assertEngine(pool, 0.5, SoundClip.EffectImpulseEngines, 1.25f);
        assertEngine(pool, 0.99, SoundClip.EffectImpulseEngines, 1.985f);
        // The expected warp rates fit 0.5 + 0.25 × (level − 1), capped at 2.0: 4 gives 1.25, 7
        // reaches 2.0, and 9.5 stays there.
        assertEngine(pool, 1.0, SoundClip.EffectWarpEngines, 0.5f);
        assertEngine(pool, 4.0, SoundClip.EffectWarpEngines, 1.25f);
        assertEngine(pool, 7.0, SoundClip.EffectWarpEngines, 2.0f);
        assertEngine(pool, 9.5, SoundClip.EffectWarpEngines, 2.0f);
    }

    private static void assertEngine(ShadowSoundPool pool, double level, SoundClip engine, float rate) {
        pool.clearPlayed();
        EffectManager.playLooping(false, false, level, false);
        List<ShadowSoundPool.Playback> impulse = pool.getPathPlaybacks(SoundClip.EffectImpulseEngines.getFilePath());
        List<ShadowSoundPool.Playback> warp = pool.getPathPlaybacks(SoundClip.EffectWarpEngines.getFilePath());
        assertEquals(engine == null ? 0 : 1, impulse.size() + warp.size());
        if (engine != null) {
            ShadowSoundPool.Playback played = engine == SoundClip.EffectImpulseEngines ? impulse.get(0) : warp.get(0);
            assertEquals(rate, played.rate, 1e-4);
            // A loop value of -1 means SoundPool repeats the clip until it is stopped.
            assertEquals(-1, played.loop);
        }
    }
}
