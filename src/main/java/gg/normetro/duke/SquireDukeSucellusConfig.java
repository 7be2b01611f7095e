/*
 * Default settings the plugin falls back to whenever no stored value is set: a bank tile, two
 * selections with no name chosen, three toggles and four numeric limits.
 */
package gg.normetro.duke;

import gg.normetro.api.config.BankLocation;
import gg.normetro.api.config.Selection;

import net.runelite.api.coords.WorldPoint;

public interface SquireDukeSucellusConfig {

    default BankLocation bank() {
        return new BankLocation(new WorldPoint(3093, 3493, 0));
    }

    default Selection bankLoadout() {
        return new Selection(null);
    }

    default Selection specGear() {
        return new Selection(null);
    }

    default boolean lowHpSpec() {
        return false;
    }

    default boolean lightbearer() {
        return false;
    }

    default boolean safeDodge() {
        return true;
    }

    /**
     * Eating starts at this hitpoint value inclusive: with 50, a reading of 50 eats and 51 does
     * not.
     */
    default int eatAt() {
        return 50;
    }

    default int drinkPrayerAt() {
        return 20;
    }

    default int prayDoses() {
        return 8;
    }

    default int food() {
        return 4;
    }
}
