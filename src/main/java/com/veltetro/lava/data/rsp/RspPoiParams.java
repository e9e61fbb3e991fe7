/*
 * Wraps one public list of Poi entries and holds no other state.
 */
package com.veltetro.lava.data.rsp;

import com.veltetro.lava.data.Poi;

import java.util.List;

public class RspPoiParams {
    public List<Poi> pois;
}
