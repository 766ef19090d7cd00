/*
 * A plain view whose background colour comes from a colour resource and whose alpha pulses while
 * started. The wave is only this fade; nothing is drawn.
 */
package com.module.user.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;

/**
 * Pulses while a voice plays, in a colour resource; setColor, start and stop are aliases.
 */
public class VoiceWaveView extends View {

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColor(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setColor(int colorRes) {
        setWaveColor(colorRes);
    }

    public void startWave() {
        // Alpha runs from 1 to 0.2 in 400 ms and back again, repeating until stopWave clears it.
        Animation pulse = new AlphaAnimation(1f, 0.2f);
        pulse.setDuration(400);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }

    public void start() {
        startWave();
    }

    public void stopWave() {
        // Clearing the animation returns the view to full alpha.
        clearAnimation();
    }

    public void stop() {
        stopWave();
    }
}
