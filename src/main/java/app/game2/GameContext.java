/*
 * Marker interface that adds no members to Renderable.
 */
package app.game2;

import app.game.Renderable;

public interface GameContext extends Renderable {
}
