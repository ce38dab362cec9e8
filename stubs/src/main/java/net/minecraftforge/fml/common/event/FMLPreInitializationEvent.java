// Stand-in for Forge 1.12.2's FMLPreInitializationEvent, written from Kozem's callers.
package net.minecraftforge.fml.common.event;

import java.io.File;

import net.minecraftforge.fml.relauncher.Side;

public class FMLPreInitializationEvent extends FMLEvent {
    private final File configDir;
    private final String modId;

    /** configDir is the game's config folder; the suggested file is configDir/modId.cfg. */
    public FMLPreInitializationEvent(Side side, File configDir, String modId) {
        super(side);
        this.configDir = configDir;
        this.modId = modId;
    }

    public File getSuggestedConfigurationFile() {
        return new File(configDir, modId + ".cfg");
    }
}
