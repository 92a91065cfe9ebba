/* Stand-in for the AMap location SDK's listener interface (device location service; not served by any registry in this form). */
package com.amap.api.location;

import android.location.LocationListener;

public interface e extends LocationListener {
	void a(AMapLocation location);
}
