package app.game;

public class Config {

    // debug switch; the game turns it off at start
    public static boolean enabled;
}
