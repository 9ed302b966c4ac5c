// Stand-in for the push plugin's Application base (a closed push SDK no registry serves).
package com.brinomex.privates.flutter_plugin_brinomex;

import android.app.Application;

public class MTApplication extends Application {
}
