// Stand-in for Mekanism's GasStack, written from Kozem's callers.
package mekanism.api.gas;

public class GasStack {
    public final Gas gas;
    public int amount;

    public GasStack(Gas gas, int amount) {
        this.gas = gas;
        this.amount = amount;
    }

    public Gas getGas() { return gas; }
}
