/*
 * Registers two compatibility fluids, their blocks, and plain legacy items under the
 * contenttweaker and facadepainter namespaces. registerFluids fills the liquidCrystal and signalum
 * fields and must run before the block registry event, because fluidBlock throws when those fields
 * are still null. registerItems creates one item per legacy name, keeps them in ITEMS, and
 * publishes slate6 and chamaeleoPaint through static fields. The public static fields stay null
 * until their step has run.
 */
package org.cymeza.kozem;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fluids.BlockFluidClassic;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public final class ContentRegistry {
    public static final int LIQUID_CRYSTAL_COLOR = -5706753;
    public static final int SIGNALUM_COLOR = 0xFFFF8C00;
    public static final ResourceLocation FLUID_STILL_TEXTURE = new ResourceLocation("kozem", "fluids/liquid");
    public static final ResourceLocation FLUID_FLOW_TEXTURE = new ResourceLocation("kozem", "fluids/liquid_flow");
    public static final ResourceLocation SLATE_ID = new ResourceLocation("contenttweaker", "slate6");
    public static final ResourceLocation LIQUID_CRYSTAL_ID = new ResourceLocation("contenttweaker", "liquidcrystal");
    public static final ResourceLocation SIGNALUM_ID = new ResourceLocation("contenttweaker", "signalum");
    public static final ResourceLocation CHAMAELEO_PAINT_ID = new ResourceLocation("facadepainter", "chamaeleo_paint");
    private static final List<String> LEGACY_NAMES = Collections.unmodifiableList(Arrays.asList(
            "biome_alps", "biome_bamboo_forest", "biome_cherry_blossom_grove", "biome_corrupted_sands",
            "biome_crag", "biome_eucalyptus_forest", "biome_flower_field", "biome_fungi_forest",
            "biome_glacier", "biome_hell", "biome_mushroom_island", "biome_mystic_grove",
            "biome_ominous_woods", "biome_phantasmagoric_inferno", "biome_quagmire",
            "biome_redwood_forest", "biome_sacred_springs", "biome_tropical_rainforest",
            "biome_undergarden", "biome_visceral_heap", "biome_volcanic_island",
            "biome_white_beach", "slate6"));
    /**
     * Keyed by legacy name in list order; filled only by registerItems.
     */
    private static final Map<String, Item> ITEMS = new LinkedHashMap<>();
    public static Item slate6;
    public static Item chamaeleoPaint;
    public static Fluid liquidCrystal;
    public static Fluid signalum;
    public static Block liquidCrystalBlock;
    public static Block signalumBlock;

    static void registerFluids() {
        liquidCrystal = registerFluid("liquidcrystal", LIQUID_CRYSTAL_COLOR);
        signalum = registerFluid("signalum", SIGNALUM_COLOR);
    }

    /**
     * Reuses a fluid already registered under the name and only creates a LegacyFluid otherwise; a
     * bucket is requested in both cases.
     */
    private static Fluid registerFluid(String name, int color) {
        Fluid fluid = FluidRegistry.getFluid(name);
        if (fluid == null) {
            fluid = new LegacyFluid(name, color).setDensity(2000).setFillSound(SoundEvents.field_187692_g);
            // A false return from registerFluid aborts startup instead of leaving the field
            // pointing at an unregistered fluid.
            if (!FluidRegistry.registerFluid(fluid))
                throw new IllegalStateException("Could not register compatibility fluid " + name);
        }
        FluidRegistry.addBucketForFluid(fluid);
        return fluid;
    }

    @SubscribeEvent
    public static void registerBlocks(RegistryEvent.Register<Block> event) {
        // The blocks use the contenttweaker ids, not the fluid names themselves, as registry
        // names.
        liquidCrystalBlock = fluidBlock(liquidCrystal, LIQUID_CRYSTAL_ID);
        signalumBlock = fluidBlock(signalum, SIGNALUM_ID);
        event.getRegistry().register(liquidCrystalBlock);
        event.getRegistry().register(signalumBlock);
    }

    private static Block fluidBlock(Fluid fluid, ResourceLocation id) {
        if (fluid == null) throw new IllegalStateException("Fluid was not registered before block " + id);
        // The translation key joins namespace and path with a dot, so contenttweaker:signalum
        // becomes "contenttweaker.signalum".
        return new BlockFluidClassic(fluid, Material.field_151587_i).setRegistryName(id)
                .func_149663_c(id.func_110624_b() + "." + id.func_110623_a());
    }

    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register<Item> event) {
        // Cleared first so that a repeated registry event does not leave items from an earlier run
        // in the map.
        ITEMS.clear();
        for (String name : LEGACY_NAMES) {
            Item item = new Item();
            // slate6 gets 64 in this call and every biome item gets 1.
            item.setRegistryName(new ResourceLocation("contenttweaker", name))
                    .func_77655_b("contenttweaker." + name)
                    .func_77625_d("slate6".equals(name) ? 64 : 1);
            event.getRegistry().register(item);
            ITEMS.put(name, item);
        }
        // slate6 is the last legacy name, so this lookup always finds the item just registered.
        slate6 = ITEMS.get("slate6");
        chamaeleoPaint = new Item().setRegistryName(CHAMAELEO_PAINT_ID)
                .func_77655_b("facadepainter.chamaeleo_paint");
        event.getRegistry().register(chamaeleoPaint);
    }

    public static List<String> legacyNames() { return LEGACY_NAMES; }
    /**
     * A read-only view backed by ITEMS, so it shows later changes without allowing edits.
     */
    public static Map<String, Item> items() { return Collections.unmodifiableMap(ITEMS); }

    /**
     * Both fluids share one pair of textures, and the color returned by getColor is what sets them
     * apart.
     */
    private static final class LegacyFluid extends Fluid {
        private final int color;
        private LegacyFluid(String name, int color) {
            super(name, FLUID_STILL_TEXTURE, FLUID_FLOW_TEXTURE);
            this.color = color;
        }
        @Override public int getColor() { return color; }
    }

    private ContentRegistry() {}
}
