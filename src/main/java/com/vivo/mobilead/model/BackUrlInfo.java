package com.vivo.mobilead.model;

import java.io.Serializable;

/**
 * Where a deeplink ad's "back" button returns to; handed to the ad screens with the ad.
 */
public class BackUrlInfo implements Serializable {
}
