/*
 * Holds an ad's parameter map, its context and its api string, and builds the encoded query string
 * of its ad request. Targeting parameters are stored alongside but never enter the query.
 * buildQuery writes the QUERY_PARAMS in order, then app and api, then the caller's extra pairs,
 * with Uri.Builder encoding each value. params must be set, by a constructor or withParams, before
 * buildQuery or getPlacementKey is called.
 */
package com.nordenor.android.sdk.managers;

import android.content.Context;
import android.net.Uri;

import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.type.TargetingParams;

import java.util.Map;

/**
 * Holds an ad's configuration and turns it into the query of its ad request.
 */
public class ParamParser {
    /**
     * This array's order is the query's order; a key missing from params is left out.
     */
    private static final ParamsType[] QUERY_PARAMS = {ParamsType.AD_PLACEMENT_KEY, ParamsType.ADTYPE, ParamsType.ADSERVING_FORCE_BANNER_ID};

    private final Context context;
    private final String api;
    private Map<ParamsType, Object> params;
    private TargetingParams targetingParams;

    /**
     * Only a non-null context is required.
     */
    public static boolean canInitialize(Context context) {
        return context != null;
    }

    public ParamParser(Context context, String api) {
        this(null, context, api);
    }

    public ParamParser(Map<ParamsType, Object> params, Context context, String api) {
        this.params = params;
        this.context = context;
        this.api = api;
    }

    public ParamParser withParams(Map<ParamsType, Object> params) {
        this.params = params;
        return this;
    }

    public Map<ParamsType, Object> getParams() {
        return params;
    }

    /**
     * "ad_placement_key=..&adtype=..&app=<package>&api=..", then each extra pair. A null adType
     * takes the configured one.
     */
    public String buildQuery(String adType, Map<String, String> extra) {
        Uri.Builder query = new Uri.Builder();
        for (ParamsType type : QUERY_PARAMS) {
            // Only ADTYPE can be overridden; for example, adType "native" replaces a configured
            // ADTYPE of "banner".
            Object value = type == ParamsType.ADTYPE && adType != null ? adType : params.get(type);
            // The key is the lowercased enum name, so ADSERVING_FORCE_BANNER_ID is sent as
            // adserving_force_banner_id.
            if (value != null) query.appendQueryParameter(type.name().toLowerCase(), value.toString());
        }
        query.appendQueryParameter("app", context.getPackageName()).appendQueryParameter("api", api);
        if (extra != null) {
            for (Map.Entry<String, String> e : extra.entrySet()) query.appendQueryParameter(e.getKey(), e.getValue());
        }
        // getEncodedQuery returns the query without a leading '?' and with percent-encoding kept.
        return query.build().getEncodedQuery();
    }

    public String getPlacementKey() {
        // A placement value that is not a String throws ClassCastException here.
        return (String) params.get(ParamsType.AD_PLACEMENT_KEY);
    }

    public TargetingParams getTargetingParams() {
        return targetingParams;
    }

    public void setTargetingParams(TargetingParams targetingParams) {
        this.targetingParams = targetingParams;
    }
}
