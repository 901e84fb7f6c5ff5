// Plain stand-in for the MZSDK aggregator host (which loads channel adapters), not that host.
package com.evletix.mzsdk;

/** The adapter's init result; the stand-in gives its one flag no meaning of its own. */
public class InitResult {
    private final boolean flag;

    public InitResult(boolean flag) { this.flag = flag; }

    public boolean isFlag() { return flag; }
}
