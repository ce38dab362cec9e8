// Stand-in for Blood Magic's AltarTier, written from Kozem's callers.
package WayofTime.bloodmagic.altar;

/** The altar tiers in ascending order; tier n is constant n - 1. */
public enum AltarTier {
    ONE, TWO, THREE, FOUR, FIVE, SIX
}
