// Plain stand-in for the MZSDK aggregator host (which loads channel adapters), not that host.
package com.evletix.mzsdk;

public abstract class MZUserAdapter {
    public void login() { }
    public void logout() { }
    public void submitExtraData(UserExtraData data) { }
    public void exit() { }
    public boolean isSupportMethod(String methodName) { return false; }
}
