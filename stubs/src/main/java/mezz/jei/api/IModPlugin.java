// Stand-in for JEI's IModPlugin, written from Kozem's callers.
package mezz.jei.api;

public interface IModPlugin {
    default void register(IModRegistry registry) { }

    default void onRuntimeAvailable(IJeiRuntime jeiRuntime) { }
}
