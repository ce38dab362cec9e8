// Stand-in host class (JEI's loader and runtime): runs @JEIPlugin classes and records recipe-GUI calls.
package mezz.jei.standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import mezz.jei.api.IJeiHelpers;
import mezz.jei.api.IJeiRuntime;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.IModRegistry;
import mezz.jei.api.JEIPlugin;
import mezz.jei.api.ingredients.IIngredientBlacklist;
import mezz.jei.api.ingredients.IIngredientRegistry;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.IIngredientType;
import mezz.jei.api.recipe.IRecipeRegistry;
import mezz.jei.api.recipe.IRecipesGui;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class StandinJei implements IModRegistry, IJeiHelpers, IIngredientRegistry, IJeiRuntime,
        IRecipeRegistry, IRecipesGui {
    private final StandinBlacklist blacklist = new StandinBlacklist();
    private final List<ItemStack> items;
    private IFocus<?> lastShown;
    private int shows;

    /** Item ingredients are the given stacks. */
    public StandinJei(List<ItemStack> items) {
        this.items = items;
    }

    /** Item ingredients are every registered item's sub-items in the all-tabs listing. */
    public StandinJei() {
        this(listItems());
    }

    public static List<ItemStack> listItems() {
        List<ItemStack> stacks = new ArrayList<>();
        for (Item item : ForgeRegistries.ITEMS.getValuesCollection()) {
            NonNullList<ItemStack> sub = NonNullList.func_191196_a();
            item.func_150895_a(CreativeTabs.field_78027_g, sub);
            stacks.addAll(sub);
        }
        return stacks;
    }

    /** Creates each plugin class (which must carry @JEIPlugin), calls register on all, then onRuntimeAvailable. */
    public List<IModPlugin> run(Class<?>... pluginClasses) throws ReflectiveOperationException {
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> type : pluginClasses) {
            if (!type.isAnnotationPresent(JEIPlugin.class)) {
                throw new IllegalArgumentException(type.getName() + " is not a @JEIPlugin");
            }
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            plugins.add((IModPlugin) constructor.newInstance());
        }
        for (IModPlugin plugin : plugins) {
            plugin.register(this);
        }
        for (IModPlugin plugin : plugins) {
            plugin.onRuntimeAvailable(this);
        }
        return plugins;
    }

    public StandinBlacklist blacklist() { return blacklist; }

    /** The focus of the last recipes-GUI show call, or null. */
    public IFocus<?> lastShown() { return lastShown; }

    public int showCount() { return shows; }

    @Override public IJeiHelpers getJeiHelpers() { return this; }

    @Override public IIngredientRegistry getIngredientRegistry() { return this; }

    @Override public IIngredientBlacklist getIngredientBlacklist() { return blacklist; }

    @Override
    @SuppressWarnings("unchecked")
    public <V> Collection<V> getAllIngredients(IIngredientType<V> type) {
        if (type.getIngredientClass() == ItemStack.class) {
            return (Collection<V>) Collections.unmodifiableList(items);
        }
        // Types other than items give an empty list here, unlike JEI, which also lists fluids and
        // any other registered ingredient type.
        return Collections.emptyList();
    }

    @Override public IRecipeRegistry getRecipeRegistry() { return this; }

    @Override public IRecipesGui getRecipesGui() { return this; }

    @Override
    public <V> IFocus<V> createFocus(final IFocus.Mode mode, final V ingredient) {
        return new IFocus<V>() {
            @Override public V getValue() { return ingredient; }

            @Override public Mode getMode() { return mode; }

            @Override public String toString() { return mode + " " + ingredient; }
        };
    }

    @Override
    public <V> void show(IFocus<V> focus) {
        // This only records the focus and counts the call. JEI would open its recipes screen on
        // that focus.
        lastShown = focus;
        shows++;
    }
}
