package com.valdatia.omsbarcodescanner.gps;

/**
 * Only named as a field type by OutletEditActivity; nothing calls it.
 */
public class GpsLocationReceiver {
}
