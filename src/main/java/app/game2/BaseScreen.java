package app.game2;

import app.resource.MusicPlayer;
import app.scene.Scene;

public class BaseScreen extends Scene {
   public final void onKey() {
      super.show(new MessageScreen());
      MusicPlayer.stop();
   }

   public final void onClose() {
      MusicPlayer.replay();
   }

   public void onPaint() {
      super.onPaint();
      MusicPlayer.stop();
   }
}
