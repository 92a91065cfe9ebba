/* Stand-in for the AMap map SDK's map object (a renderer): the app only declares fields of this type. */
package com.amap.api.maps;

public class j {
}
