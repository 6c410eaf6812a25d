/*
 * Every call can throw RemoteException, which ServiceConnector logs for the set and
 * app-instance-id calls. The two list calls differ in passing the app as AppMetadata or as a plain
 * id.
 */
package app.metrics;

import android.os.RemoteException;

import java.util.List;

/**
 * The remote measurement service that ServiceConnector is bound to.
 */
public interface RemoteService {

    List<ConditionalProperty> listConditionalProperties(String name, String origin, AppMetadata metadata) throws RemoteException;

    List<ConditionalProperty> listConditionalPropertiesFor(String appId, String name, String origin) throws RemoteException;

    void setConditionalProperty(ConditionalProperty property, AppMetadata metadata) throws RemoteException;

    String getAppInstanceId(AppMetadata metadata) throws RemoteException;
}
