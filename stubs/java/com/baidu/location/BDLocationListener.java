// Stand-in for Baidu location's BDLocationListener (com.baidu.location), which no registry serves here.
package com.baidu.location;

/**
 * Told each fix a started LocationClient gets, on the main thread.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
