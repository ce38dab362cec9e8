/*
 * Loads custom anvil recipes from a bundled JSON array and applies them when a player fills an
 * anvil. load parses every entry into a Recipe and resolves its items through the Forge item
 * registry. onAnvil then scans that list in file order and lets the first match set the output,
 * the level cost and the material cost. load must run before any anvil event, because an empty
 * list matches nothing.
 */
package org.cymeza.kozem;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public final class KozemAnvilHandler {
    /**
     * The list is cleared and refilled by each load call, and its JSON order decides which recipe
     * wins when several match.
     */
    private static final List<Recipe> RECIPES = new ArrayList<Recipe>();

    private KozemAnvilHandler() {
    }

    static void load() {
        // Clearing first makes a repeated load replace the entries rather than duplicate them.
        RECIPES.clear();
        try (InputStream stream = KozemAnvilHandler.class.getClassLoader()
                .getResourceAsStream("assets/kozem/data/anvil-recipes.json")) {
            if (stream == null) {
                throw new IllegalStateException("Missing bundled anvil recipe data");
            }
            JsonArray array = new JsonParser().parse(new InputStreamReader(stream, StandardCharsets.UTF_8))
                    .getAsJsonArray();
            for (JsonElement element : array) {
                RECIPES.add(parseRecipe(element.getAsJsonObject()));
            }
        } catch (Exception error) {
            // Any bad entry aborts loading instead of being skipped, whether from a missing field,
            // bad NBT text or an unknown item. A failure partway through leaves RECIPES partly
            // filled.
            throw new IllegalStateException("Unable to load Kozem anvil recipes", error);
        }
    }

    @SubscribeEvent
    public static void onAnvil(AnvilUpdateEvent event) {
        for (Recipe recipe : RECIPES) {
            if (!recipe.matches(event.getLeft(), event.getRight())) {
                continue;
            }
            // The material cost is the recipe's right count, so with a right stack of 3 and a
            // player stack of 5, the anvil takes 3 and leaves 2.
            event.setMaterialCost(recipe.right.func_190916_E());
            event.setCost(recipe.levelCost);
            // The output is copied so the stack the player takes never shares state with the
            // stored template.
            event.setOutput(recipe.output.func_77946_l());
            // Stopping at the first match keeps a later matching recipe from overwriting the
            // output.
            break;
        }
    }

    public static List<Recipe> recipes() {
        // This is a read-only view of the live list, so it shows later reloads.
        return Collections.unmodifiableList(RECIPES);
    }

    private static Recipe parseRecipe(JsonObject json) throws Exception {
        // recipeName defaults to empty and showRecipe defaults to true when absent. anvilLevelCost
        // is required, so a missing one throws and aborts load.
        return new Recipe(
                json.has("recipeName") ? json.get("recipeName").getAsString() : "",
                parseStack(json.getAsJsonObject("anvilLeft")),
                parseStack(json.getAsJsonObject("anvilRight")),
                parseStack(json.getAsJsonObject("anvilOutput")),
                json.get("anvilLevelCost").getAsInt(),
                !json.has("showRecipe") || json.get("showRecipe").getAsBoolean()
        );
    }

    private static ItemStack parseStack(JsonObject json) throws Exception {
        JsonObject registry = json.getAsJsonObject("registry");
        ResourceLocation id = new ResourceLocation(
                registry.get("domain").getAsString(),
                registry.get("path").getAsString()
        );
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (item == null) {
            throw new JsonParseException("Unknown anvil item " + id);
        }
        // count defaults to 1 and meta defaults to 0 when the entry omits them.
        ItemStack stack = new ItemStack(item,
                json.has("count") ? json.get("count").getAsInt() : 1,
                json.has("meta") ? json.get("meta").getAsInt() : 0);
        if (json.has("nbt")) {
            JsonObject nbt = json.getAsJsonObject("nbt");
            // NBT is read as text from nbt.data, so an nbt object without data leaves the stack
            // untagged.
            if (nbt.has("data")) {
                stack.func_77982_d(JsonToNBT.func_180713_a(nbt.get("data").getAsString()));
            }
        }
        return stack;
    }

    public static final class Recipe {
        public final String name;
        public final ItemStack left;
        public final ItemStack right;
        public final ItemStack output;
        public final int levelCost;
        public final boolean show;

        private Recipe(String name, ItemStack left, ItemStack right, ItemStack output, int levelCost, boolean show) {
            this.name = name;
            this.left = left;
            this.right = right;
            this.output = output;
            this.levelCost = levelCost;
            this.show = show;
        }

        /**
         * The left count must match exactly, while the right only needs at least the recipe count.
         * For example, a recipe left of 1 never matches a player stack of 2, but a right of 3
         * accepts 5. Item, meta and tag must also be equal on both sides.
         */
        boolean matches(ItemStack actualLeft, ItemStack actualRight) {
            return actualLeft.func_190916_E() == left.func_190916_E()
                    && actualRight.func_190916_E() >= right.func_190916_E()
                    && actualLeft.func_77973_b() == left.func_77973_b()
                    && actualRight.func_77973_b() == right.func_77973_b()
                    && actualLeft.func_77960_j() == left.func_77960_j()
                    && actualRight.func_77960_j() == right.func_77960_j()
                    && ItemStack.func_77970_a(actualLeft, left)
                    && ItemStack.func_77970_a(actualRight, right);
        }
    }
}
