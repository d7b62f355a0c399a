package tools.launch.daemon.helper;

import com.s22.launcher.LauncherService;

/**
 * Holds the toolbar service it keeps company; the service re-attaches on every start and toggle.
 */
public class LaunchHelper {
    private LauncherService service;

    public LaunchHelper(LauncherService service) {
        this.service = service;
    }

    /**
     * Replaces the held service, so only the last one attached is kept.
     */
    public void attach(LauncherService service) {
        this.service = service;
    }
}
