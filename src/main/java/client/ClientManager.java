package client;

import java.util.ArrayList;
import java.util.List;

import support.PreferenceCache;

/** The client's cached state: the preference store and the clients still waiting for the service. */
public class ClientManager {
    public static final List pendingClients = new ArrayList();
    public PreferenceCache cache = PreferenceCache.getInstance();
}
