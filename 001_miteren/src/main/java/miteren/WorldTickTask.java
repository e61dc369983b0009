/*
 * A Runnable that ticks one SectionGrid by passing it to GlUtils.tickWorld whenever the task is
 * run.
 */
package miteren;

final class WorldTickTask implements Runnable {
    private SectionGrid world;

    @Override
    public final void run() {
        GlUtils.tickWorld(this.world);
    }

    public WorldTickTask(SectionGrid world) {
        this.world = world;
    }
}
