// Stand-in for Minecraft 1.12.2's Items, written from Kozem's callers: vanilla items under their vanilla ids.
package net.minecraft.init;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class Items {
    /** The air item (Item.func_150898_a gives it for air and other blocks without an item): what an empty stack holds. */
    public static final Item field_190931_a = register("air", new Item());
    /** Dye; metadata 4 is lapis lazuli. */
    public static final Item field_151100_aR = register("dye", new Item().func_77655_b("dyePowder"));
    /** The lead (Kozem renames it "lasso"). */
    public static final Item field_151058_ca = register("lead", new Item().func_77655_b("leash"));
    /** The potion item. */
    public static final Item field_151068_bn = register("potion", new Item().func_77625_d(1).func_77655_b("potion"));
    /** Nether wart (water bottle + wart = awkward potion). */
    public static final Item field_151075_bm = register("nether_wart", new Item().func_77655_b("netherStalkSeeds"));

    /** Loads this class (its items register themselves). */
    public static void bootstrap() {
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(item.setRegistryName(new ResourceLocation("minecraft", name)));
        return item;
    }
}
