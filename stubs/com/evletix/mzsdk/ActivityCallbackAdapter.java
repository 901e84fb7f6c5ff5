// Plain stand-in for the MZSDK aggregator host (which loads channel adapters), not that host.
package com.evletix.mzsdk;

import android.content.Intent;

public class ActivityCallbackAdapter {
    public void onRestart() { }
    public void onResume() { }
    public void onPause() { }
    public void onStop() { }
    public void onDestroy() { }
    public void onNewIntent(Intent intent) { }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
}
