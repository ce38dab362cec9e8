// Stand-in for Mekanism's GasStack, written from Kozem's callers.
package mekanism.api.gas;

public class GasStack {
    public final Gas gas;

    public GasStack(Gas gas, int amount) {
        this.gas = gas;
    }

    public Gas getGas() { return gas; }
}
