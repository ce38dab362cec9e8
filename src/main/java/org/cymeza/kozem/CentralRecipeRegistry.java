/*
 * During recipe registration at the lowest event priority, registers the JSON-backed central
 * recipes, an AE2 facade recipe and a bow reset recipe under kozem names, then removes every key
 * outside the kozem namespace. Lowest priority makes Forge run this handler after the other
 * handlers for the same event, so recipes they added are present to be swept.
 * verifyNoLateNativeRecipes is a separate check on ForgeRegistries.RECIPES that throws when any
 * non-kozem key appears after the sweep.
 */
package org.cymeza.kozem;

import appeng.api.AEApi;
import appeng.items.parts.ItemFacade;
import appeng.recipes.game.FacadeRecipe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryModifiable;

/**
 * Registers the central recipes and removes every recipe outside the kozem namespace.
 */
public final class CentralRecipeRegistry {
    private static Set<String> removedLateNativeRecipes = Collections.emptySet();

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void registerRecipes(RegistryEvent.Register<IRecipe> event) {
        IForgeRegistry<IRecipe> registry = event.getRegistry();
        // The cast to IForgeRegistryModifiable is needed for removal; it is checked first, so a
        // failure happens before anything is registered.
        if (!(registry instanceof IForgeRegistryModifiable)) {
            throw new IllegalStateException("The Forge recipe registry is not modifiable");
        }

        List<IRecipe> centralRecipes = CentralRecipeData.load();
        for (IRecipe recipe : centralRecipes) registry.register(recipe);

        // maybeItem yields an Optional, so a missing facade item ends registration with an
        // exception instead of a null.
        Item facadeItem = AEApi.instance().definitions().items().facade().maybeItem()
                .orElseThrow(() -> new IllegalStateException("AE2 facade item is unavailable"));
        if (!(facadeItem instanceof ItemFacade)) {
            throw new IllegalStateException("Unexpected AE2 facade implementation "
                    + facadeItem.getClass().getName());
        }
        FacadeRecipe facadeRecipe = new FacadeRecipe((ItemFacade) facadeItem);
        // A kozem registry name keeps this recipe out of the removal sweep below; the bow reset
        // recipe relies on the same rule.
        facadeRecipe.setRegistryName(new ResourceLocation("kozem", "facade"));
        registry.register(facadeRecipe);

        registry.register(new KozemBowResetRecipe().setRegistryName(new ResourceLocation("kozem", "bow_reset")));

        // Drop every recipe registered outside the kozem namespace.
        List<ResourceLocation> nativeRecipes = new ArrayList<ResourceLocation>();
        // Keys are collected into a list before any removal, so the key set is not modified while
        // it is being iterated.
        for (ResourceLocation name : registry.getKeys()) {
            if (!"kozem".equals(name.func_110624_b())) nativeRecipes.add(name);
        }
        IForgeRegistryModifiable<IRecipe> mutable = (IForgeRegistryModifiable<IRecipe>) registry;
        for (ResourceLocation name : nativeRecipes) mutable.remove(name);
    }

    /**
     * Throws with every non-kozem recipe key still registered, in key order. A passing run leaves
     * removedLateNativeRecipes empty.
     */
    public static void verifyNoLateNativeRecipes() {
        IForgeRegistry<IRecipe> registry = ForgeRegistries.RECIPES;
        Set<String> actual = new LinkedHashSet<String>();
        for (ResourceLocation name : registry.getKeys()) {
            if (!"kozem".equals(name.func_110624_b())) actual.add(name.toString());
        }
        if (!actual.isEmpty()) {
            throw new IllegalStateException("Late native recipes bypassed central suppression: "
                    + actual);
        }
        removedLateNativeRecipes = Collections.emptySet();
    }

    public static Set<String> removedLateNativeRecipes() {
        return removedLateNativeRecipes;
    }

    private CentralRecipeRegistry() {
    }
}
