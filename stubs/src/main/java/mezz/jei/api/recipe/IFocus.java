// Stand-in for JEI's IFocus, written from Kozem's callers.
package mezz.jei.api.recipe;

public interface IFocus<V> {
    enum Mode { INPUT, OUTPUT }

    V getValue();

    Mode getMode();
}
