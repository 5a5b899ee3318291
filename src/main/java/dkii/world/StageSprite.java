/*
 * Draws the name tag for one stage on the world map and animates it opening and closing.
 * StageMarker calls activate and deactivate as the selection changes, which set a flag. update
 * then grows or shrinks the width in steps of 20 between 0 and 40. paint draws a framed box above
 * the stage point and shows the name only when the tag is fully open. The static tables map each
 * map stage to its level indices and names, and the level screens read them too.
 */
package dkii.world;

import app.game.Canvas2;
import app.scene.Node;

import javax.microedition.lcdui.Graphics;

/**
 * <p>描述: 地图关卡标签。</p><br>
 */
public final class StageSprite extends Node {

  /**
   * One row per map stage, holding the indices into levelNames and the battle data for that
   * stage's levels; the row length is the stage's level count, and row 0 holds only -1.
   */
  public static final byte[][] stageLevels = {
    { -1}, {0}, {1}, {2, 3, 4}, {5}, {6}, {7, 8, 9}, {10}, {11, 12, 13},
    {14}, {15, 16, 17}, {18}, {19, 20, 21}, {22, 23, 24}, {25}};
  /**
   * Indexed by stage number, with one entry for each of the 15 map positions.
   */
  public static final String[] stageNames = {
    "\u0413opo\u0434", "\u041fe\u0449ep\u044b", "\u041bec", "\u041bec 2",
    "\u041fyc\u0442\u044b\u043d\u044f", "Py\u0438\u043d\u044b 1", "Kpe\u043foc\u0442\u044c",
    "\u0414o\u043c\u043da", "Pe\u043aa", "\u041fe\u0449ep\u044b 2", "O\u0442\u0447a\u044f\u043d\u0438e",
    "\u0428\u043f\u0438\u043b\u044c", "Xpa\u043c 2", "Xaoc 1", "Oc\u0442po\u0432"};
  /**
   * Indexed by the values stored in stageLevels, which run from 0 to 25.
   */
  public static final String[] levelNames = {
    "\u041fe\u0449ep\u044b", "\u041bec", "Py\u0434\u043d\u0438\u043a", "\u041bec 3",
    "\u041fe\u0449ep\u044b 1", "\u041fyc\u0442\u044b\u043d\u044f", "Py\u0438\u043d\u044b 1",
    "Kpe\u043foc\u0442\u044c", "Py\u0438\u043d\u044b", "Xaoc", "\u0414o\u043c\u043da", "Tpo\u043fa",
    "\u041f\u043ba\u043c\u044f", "\u041f\u043ba\u043c\u044f 1", "\u041fe\u0449ep\u044b 2", "Bxo\u0434",
    "\u041ba\u0431\u0438p\u0438\u043d\u0442", "K\u043be\u0442\u043aa", "\u0428\u043f\u0438\u043b\u044c",
    "Xpa\u043c", "Xpa\u043c 1", "\u041bec 1", "Kop\u0438\u0434op", "Kop\u0438\u0434op 2", "Xaoc 1", ""};
  private boolean active;
  private int stage;

  public StageSprite(WorldMap map, int index, int x, int y) {
    this.stage = index;
    setPosition(x, y);
    // Width 0 keeps the tag hidden until it is activated; height 12 is a half height, which gives
    // a 24-pixel-high box.
    setSize(0, 12);
  }

  public final void update() {
    if (active) {
      // The width moves in steps of 20 and stops at 40 when active or at 0 when inactive.
      if (getWidth() < 40) {
        resize(20, 0);
      }
    } else {
      if (getWidth() > 0) {
        resize(-20, 0);
      }
    }
  }

  public final void activate() {
    this.active = true;
  }

  public final void deactivate() {
    this.active = false;
  }

  public final void paint(Canvas2 graphics) {
    int x = getX();
    int y = getY();
    int halfWidth = getWidth();
    int halfHeight = getHeight();
    // A closed tag draws nothing.
    if (halfWidth <= 0) {
      return;
    }
    // The box sits 24 pixels above the stage point.
    y -= 24;
    // 防止标签超出左边界
    if (x - halfWidth < 0) {
      // Moves the centre to x = halfWidth so the left edge lands at 0; x 20 with halfWidth 40
      // becomes 40.
      x += halfWidth - x;
    }
    graphics.setColor(16566896);
    graphics.fillRect(x - halfWidth, y - halfHeight, halfWidth << 1, halfHeight << 1);
    graphics.setColor(9264441);
    graphics.drawRect(x - halfWidth, y - halfHeight, halfWidth << 1, halfHeight << 1);
    graphics.setColor(14327377);
    // This is the inner frame, one pixel inside the outer one; the shift binds looser than the
    // minus, so the size is (halfWidth - 1) * 2.
    graphics.drawRect(x - halfWidth + 1, y - halfHeight + 1, halfWidth - 1 << 1, halfHeight - 1 << 1);
    // The text appears only once the tag is fully open, so a half-grown box shows no name.
    if (getWidth() >= 40) {
      graphics.drawString(stageNames[this.stage], x, y, Graphics.HCENTER | Graphics.VCENTER, 5913913, 14604221);
    }
  }
}
