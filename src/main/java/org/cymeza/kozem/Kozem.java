/*
 * Forge mod entry point that wires Kozem's content, handlers and recipe data into the loading
 * phases in a fixed order. preInit loads the config, registers fluids and subscribes five handler
 * classes to the event bus. init loads the anvil data and, on the client side only, adds the chat
 * commands, the guide lighting and the guide chrome. postInit installs behaviour, trades and each
 * mod-specific recipe data set. loadComplete checks for late native recipes and then installs AE
 * data last. Each phase relies on what earlier phases registered, so moving a call to another
 * handler changes what that call can see.
 */
package org.cymeza.kozem;

import gigaherz.guidebook.guidebook.client.GuideChrome;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.cymeza.kozem.client.book.GuideEntityLighting;
import org.cymeza.kozem.client.book.KozemGuideCommand;
import org.cymeza.kozem.client.book.KozemPreviewChrome;

@Mod(modid = Kozem.MODID, name = "Kozem", version = Kozem.VERSION,
        dependencies = "required-after:thermalexpansion;required-after:appliedenergistics2;required-after:bloodmagic;required-after:extrautils2;required-after:compactmachines3;required-after:draconicevolution;required-after:mekanism;required-after:horsepower;required-after:galacticraftcore;required-after:galacticraftplanets",
        acceptableRemoteVersions = "*")
public final class Kozem {
    public static final String MODID = "kozem";
    public static final String VERSION = "1.0.0";

    static {
        // This is enabled in a static block so the universal bucket is on before any phase handler
        // runs, including the fluid registration in preInit.
        FluidRegistry.enableUniversalBucket();
    }

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // The config is loaded first so its fixed switches exist before any content is registered.
        KozemConfig.load(event.getSuggestedConfigurationFile());
        ContentRegistry.registerFluids();
        // Classes are registered rather than instances, so only their static @SubscribeEvent
        // methods receive events.
        MinecraftForge.EVENT_BUS.register(CentralRecipeRegistry.class);
        MinecraftForge.EVENT_BUS.register(ContentRegistry.class);
        MinecraftForge.EVENT_BUS.register(KozemAnvilHandler.class);
        MinecraftForge.EVENT_BUS.register(KozemLootHandler.class);
        MinecraftForge.EVENT_BUS.register(KozemTradeHandler.class);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // Anvil data is parsed in init, after the preInit registries are filled, because parsing
        // looks items up by registry name and fails on an unknown one.
        KozemAnvilHandler.load();
        // Commands, lighting and chrome use client classes, so they are guarded to the client side
        // and a dedicated server skips them.
        if (event.getSide() == Side.CLIENT) {
            KozemHandCommand.register();
            KozemCommand.register();
            KozemGuideCommand.register();
            GuideEntityLighting.register();
            installGuideChrome();
        }
    }

    private static void installGuideChrome() {
        // The anonymous provider only forwards each call to KozemPreviewChrome, and the guide's
        // context panel is drawn as that class's layer panel.
        GuideChrome.install(new GuideChrome.Provider() {
            @Override public void draw(String category, String article, String background, int width, int height) {
                KozemPreviewChrome.draw(category, article, background, width, height);
            }

            @Override
            public void drawContextPanel(String article, int width, int height) {
                KozemPreviewChrome.drawLayerPanel(article, width, height);
            }
        });
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        // This runs in postInit, after the required dependencies have set up their content, so the
        // data sets can reference those mods' items and machines.
        ContentBehavior.install();
        KozemTradeHandler.installTrades();
        CentralProcessingData.install();
        CentralHorsePowerRecipeData.install();
        CentralResonatorRecipeData.install();
        CentralDraconicFusionData.install();
        CentralBloodMagicRecipeData.install();
        CentralMekanismRecipeData.install();
        CentralGalacticraftRecipeData.install();
        CentralThermalRecipeData.install();
        CentralThermalDynamoData.install();
    }

    @Mod.EventHandler
    public void loadComplete(FMLLoadCompleteEvent event) {
        // loadComplete follows every mod's postInit, so late native recipes exist by now and are
        // found. AE data is installed only after that check.
        CentralRecipeRegistry.verifyNoLateNativeRecipes();
        CentralAeRecipeData.install();
    }
}
