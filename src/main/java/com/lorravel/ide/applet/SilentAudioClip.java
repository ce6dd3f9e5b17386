package com.lorravel.ide.applet;

import java.applet.AudioClip;

/**
 * <p>An audio clip that plays nothing, handed to hosted applets by
 * AppletHoster.getAudioClip.</p>
*/
public class SilentAudioClip implements AudioClip {

    /**
     * Plays the clip: returns silence.
     */
    public void play() {
    }

    /**
     * Plays the clip in a loop: returns silence.
     */
    public void loop() {
    }

    /**
     * Stops the clip: there is nothing playing.
     */
    public void stop() {
    }
}
