/*
 * Moves a cursor over the world map and tracks which stage point lies under it. WorldMap creates
 * it and shifts it with moveBy. onMoved tests a box around the cursor against the stage
 * coordinates and passes any hit to selectStage. selectStage switches which StageSprite is active
 * and asks WorldMap to frame the stage. An index of -1 means nothing is selected.
 */
package dkii.world;

import app.game.Canvas2;
import app.scene.Node;
import app.geom.Rect;
import dkii.skill.GameState;

import javax.microedition.lcdui.Graphics;

/**
 * <p>描述: 地图标记。</p><br>
 */
public final class StageMarker extends Node {

  private WorldMap worldMap;
  /**
   * -1 means no stage is under the cursor; any other value indexes WorldMap's stage and sprite
   * arrays.
   */
  private int selectedIndex = -1;

  public StageMarker(WorldMap worldMap, int x, int y, int halfWidth, int halfHeight) {
    // The size is 16 by 16, which matches the 16-pixel corner offsets used in paint.
    super(x, y, 16, 16);
    this.worldMap = worldMap;
  }

  public final void setBounds(int x, int y, int halfWidth, int halfHeight) {
    // Clamps the centre so a box of halfWidth by halfHeight around it stays inside the map; with
    // halfWidth 16, x = 5 becomes 16. Without a map the values pass through unchanged.
    if (worldMap != null) {
      if (x < halfWidth) {
        x = halfWidth;
      }
      if (y < halfHeight) {
        y = halfHeight;
      }
      if (x > worldMap.getWidth() - halfWidth) {
        x = worldMap.getWidth() - halfWidth;
      }
      if (y > worldMap.getHeight() - halfHeight) {
        y = worldMap.getHeight() - halfHeight;
      }
    }
    super.setBounds(x, y, halfWidth, halfHeight);
  }

  public final int getSelectedIndex() {
    return selectedIndex;
  }

  private void selectStage(int index) {
    // Only a change of index toggles sprites, so re-selecting the same stage does not add another
    // CornerFrame through focusStage.
    if (selectedIndex != index) {
      if (selectedIndex != -1) {
        WorldMap.getStages(worldMap)[selectedIndex].deactivate();
      }
      if (index != -1) {
        WorldMap.getStages(worldMap)[index].activate();
        this.worldMap.focusStage(index);
      }
    }
    selectedIndex = index;
  }

  public final void onMoved(int x, int y) {
    // The hit box is twice the node size and centred on the marker: size 16 at (110, 240) gives a
    // 32 by 32 box starting at (94, 224).
    Rect rect = new Rect(getX() - getWidth(), getY() - getHeight(), getWidth() << 1, getHeight() << 1);
    // Only unlocked stages are tested, and the final position (the challenge stage) stays out of
    // the loop; with 3 unlocked stages, indices 0 to 2 are checked.
    int max = Math.min(GameState.getHeroProgress().getUnlockedStages(), WorldMap.getStagePositions().length - 1);
    for (int i = 0; i < max; ++i) {
      if (rect.contains(WorldMap.getStagePositions()[i][0], WorldMap.getStagePositions()[i][1])) {
        selectStage(i);
        return;
      }
    }
    // (20, 248) is the last entry of the stage positions, so this selects the challenge stage once
    // at least 2 stages are unlocked.
    if (GameState.getHeroProgress().getUnlockedStages() >= 2 && rect.contains(20, 248)) {
      selectStage(WorldMap.getStagePositions().length - 1);
      return;
    }
    // With no hit, the selection is cleared and the previously active sprite is deactivated.
    selectStage(-1);
  }

  public final void paint(Canvas2 graphics) {
    if (isVisible()) {
      int x = getX();
      int y = getY();
      // Draws the four 10 by 10 quadrants of the cursor image at the corners of a 32 by 32 square,
      // each anchored to its own outer corner.
      graphics.drawRegion(dkii.skill.UiImages.getInstance().cursorW, 0, 0, 10, 10, 0, x - 16, y - 16, 0);
      graphics.drawRegion(dkii.skill.UiImages.getInstance().cursorW, 10, 0, 10, 10, 0, x + 16, y - 16, Graphics.TOP | Graphics.RIGHT);
      graphics.drawRegion(dkii.skill.UiImages.getInstance().cursorW, 0, 10, 10, 10, 0, x - 16, y + 16, Graphics.BOTTOM | Graphics.LEFT);
      graphics.drawRegion(dkii.skill.UiImages.getInstance().cursorW, 10, 10, 10, 10, 0, x + 16, y + 16, Graphics.BOTTOM | Graphics.RIGHT);
    }
  }
}
