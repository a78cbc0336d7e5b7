package com.vo.sdk.skyworth;

import com.vo.sdk.base.ConfigAuth;

/** The Skyworth OEM runs the same config-driven auth daemon. */
public class SkyAuth extends ConfigAuth {
}
