// Stand-in for Mekanism's Gas, written from Kozem's callers.
package mekanism.api.gas;

public class Gas {
    private final String name;

    public Gas(String name) { this.name = name; }

    public String getName() { return name; }
}
