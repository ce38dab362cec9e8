/*
 * Holds fixed per-module switches, all true compile-time constants, and load accepts the suggested
 * config file but reads nothing, so no switch changes at runtime.
 */
package org.cymeza.kozem;

import java.io.File;

final class KozemConfig {
    static final boolean centralRecipes = true;
    static final boolean centralContent = true;
    static final boolean centralAnvil = true;
    static final boolean centralLoot = true;
    static final boolean centralTrades = true;
    static final boolean centralProcessing = true;
    static final boolean centralThermalRecipes = true;
    static final boolean centralAeRecipes = true;
    static final boolean centralBloodMagicRecipes = true;
    static final boolean centralResonatorRecipes = true;
    static final boolean centralDraconicFusionRecipes = true;
    static final boolean centralMekanismRecipes = true;
    static final boolean centralHorsePowerRecipes = true;
    static final boolean centralGalacticraftRecipes = true;

    private KozemConfig() {
    }

    /**
     * This is called from preInit with Forge's suggested file, but the argument is ignored and
     * nothing is read or written.
     */
    static void load(File ignored) {
        // Per-module switches are not exposed; the settings above are fixed.
    }
}
