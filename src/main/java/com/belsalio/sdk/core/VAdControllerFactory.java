/*
 * Creates a new AdController on every call and returns it only as an IAdController.
 */
package com.belsalio.sdk.core;

import com.belsalio.sdk.core.base.interfaces.IAdController;
import com.belsalio.sdk.core.controller.v30.AdController;

public class VAdControllerFactory {

    public static IAdController getAdController() {
        return new AdController();
    }

}
