package app.metrics;

/**
 * Holds the parts that measurement tasks share: config, logger, app identity, utilities and the
 * connection to the remote service.
 */
public class MeasurementHost {

    public final MeasurementConfig config;
    private final AppIdentity identity;
    private final MeasurementLogger logger = new MeasurementLogger();
    private final MeasurementUtils utils = new MeasurementUtils();
    /**
     * Field initialisers run before the constructor body, so config and identity are still null
     * when ServiceConnector gets this. Its constructor may only store it.
     */
    private final ServiceConnector serviceClient = new ServiceConnector(this);

    public MeasurementHost(MeasurementConfig config, AppIdentity identity) {
        this.config = config;
        this.identity = identity;
    }

    public MeasurementLogger logger() {
        return logger;
    }

    public AppIdentity identity() {
        return identity;
    }

    public MeasurementUtils utils() {
        return utils;
    }

    public ServiceConnector serviceClient() {
        return serviceClient;
    }
}
