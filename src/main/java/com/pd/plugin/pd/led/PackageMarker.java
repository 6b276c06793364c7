/*
 * Empty package-private class; it has no members or behavior.
 */
package com.pd.plugin.pd.led;

class PackageMarker {

}
