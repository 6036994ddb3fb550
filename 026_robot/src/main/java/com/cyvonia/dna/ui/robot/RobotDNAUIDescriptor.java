/*
 * Describes a client to the UI engine, reporting a fixed app type and UI type and handing over the
 * three singleton services it supplies.
 */
package com.cyvonia.dna.ui.robot;

import com.cyvonia.dna.ui.engine.ClientDescriptor;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIService;
import com.cyvonia.dna.ui.robot.runtime.engine.RobotConfigService;
import com.cyvonia.dna.ui.robot.runtime.engine.RobotService;
import com.cyvonia.dna.ui.robot.runtime.engine.TestResultExportService;

public class RobotDNAUIDescriptor implements ClientDescriptor {

    @Override
    public String getAppType() {
        return "robot";
    }

    @Override
    public UIService getDefaultService() {
        // No default UI service is given, so callers receive null.
        return null;
    }

    @Override
    public Service[] getServices() {
        // A new array is built on each call, but it holds the shared INSTANCE singletons in a
        // fixed order.
        return new Service[] { RobotService.INSTANCE,
                TestResultExportService.INSTANCE, RobotConfigService.INSTANCE };
    }

    @Override
    public String getUIType() {
        return "desktop";
    }

    @Override
    public void processExcpetion(UIChannel uiChannel, Throwable t) {

    }
}
