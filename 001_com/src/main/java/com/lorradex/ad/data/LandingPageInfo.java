/*
 * Carries what opening a landing page needs. From the calling context it takes the source,
 * Context, landing flag and event tag; from the DSL it takes type, path and name; from the data
 * source it takes ext, target URL and mini-app JSON. Its AdLandingInfo part exposes the ext,
 * target URL and mini-app info.
 */
package com.lorradex.ad.data;

import android.content.Context;

import com.lorradex.meta.MetaCon;
import com.lorradex.meta.MetaData;
import com.lorradex.model.MiniAppInfo;
import com.lorradex.schema.SchemaId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@MetaData
@SchemaId({0, 1, 974, 27})
public class LandingPageInfo implements AdLandingInfo, ParamsProvider {
    @MetaCon(source = "CONTEXT", name = "landing_page_source")
    public int landingPageSource;
    @MetaCon(source = "DSL", name = "type")
    public int type;
    @MetaCon(source = "DSL", name = "path")
    public String path;
    @MetaCon(source = "CONTEXT", name = "context")
    public Context context;
    @MetaCon(source = "CONTEXT", name = "convert_from_landing_page")
    public boolean convertFromLandingPage;
    @MetaCon(source = "CONTEXT", name = "event_tag")
    public String eventTag;
    @MetaCon(source = "DATA_SOURCE", name = "ext")
    public String ext;
    // Read under the key wc_miniapp_info and kept as raw JSON until getMiniAppInfo parses it.
    @MetaCon(source = "DATA_SOURCE", name = "wc_miniapp_info")
    public JSONObject miniAppInfo;
    @MetaCon(source = "DSL", name = "name")
    public String name;
    @MetaCon(source = "DATA_SOURCE", name = "target_url")
    public String targetUrl;

    @Override
    public String getExt() {
        return ext;
    }

    @Override
    public MiniAppInfo getMiniAppInfo() {
        // Parses the JSON on every call rather than caching, unlike the helper getters of the
        // other data classes.
        return MiniAppInfo.fromJson(miniAppInfo);
    }

    @Override
    public String getTargetUrl() {
        return targetUrl;
    }

    public Context getContext() {
        return context;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    @Override
    public Map<String, String> getParams() {
        // A new empty map per call, so caller edits do not carry over.
        return new HashMap<>();
    }

    public boolean isConvertFromLandingPage() {
        return convertFromLandingPage;
    }

    public String getName() {
        return name;
    }


    public int getLandingPageSource() {
        return landingPageSource;
    }

    public String getEventTag() {
        return eventTag;
    }
}
