/*
 * A single-method contract for handing out string parameters; the six data classes beside it all
 * return an empty map.
 */
package com.lorradex.ad.data;

import java.util.Map;

public interface ParamsProvider {
    Map<String, String> getParams();
}
