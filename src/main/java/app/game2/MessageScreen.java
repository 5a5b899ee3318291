/*
 * Pause overlay node that paints a framed full-screen panel with a centred caption and two
 * bottom-corner labels, and handles key events.
 */
package app.game2;

import app.game.Canvas2;
import app.game.GameLoop;
import app.scene.Node;
import dkii.screen.Panel;

public final class MessageScreen extends Node {
   public final void paint(Canvas2 g) {
      Panel.drawFrame(g, 0, 0, GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight());
      g.setColor(16777215);
      g.drawString("\u041fay\u0437a", GameLoop.getInstance().getScreenWidth() >> 1, GameLoop.getInstance().getScreenHeight() >> 1, 3);
      g.drawString("\u041fpo\u0434o\u043b\u0436\u0438\u0442\u044c", 0, GameLoop.getInstance().getScreenHeight() - 2, 36);
      g.drawString("\u0413\u043ba\u0432\u043d.\u043ce\u043d\u044e", GameLoop.getInstance().getScreenWidth() - 2, GameLoop.getInstance().getScreenHeight() - 2, 40);
   }

   /**
    * Only type 1 events are handled: key 32 makes the node unselectable and key 64 loads the cover
    * screen. Both fall through to return false, as every other event does.
    */
   public final boolean contains(int type, int key) {
      switch(type) {
      case 1:
         switch(key) {
         case 32:
            this.setSelectable(false);
            break;
         case 64:
            this.getScene().show(new LoadingScreen(new CoverScreen()));
         }
      default:
         return false;
      }
   }
}
