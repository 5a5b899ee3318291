/*
 * Runs the world map screen: it loads the map images, places a StageMarker cursor and one
 * StageSprite tag per stage position, and turns key input into cursor moves and screen changes.
 * The cursor starts on the stage tied to the current story event. The same stageSlots lookup draws
 * a wave at that spot every frame. The confirm keys open the town for index 0, the level select
 * screen for the challenge stage 14, or a boss info screen for any other stage. StageMarker
 * reaches the sprite array and the positions through the static package accessors.
 */
package dkii.world;

import app.game.Canvas2;
import app.game.GameLoop;
import app.resource.ResourceCache;
import app.scene.Group;
import app.game2.GameContext;
import app.game2.LoadingScreen;
import app.game2.TownScreen;
import dkii.screen.CornerFrame;
import dkii.screen.MainMenu;
import dkii.screen.WaveEffect;
import dkii.skill.GameState;
import dkii.skill.UiImages;
import dkii.world.level.BossInfoScreen;
import dkii.world.level.LevelSelectScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>描述: 全球地图。</p><br>
 */
public final class WorldMap extends Group implements GameContext {

  /** 各关卡在地图上的坐标，最后一项为挑战关卡。 */
  private static final int[][] stagePositions = {
    {110, 240}, {119, 219}, {76, 196}, {69, 151}, {92, 114}, {78, 90}, {39, 120}, {139, 87},
    {185, 92}, {165, 132}, {140, 121}, {161, 57}, {127, 47}, {36, 28}, {20, 248}};

  /** 剧情进度对应的地图关卡索引，-1 表示不标记。 */
  public static final byte[] stageSlots = {
    0, 1, 0, 0, 0, 2, 0, 0, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 0, 0, 4, 4, 4, 4, 4, 4, 0,
    5, 5, 0, 0, 6, 6, 6, 6, 0, 0, 0, 7, 7, 7, 0, 0, 8, 8, 8, 8, 8, 8, 8, 0, 0, 9, 9, 9, 0, 0, 10, 10, 10, 10, 0,
    0, 11, 0, 0, 12, 12, 12, 12, 12, 0, 0, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13,
    -1};
  /**
   * This is the child cursor; its selected index decides what the confirm keys open.
   */
  private StageMarker marker;
  private Image backgroundImage;
  private Image iconImage;
  private StageSprite[] stages;

  public WorldMap(WorldMapScreen screen, int width, int height) {
    setSize(width, height);
    // The result is not kept; the level screens request this same image later.
    ResourceCache.getCachedImage("world_mini_stage.img");

    this.backgroundImage = ResourceCache.getCachedImage("world_background.img");
    this.iconImage = ResourceCache.getCachedImage("world_icon.img");
    addChild(marker = new StageMarker(this, stagePositions[0][0], stagePositions[0][1], 16, 16));
    // There is one sprite per position, including the challenge stage, so a sprite's index equals
    // its stage index.
    this.stages = new StageSprite[stagePositions.length];
    for (int i = 0; i < this.stages.length; ++i) {
      addChild(this.stages[i] = new StageSprite(this, i, stagePositions[i][0], stagePositions[i][1]));
    }

    byte slot;
    // The event index looks up stageSlots; a -1 entry leaves the marker at stage 0.
    if ((slot = stageSlots[GameState.getHeroProgress().getEventIndex()]) >= 0) {
      marker.setPosition(stagePositions[slot][0], stagePositions[slot][1]);
    }
  }

  protected final void clearParent(Group parent) {
    super.clearParent(parent);
    // Dropping the references after detaching lets the images and children be collected by the
    // System.gc() that follows.
    this.marker = null;
    this.backgroundImage = null;
    this.iconImage = null;
    this.stages = null;
    System.gc();
  }

  public final void focusStage(int index) {
    if (index >= 0) {
      // The 24 by 24 frame is centred on the stage point by offsetting it 12 each way.
      addChild(new CornerFrame(stagePositions[index][0] - 12, stagePositions[index][1] - 12, 24, 24));
    }
  }

  public final void drawContent(Canvas2 graphics) {
    graphics.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    byte max = GameState.getHeroProgress().getUnlockedStages();
    // The loop starts at 1, so stage 0 gets no icon; with 4 unlocked stages, icons go at indices 1
    // to 3.
    for (int i = 1; i < max; ++i) {
      graphics.drawImage(this.iconImage, stagePositions[i][0], stagePositions[i][1], Graphics.HCENTER | Graphics.VCENTER);
    }

    byte slot;
    if ((slot = stageSlots[GameState.getHeroProgress().getEventIndex()]) >= 0) {
      WaveEffect.drawWave(graphics, stagePositions[slot][0], stagePositions[slot][1]);
    }

    // The challenge icon at (20, 248), the last stage position, appears under the same condition
    // that lets the marker select it.
    if (GameState.getHeroProgress().getUnlockedStages() >= 2) {
      graphics.drawImage(this.iconImage, 20, 248, Graphics.HCENTER | Graphics.VCENTER);
    }

    // These decorations are anchored to the bottom corners of the screen, not to the map size.
    graphics.drawImage(UiImages.getInstance().mainLeft, 0, GameLoop.getInstance().getScreenHeight(), Graphics.BOTTOM | Graphics.LEFT);
    graphics.drawImage(UiImages.getInstance().mainRight, GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight(), Graphics.BOTTOM | Graphics.RIGHT);
  }

  /**
   * In category 1, key 64 opens the main menu. Category 2 keys move the cursor by 8 pixels or
   * confirm the selection. The method returns false for every input.
   */
  public final boolean contains(int category, int keyCode) {
    switch (category) {
      case 1:
        switch (keyCode) {
          case 64:
            getScene().addChild(new MainMenu(true));
        }
        break;
      case 2:
        switch (keyCode) {
          case 1:
          case 2048:
            // Each pair of key codes maps to one direction.
            marker.moveBy(0, -8);
            break;
          case 2:
          case 131072:
            marker.moveBy(0, 8);
            break;
          case 4:
          case 8192:
            marker.moveBy(-8, 0);
            break;
          case 8:
          case 32768:
            marker.moveBy(8, 0);
            break;
          case 16:
          case 32:
          case 16384:
            // An index of -1 means nothing is under the cursor, so confirming does nothing.
            if (marker.getSelectedIndex() >= 0) {
              if (marker.getSelectedIndex() == 0) {
                getScene().addChild(new LoadingScreen(new TownScreen()));
              } else {
                if (marker.getSelectedIndex() == 14) {
                  getScene().addChild(new LevelSelectScreen());
                } else {
                  getScene().addChild(new BossInfoScreen(marker.getSelectedIndex()));
                }
              }
            }
        }
    }
    return false;
  }

  /**
   * These package accessors let StageMarker read the sprite array and the positions.
   */
  static StageSprite[] getStages(WorldMap map) {
    return map.stages;
  }

  static int[][] getStagePositions() {
    return stagePositions;
  }
}
