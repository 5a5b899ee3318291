package app.scene;

import app.resource.Level;

/** A Group showing a tile Level; subclasses draw it. */
public class BackdropLayer extends Group {

    private Level level;

    public BackdropLayer(Level level) {
        setLevel(level);
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }
}
