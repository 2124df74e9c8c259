/*
 * Projects geographic coordinates to planar metres by the series expansion of the Transverse
 * Mercator projection. The ellipsoid constants give the eccentricity terms. The easting is a power
 * series in the scaled longitude offset. The northing is the meridian-arc difference from the
 * origin latitude plus a series in that same offset.
 */
package kr.e777.daeriya.jang1345.util;

/**
 * Latitude and longitude to the Korea central belt TM (GRS80, origin 38N 127E, scale 1, false
 * easting 200000, false northing 500000, as EPSG:5181), by the Transverse Mercator series.
 */
public class TMConvert {

    private static final double A = 6378137.0;
    private static final double F = 1 / 298.257222101;
    private static final double LAT0 = Math.toRadians(38);
    private static final double LON0 = Math.toRadians(127);
    private static final double FALSE_EASTING = 200000;
    private static final double FALSE_NORTHING = 500000;

    /**
     * Returns {x, y} in metres.
     */
    public double[] LLToTM(double lat, double lon) {
        double e2 = 2 * F - F * F;
        double ep2 = e2 / (1 - e2);
        double phi = Math.toRadians(lat);
        double n = A / Math.sqrt(1 - e2 * Math.sin(phi) * Math.sin(phi));
        double t = Math.tan(phi) * Math.tan(phi);
        double c = ep2 * Math.cos(phi) * Math.cos(phi);
        // The longitude offset from the central meridian, in radians, times cos(lat). On the
        // central meridian it is 0, so x equals the false easting.
        double a = (Math.toRadians(lon) - LON0) * Math.cos(phi);

        double x = FALSE_EASTING + n * (a + (1 - t + c) * Math.pow(a, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(a, 5) / 120);
        // At lat 38, lon 127 the two arcs cancel and the series vanish, giving exactly (200000,
        // 500000).
        double y = FALSE_NORTHING + meridian(phi, e2) - meridian(LAT0, e2) + n * Math.tan(phi) * (a * a / 2
                + (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(a, 6) / 720);
        return new double[]{x, y};
    }

    // the meridian arc from the equator
    private double meridian(double phi, double e2) {
        double e4 = e2 * e2, e6 = e4 * e2;
        return A * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
                - (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
                - (35 * e6 / 3072) * Math.sin(6 * phi));
    }
}
