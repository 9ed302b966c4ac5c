// Stand-in for the MobTech SDK's NetworkHelper; the code keeps one per API client and calls none
// of its members.
package com.mob.tools.network;

public class NetworkHelper {
}
