package com.vivo.ad.provider;

import androidx.core.content.FileProvider;

/**
 * The SDK's file provider: hands the downloaded app file to the installer.
 */
public class VIVOFileProvider extends FileProvider {
}
