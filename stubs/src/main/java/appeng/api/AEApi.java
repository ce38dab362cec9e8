// Stand-in for AE2's AEApi, written from Kozem's callers.
package appeng.api;

import appeng.api.features.IGrinderRecipe;
import appeng.api.features.IGrinderRegistry;
import appeng.api.features.IInscriberRecipe;
import appeng.api.features.IInscriberRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * instance().definitions().items().facade() and instance().registries().grinder() / inscriber().
 * The host sets the facade item with facade().setItem(item) after registering it.
 */
public final class AEApi {
    private static final AEApi INSTANCE = new AEApi();

    private final Definitions definitions = new Definitions();
    private final Registries registries = new Registries();

    public static AEApi instance() { return INSTANCE; }

    public Definitions definitions() { return definitions; }

    public Registries registries() { return registries; }

    public static final class Definitions {
        private final Items items = new Items();

        public Items items() { return items; }
    }

    public static final class Items {
        private final ItemDefinition facade = new ItemDefinition();

        public ItemDefinition facade() { return facade; }
    }

    public static final class ItemDefinition {
        private Item item;

        public Optional<Item> maybeItem() { return Optional.ofNullable(item); }

        public void setItem(Item item) { this.item = item; }
    }

    /** Two recipe lists; getRecipes() is an unmodifiable view of the list. */
    public static final class Registries {
        private final List<IGrinderRecipe> grinder = new ArrayList<>();
        private final List<IInscriberRecipe> inscriber = new ArrayList<>();
        private final IGrinderRegistry grinderView = new IGrinderRegistry() {
            @Override public Collection<IGrinderRecipe> getRecipes() { return Collections.unmodifiableList(grinder); }
            @Override public void addRecipe(IGrinderRecipe recipe) { grinder.add(recipe); }
            @Override public void removeRecipe(IGrinderRecipe recipe) { grinder.remove(recipe); }
        };
        private final IInscriberRegistry inscriberView = new IInscriberRegistry() {
            @Override public Collection<IInscriberRecipe> getRecipes() { return Collections.unmodifiableList(inscriber); }
            @Override public void addRecipe(IInscriberRecipe recipe) { inscriber.add(recipe); }
            @Override public void removeRecipe(IInscriberRecipe recipe) { inscriber.remove(recipe); }
        };

        public IGrinderRegistry grinder() { return grinderView; }

        public IInscriberRegistry inscriber() { return inscriberView; }
    }

    /** A plain grinder recipe; the host adds one as the grinder's native row. */
    public static final class GrinderRecipe implements IGrinderRecipe {
        /**
         * All three arguments are dropped, unlike AE2's grinder recipe, which keeps its input,
         * output and required turns for its getters.
         */
        public GrinderRecipe(ItemStack input, ItemStack output, int turns) {
        }
    }

    /** A plain inscriber recipe; the host adds one as the inscriber's native row. */
    public static final class InscriberRecipe implements IInscriberRecipe {
        private final List<ItemStack> inputs;

        /**
         * Keeps only the inputs and drops the output, unlike AE2's inscriber recipes, which expose
         * their output.
         */
        public InscriberRecipe(ItemStack output, ItemStack... inputs) {
            this.inputs = Arrays.asList(inputs);
        }
    }

    private AEApi() {}
}
