/*
 * A scene node that plays one sequence of an Animation by advancing a frame counter on each update
 * tick. It draws the current frame at its position plus a vertical offset. Subclasses can react to
 * frame changes and sequence ends.
 */
package app.scene;

import app.game.Canvas2;
import app.resource.Animation;

public class AnimatedNode extends Node {

    private Animation frames;
    private int sequence;
    private int frame;
    private int step;
    private int drawOffset;
    /**
     * Set by setSequence so that the next update only keeps frame 0 on screen.
     */
    private boolean skipNext;

    public AnimatedNode(Animation frames) {
        this(frames, 0);
    }

    public AnimatedNode(Animation frames, int sequence) {
        this.frames = frames;
        setSequence(sequence);
    }

    public final Animation getFrames() {
        return frames;
    }

    public final int getSequence() {
        return sequence;
    }

    public final int getFrame() {
        return frame;
    }

    public final int getDrawOffset() {
        return drawOffset;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
        showFrame(0, 0);
        skipNext = true;
    }

    public final void setFrame(int f) {
        showFrame(f, 0);
    }

    /**
     * onFrameChanged runs before the step counter is reset, so overrides see the new frame with
     * the old step.
     */
    private void showFrame(int f, int y) {
        this.frame = f;
        onFrameChanged(f);
        this.step = y;
    }

    public void setDrawOffset(int y) {
        this.drawOffset = y;
    }

    public final void setStep(int s) {
        this.step = s;
    }

    public final boolean isLastFrame() {
        return frames.isLast(sequence, frame);
    }

    /**
     * Loads the animation data when the node is attached to a group.
     */
    protected void setParent(Group g) {
        super.setParent(g);
        frames.load();
    }

    public void paint(Canvas2 c) {
        drawAt(c, getX(), getY(), drawOffset);
    }

    public void update() {
        // the first tick after a sequence change only shows frame 0
        if (skipNext) {
            skipNext = false;
            return;
        }
        // A frame with duration 2 lasts three ticks: step goes 0 to 1, then 1 to 2, and the third
        // tick moves on.
        if (step < frames.getDuration(sequence, frame)) {
            step++;
            return;
        }
        if (isLastFrame()) {
            onSequenceEnd();
            return;
        }
        showFrame(frame + 1, 0);
    }

    public void drawAt(Canvas2 c, int x, int y, int off) {
        if (frames != null) {
            frames.draw(c, sequence, frame, x, y, off);
        }
    }

    protected void onFrameChanged(int f) {
    }

    /**
     * By default the sequence loops back to frame 0, and step restarts at 0.
     */
    protected void onSequenceEnd() {
        showFrame(0, 0);
    }
}
