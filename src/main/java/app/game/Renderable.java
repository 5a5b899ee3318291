package app.game;

// marker shared through app.game2.GameContext by scene nodes and game-state holders
public interface Renderable {
}
