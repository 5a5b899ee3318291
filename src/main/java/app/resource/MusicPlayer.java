package app.resource;

import java.io.InputStream;

import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/** Background MIDI music (MMAPI). Failures are ignored: the game goes on silently. */
public final class MusicPlayer {

    private static Player player;
    private static String current;
    private static int loops = -1;
    private static int volume = 100;

    private MusicPlayer() {
    }

    /** Plays path in an endless loop, replacing the current track. */
    public static void play(String path) {
        playLoop(path, -1);
    }

    /** Plays path count times (-1 = forever) and remembers it for replay. */
    public static void playLoop(String path, int count) {
        stop();
        current = path;
        loops = count;
        if (volume <= 0 || path == null) {
            return;
        }
        try {
            InputStream in = MusicPlayer.class.getResourceAsStream(path);
            if (in == null) {
                return;
            }
            player = Manager.createPlayer(in, "audio/midi");
            player.realize();
            player.setLoopCount(count);
            applyVolume();
            player.start();
        } catch (Throwable e) {
            stop();
        }
    }

    public static void stop() {
        if (player != null) {
            try {
                player.close();
            } catch (Throwable e) {
                // ignore
            }
            player = null;
        }
    }

    /** Restarts the remembered track. */
    public static void replay() {
        if (current != null) {
            playLoop(current, loops);
        }
    }

    /** 0..100; 0 stops the music, turning it up again restarts the remembered track. */
    public static void setVolume(int v) {
        volume = v < 0 ? 0 : (v > 100 ? 100 : v);
        if (volume == 0) {
            stop();
        } else if (player == null) {
            replay();
        } else {
            applyVolume();
        }
    }

    public static int getVolume() {
        return volume;
    }

    private static void applyVolume() {
        if (player == null) {
            return;
        }
        try {
            Control c = player.getControl("VolumeControl");
            if (c != null) {
                ((VolumeControl) c).setLevel(volume);
            }
        } catch (Throwable e) {
            // ignore
        }
    }
}
