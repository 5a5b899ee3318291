/*
 * Base for game screens: pausing shows a message screen and stops music, resuming replays it, and
 * leaving stops it.
 */
package app.game2;

import app.resource.MusicPlayer;
import app.scene.Scene;

public class BaseScreen extends Scene {
   public final void onPause() {
      super.show(new MessageScreen());
      MusicPlayer.stop();
   }

   public final void onResume() {
      MusicPlayer.replay();
   }

   public void onLeave() {
      super.onLeave();
      MusicPlayer.stop();
   }
}
