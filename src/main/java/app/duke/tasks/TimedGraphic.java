/*
 * Pairs a graphics object with the game tick on which it was recorded. Both are set once in the
 * constructor and only read afterwards.
 */
package app.duke.tasks;

import net.runelite.api.GraphicsObject;

public class TimedGraphic {
    private GraphicsObject graphicsObject;
    private int tick;

    public TimedGraphic(int tick, GraphicsObject graphicsObject) {
        this.tick = tick;
        this.graphicsObject = graphicsObject;
    }

    public int getTick() {
        return this.tick;
    }

    public GraphicsObject getGraphicsObject() {
        return this.graphicsObject;
    }
}
