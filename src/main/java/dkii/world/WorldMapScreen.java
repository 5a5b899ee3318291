/*
 * Full-screen group that creates a WorldMap child at its own size whenever it is attached to a
 * parent, and empties that map when detached.
 */
package dkii.world;

import app.game.GameLoop;
import app.scene.Group;
import app.game2.GameContext;

/**
 * <p>描述: 全球地图界面。</p><br>
 */
public final class WorldMapScreen extends Group implements GameContext {

  private WorldMap worldMap;

  public WorldMapScreen() {
    super(0, 0, GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight());
  }

  protected final void setParent(Group parent) {
    super.setParent(parent);
    // Each attach builds a new map, given this screen as its context.
    addChild(worldMap = new WorldMap(this, getWidth(), getHeight()));
  }

  protected final void clearParent(Group parent) {
    super.clearParent(parent);
    worldMap.removeAll();
  }
}
