/*
 * Runs one playable stage: world -1 loads the tutorial, world 14 loads a challenge selected by
 * level, and any other world loads the normal stage at that world and level. On start it picks the
 * music and builds the GameScene. When the scene is later revealed, the stage's level id and the
 * hero's event index decide whether a BattleScreen follows. Leaving saves the hero.
 */
package app.game2;

import app.resource.MusicPlayer;
import app.scene.Node;
import dkii.skill.GameData;
import dkii.skill.GameState;
import app.game.scene.GameScene;
import dkii.screen.BattleScreen;
import dkii.world.StageSprite;

public final class StageScreen extends BaseScreen {
   private int world;
   private int level;
   private GameScene scene;

   public StageScreen(int world, int level) {
      this.world = world;
      this.level = level;
   }

   public final void onStart() {
      if (this.world == -1) {
         MusicPlayer.play("/res/music_dc.mid");
         this.scene = GameScene.createTutorial();
         super.show(this.scene);
      } else if (this.world == 14) {
         MusicPlayer.play("/res/music_dc.mid");
         this.scene = GameScene.createChallenge(this.level);
         super.show(this.scene);
      } else {
         // Picks the music in three lookups: world and level give a stage level id, that id
         // indexes a battle entry in GameData, and the battle's music index selects the file.
         MusicPlayer.play(GameScene.MUSIC_FILES[GameData.battles[StageSprite.stageLevels[this.world][this.level]].music]);
         this.scene = GameScene.createLevel(this.world, this.level);
         super.show(this.scene);
      }

      // Requests garbage collection right after the new scene is built.
      System.gc();
   }

   public final Node show(Node node) {
      return super.show(node);
   }

   public final void onLeave() {
      super.onLeave();
      GameState.saveHero();
   }

   /**
    * Only worlds 0 to 13 can lead to a battle. The stage level id selects which event indices
    * count; for example, stage id 10 with event index 38 shows BattleScreen(38). Every case then
    * returns, so at most one BattleScreen is shown per reveal.
    */
   public final void onRevealed() {
      if (this.world == -1) {
         if (GameState.getLevel() >= 0) {
            return;
         }
      } else if (this.world < 14) {
         switch(StageSprite.stageLevels[this.world][this.level]) {
         case 2:
            switch(GameState.getHeroProgress().getEventIndex()) {
            case 8:
            case 9:
            case 10:
               super.show(new BattleScreen(GameState.getHeroProgress().getEventIndex()));
            default:
               return;
            }
         case 10:
            switch(GameState.getHeroProgress().getEventIndex()) {
            case 38:
            case 39:
               super.show(new BattleScreen(GameState.getHeroProgress().getEventIndex()));
            default:
               return;
            }
         case 11:
            switch(GameState.getHeroProgress().getEventIndex()) {
            case 43:
            case 44:
            case 45:
               super.show(new BattleScreen(GameState.getHeroProgress().getEventIndex()));
            default:
               return;
            }
         case 22:
            switch(GameState.getHeroProgress().getEventIndex()) {
            case 45:
            case 73:
            case 74:
            case 76:
               super.show(new BattleScreen(GameState.getHeroProgress().getEventIndex()));
            default:
               return;
            }
         }
      }

   }
}
