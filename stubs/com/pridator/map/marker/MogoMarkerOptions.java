/* Stand-in for the host's map API (the real host can't be had): only what the module calls. */
package com.pridator.map.marker;

import android.graphics.Bitmap;

public class MogoMarkerOptions {
    public Object object;
    public Bitmap icon;
    public double latitude;
    public double longitude;
    public String owner;

    public MogoMarkerOptions object(Object object) {
        this.object = object;
        return this;
    }

    public MogoMarkerOptions icon(Bitmap icon) {
        this.icon = icon;
        return this;
    }

    public MogoMarkerOptions latitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public MogoMarkerOptions longitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public MogoMarkerOptions owner(String owner) {
        this.owner = owner;
        return this;
    }
}
