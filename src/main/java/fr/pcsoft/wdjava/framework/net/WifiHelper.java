/*
 * Static helper that drives the Android WifiManager for the framework: it switches wifi on and
 * off, lists, adds, connects to and removes configured networks, reports the current connection
 * and runs blocking scans. The wifi operations get the manager through requireWifiManager, and
 * several refuse a disabled radio with a NetworkException whose message text comes from the
 * encodedStrings table. Network lookup, priority handling and security and password setup are
 * shared private steps that connect and ensureNetwork combine. Static fields hold the user
 * callback, its broadcast receiver, a state receiver and a reconnect flag; resetWifi releases them
 * when the project closes, through the ProjectCloseListener registered in the static initializer.
 */
package fr.pcsoft.wdjava.framework.net;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import fr.pcsoft.wdjava.ErrorReporter;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.ExceptionRaiser;
import fr.pcsoft.wdjava.framework.exception.NetworkException;
import fr.pcsoft.wdjava.framework.ihm.activite.ActivityHolder;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.holiday.BlockingTask;
import fr.pcsoft.wdjava.holiday.NetworkIdParser;
import fr.pcsoft.wdjava.holiday.TextUtils2;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WifiHelper {
    /**
     * Shared counter checked by the loops below: while it is 0 they run to completion, and any
     * other value makes them stop after the current element; getConnectionInfo increments it when
     * WDObjet.toggleFlag is set.
     */
    public static int interrupted;
    /**
     * Upper bound for priorities assigned by connect; going past it triggers renumberPriorities.
     */
    private static final int maxPriority = 99_999;

    /**
     * Procedure stored by registerCallback and cleared by unregisterCallback; null when no
     * callback is active.
     */
    private static WDCallback procedure = null;
    /**
     * Registered on the application context at most once while a callback is active, so repeated
     * registerCallback calls reuse it.
     */
    private static BroadcastReceiver procedureReceiver = null;
    /**
     * Receiver stored through setStateReceiver; unregisterStateReceiver removes it from the
     * application context and nulls it.
     */
    private static BroadcastReceiver stateReceiver = null;
    /**
     * Set by connect just before the exclusive enable; resetWifi touches configured networks only
     * when it is true.
     */
    private static boolean reconnectPending = false;


    static {
        // Runs once, when the class is loaded, so the first use of WifiHelper hooks resetWifi to
        // project close.
        WDProjet.getInstance().ajouterEcouteurFermeture(new ProjectCloseListener());
    }

        // Converts an Android wifi state into the framework's state code
        private static final int toWdState(int state) {
            // Maps DISABLED to 4, DISABLING to 3, ENABLED to 1, ENABLING to 2, and anything else,
            // including WIFI_STATE_UNKNOWN, to -1; for example, a radio that is turning on reports
            // 2.
            switch(state) {
                case WifiManager.WIFI_STATE_DISABLED:
                    state = 4;
                break;
                case WifiManager.WIFI_STATE_DISABLING:
                    state = 3;
                break;
                case WifiManager.WIFI_STATE_ENABLED:
                    state = 1;
                break;
                case WifiManager.WIFI_STATE_ENABLING:
                    state = 2;
                break;
                default:
                    state = -1;
                break;
            }
            return state;
        }
        /**
         * Package-level access to the same mapping for the other classes of this package.
         */
        static final int toWdStateCode(int state) {
            return toWdState(state);
        }

        /**
         * Requests a change only when the radio is neither in nor moving toward the requested
         * state, so a second call does not toggle it back. The code returned is read right after
         * the request and can still be transitional, for example 2 (enabling) after asking to
         * enable a disabled radio.
         */
        public static final int setWifiState(boolean enabled) throws NetworkException {
            int state;
            WifiManager wifiManager;
            wifiManager = requireWifiManager();
            state = wifiManager.getWifiState();
            if (enabled && state != WifiManager.WIFI_STATE_ENABLED && state != WifiManager.WIFI_STATE_ENABLING) {
                wifiManager.setWifiEnabled(true);
            }
            if (!enabled && state != WifiManager.WIFI_STATE_DISABLED && state != WifiManager.WIFI_STATE_DISABLING) {
                wifiManager.setWifiEnabled(false);
            }
            return toWdState(wifiManager.getWifiState());
        }

        public static final int getWifiState() throws NetworkException {
            return toWdState(requireWifiManager().getWifiState());
        }

        /**
         * Returns one entry per configured network, highest priority first: networkId, a tab, the
         * unquoted SSID, a tab and the security label. Entries are joined by the separator at
         * encodedStrings[17].
         */
        public static final String listNetworks() throws NetworkException {
            WifiManager wifiManager;
            StringBuffer buffer;
            wifiManager = requireWifiManager();
            if (!wifiManager.isWifiEnabled()) {
                throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[10]));
            }
            buffer = new StringBuffer();
            List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
            // Sorts the list returned by getConfiguredNetworks in place with
            // PriorityDescComparator.
            Collections.sort(list, new PriorityDescComparator());
            Iterator iterator = list.iterator();
            while(iterator.hasNext()) {
                // The separator is written before every entry except the first, so the result has
                // no trailing separator.
                if (buffer.length() > 0) {
                    buffer.append(encodedStrings[17]);
                }
                WifiConfiguration config = (WifiConfiguration)iterator.next();
                buffer.append(config.networkId);
                buffer.append("\t").append(unquoteString(config.SSID));
                buffer.append("\t").append(getConfigSecurity(config));
                if (interrupted != 0) {
                    break;
                }
            }
            return buffer.toString();
        }

        /**
         * flags is a bit mask that picks fields in a fixed order: 1 SSID, 2 BSSID, 4 IP address, 8
         * MAC address, 16 link speed and 32 configured network id. For flags = 5 the result is the
         * SSID, the separator, then the dotted IP; flags = 0 gives an empty string.
         */
        public static final String getConnectionInfo(int flags) throws NetworkException {
            WifiManager wifiManager;
            StringBuffer buffer;
            WifiConfiguration config;
            String result;
            wifiManager = requireWifiManager();
            WifiInfo info = wifiManager.getConnectionInfo();
            // A null WifiInfo is treated as disconnected and so ends in the exception below.
            NetworkInfo.DetailedState state = NetworkInfo.DetailedState.DISCONNECTED;
            if (info != null) {
                state = WifiInfo.getDetailedStateOf(info.getSupplicantState());
            }
            // Only the connected, connecting and obtaining-address states pass; any other
            // supplicant state throws.
            if (state != NetworkInfo.DetailedState.CONNECTED && state != NetworkInfo.DetailedState.CONNECTING && state != NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[19]));
            }
            buffer = new StringBuffer();
            if ((flags & 1) == 1) {
                buffer.append(WifiHelper.unquoteString(info.getSSID()));
            }
            if ((flags & 2) == 2) {
                if (buffer.length() > 0) {
                    buffer.append(encodedStrings[17]);
                }
                buffer.append(info.getBSSID());
            }
            if ((flags & 4) == 4) {
                if (buffer.length() > 0) {
                    buffer.append(encodedStrings[17]);
                }
                // Formatter.formatIpAddress turns the int address held by WifiInfo into dotted
                // form.
                buffer.append(Formatter.formatIpAddress(info.getIpAddress()));
            }
            if ((flags & 8) == 8) {
                if (buffer.length() > 0) {
                    buffer.append(encodedStrings[17]);
                }
                buffer.append(info.getMacAddress());
            }
            if ((flags & 16) == 16) {
                if (buffer.length() > 0) {
                    buffer.append(encodedStrings[17]);
                }
                buffer.append(info.getLinkSpeed());
            }
            if ((flags & 32) == 32) {
                if (buffer.length() > 0) {
                    buffer.append(encodedStrings[17]);
                }
                // Looks up the configured entry by the current SSID and BSSID; with no match an
                // empty field is appended, so the separator still marks its place.
                config = WifiHelper.findNetwork(wifiManager, info.getSSID(), info.getBSSID(), null);
                buffer.append(config != null ? String.valueOf(config.networkId) : "");
            }
            result = buffer.toString();
            if (WDObjet.toggleFlag) {
                ++interrupted;
            }
            return result;
        }

        /**
         * Connects to a network that is already configured, given by its id string. The steps are
         * an optional password update, raising the priority above the other networks, enabling and
         * saving without disabling the others, finding the entry again by SSID and BSSID, then
         * enabling it exclusively and reassociating. Each failed step throws a NetworkException.
         */
        public static final void connect(String networkId, String password) throws NetworkException {
            WifiManager localWifiManager;
            WifiConfiguration config1, config2, highest;
            int priority, newPriority, networkIdInt, networkId2;
            localWifiManager = requireWifiManager();
            if (!localWifiManager.isWifiEnabled()) {
                throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[10]));
            }
            networkIdInt = NetworkIdParser.parseNetworkId(networkId);
            config1 = WifiHelper.findNetworkById(localWifiManager, networkIdInt);
            if (config1 == null) {
                throw new NetworkException(WDMSG.formatMessage(encodedStrings[9], networkId));
            }
            // A null or empty password leaves the stored credentials unchanged.
            if (password != null && !password.equals("")) {
                WifiHelper.applyPassword(config1, null, password);
                networkId2 = localWifiManager.updateNetwork(config1);
                if (networkId2 == -1) {
                    throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[8]));
                }
            }
            priority = config1.priority;
            networkIdInt = config1.networkId;
            // The target gets highest.priority + 1 unless highest is the same object as config1
            // and its priority is nonzero. Example: a top priority of 40 gives 41, while a top
            // priority of 99999 gives 100000, which exceeds maxPriority, so every network is
            // renumbered first and the target takes the value renumberPriorities returns.
            highest = getHighestPriorityNetwork(localWifiManager);
            if (highest != null && highest != config1 || config1.priority == 0) {
                // With no highest entry, counting starts from 0, so the target gets priority 1.
                newPriority = highest != null ? highest.priority : 0;
                if (++newPriority > maxPriority) {
                    // On renumérote les priority de la liste de réseaux
                    newPriority = renumberPriorities(localWifiManager);
                    // On recherche à nouveau le réseau après la renumérotation
                    config1 = WifiHelper.findNetwork(localWifiManager, config1.SSID, config1.BSSID, null);
                    if (config1 == null) {
                        throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[8]));
                    }
                }
                config1.priority = newPriority;
                // updateNetwork returns the id to enable next, or -1 on failure.
                networkIdInt = localWifiManager.updateNetwork(config1);
                if (networkIdInt == -1) {
                    throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[8]));
                }
            }
            if (!localWifiManager.enableNetwork(networkIdInt, false)) {
                // Puts the earlier priority back on the local object before reporting the failure.
                config1.priority = priority;
                throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[8]));
            }
            if (!localWifiManager.saveConfiguration()) {
                config1.priority = priority;
                throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[8]));
            }
            // The entry is fetched again by SSID and BSSID after saving, and its networkId, not
            // the earlier one, is used for the exclusive enable.
            config2 = WifiHelper.findNetwork(localWifiManager, config1.SSID, config1.BSSID, null);
            if (config2 == null) {
                throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[8]));
            }
            int netId = config2.networkId;
            // Set before enabling, so resetWifi sees that this session switched networks even if
            // the following steps throw.
            reconnectPending = true;
            // With disableOthers true, enableNetwork disables every other configured network,
            // which leaves only this one eligible.
            if (!localWifiManager.enableNetwork(netId, true)) {
                throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[8]));
            }
            if (!localWifiManager.reassociate()) {
                throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[8]));
            }
            if (interrupted != 0) {
                WDObjet.toggleFlag = !WDObjet.toggleFlag;
            }
        }



        /**
         * Gives priorities 1, 2, ..., n in ascending order of the current priority, so relative
         * order is kept and gaps are closed, then saves and returns the last value given. Example:
         * priorities 5, 99999 and 12 become 1, 3 and 2, and 3 is returned; an empty list returns
         * 0.
         */
        private static final int renumberPriorities(WifiManager wifiManager) {
            List<WifiConfiguration> list;
            int priority;
            list = wifiManager.getConfiguredNetworks();
            Collections.sort(list, new PriorityAscComparator());
            priority = 0;
            // Pour chaque réseau, on lui remet une priority de 1 (ou plus) à l'autre
            // Donc dans l'ordre des réseaux dans cette liste
            for (WifiConfiguration config : list) {
                ++priority;
                config.priority = priority;
                // On met à jour ce réseau avec la nouvelle priority
                wifiManager.updateNetwork(config);
                // Stopping early leaves the later networks unchanged, and the value returned is
                // then smaller than the list size.
                if (interrupted != 0) {
                    break;
                }
            }
            wifiManager.saveConfiguration();
            return priority;
        }

        /**
         * The existence check comes first, so an unknown id gets the not-found message that
         * carries the caller's original text; a refusal from removeNetwork gives a separate
         * message.
         */
        public static final void forgetNetwork(String networkId) throws NetworkException {
            WifiManager wifiManager;
            wifiManager = requireWifiManager();
            int id = NetworkIdParser.parseNetworkId(networkId);
            WifiConfiguration config = findNetworkById(wifiManager, id);
            if (config == null) {
                throw new NetworkException(WDMSG.formatMessage(encodedStrings[9], networkId));
            } else {
                boolean removed = wifiManager.removeNetwork(id);
                if (!removed) {
                    throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[18]));
                }

            }
        }

        /**
         * procedureName must not be null. An empty name removes the current callback and its
         * receiver. Otherwise the named procedure is looked up and stored, and the receiver for
         * the action at encodedStrings[12] is registered once on the application context; later
         * calls only swap the procedure.
         */
        public static final void registerCallback(String procedureName) throws NetworkException {
            if (procedureName.equals("")) {
                unregisterCallback();
                if (interrupted == 0) {
                    return;
                }
            }
            procedure = WDCallback.chercherProcedure(procedureName, -1);
            if (procedure == null) {
                ExceptionRaiser.raise(WDMSG.formatMessage(encodedStrings[11], procedureName));
            }

            if (procedureReceiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(encodedStrings[12]);
                procedureReceiver = new ProcedureCallbackReceiver();
                // unregisterCallback removes the receiver through this same application context.
                ActivityHolder.getCurrentActivity().getApplicationContext().registerReceiver(procedureReceiver, filter);
            }
        }
        /**
         * Unregisters only when a receiver is held and always clears procedure, so with nothing
         * registered it only clears procedure.
         */
        private static final void unregisterCallback() {
            if (procedureReceiver != null) {
                ActivityHolder.getCurrentActivity().getApplicationContext().unregisterReceiver(procedureReceiver);
                procedureReceiver = null;
            }
            procedure = null;
        }

        /**
         * Returns the current procedure, or null when none is registered.
         */
        static final WDCallback getCallback() {
            return procedure;
        }

        static final BroadcastReceiver getStateReceiver() {
            return stateReceiver;
        }

        /**
         * Stores the receiver and returns its argument unchanged.
         */
        static final BroadcastReceiver setStateReceiver(BroadcastReceiver receiver) {
            stateReceiver = receiver;
            return receiver;
        }

        static final void clearStateReceiver() {
            unregisterStateReceiver();
        }

        /**
         * The field is nulled after unregistering, so a second call does nothing; calling
         * unregisterReceiver twice on the same receiver would throw IllegalArgumentException.
         */
        private static final void unregisterStateReceiver() {
            if (stateReceiver != null) {
                ActivityHolder.getCurrentActivity().getApplicationContext().unregisterReceiver(stateReceiver);
                stateReceiver = null;
            }
        }

        /**
         * Null or empty input yields an empty string, never null, so the result can be appended
         * directly; otherwise the first and last characters are dropped when the prefix and suffix
         * tests pass.
         */
        private static final String unquoteString(String value) {
            return value != null && !value.equals("") ? (value.startsWith("") && value.endsWith("") ? value.substring(1, value.length() - 1) : value) : "";
        }

        private static final String getScanResultSecurity(ScanResult scanResult) {
            // Capabilities are upper-cased so the tests ignore case; labels are tried in this
            // fixed order, the first one found is returned, and encodedStrings[6] is used when
            // none matches.
            String cap = scanResult.capabilities.toUpperCase();
            String res;
            res = cap.contains(encodedStrings[2]) ? encodedStrings[2]
                    : cap.contains(encodedStrings[7]) ? encodedStrings[7]
                    : cap.contains(encodedStrings[4]) ? encodedStrings[4]
                    : cap.contains(encodedStrings[2]) ? encodedStrings[2]
                    : cap.contains(encodedStrings[1]) ? encodedStrings[1]
                    : cap.contains(encodedStrings[5]) ? encodedStrings[5]
                    : encodedStrings[6];
            return res;
        }
        /**
         * Key management is checked before protocols. With KeyMgmt.NONE, label 2 is chosen when
         * only WEP40 or WEP104 group ciphers are allowed (no CCMP or TKIP) or when shared-key
         * authentication is allowed, and label 6 otherwise. WPA_EAP gives label 1, IEEE8021X label
         * 5, the RSN protocol label 4 and the WPA protocol label 7.
         */
        private static final String getConfigSecurity(WifiConfiguration config) {
            String ret;
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
                ret = !config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.CCMP) && !config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.TKIP) && (config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40) || config.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP104)) ? encodedStrings[2] : config.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED) ? encodedStrings[2] : encodedStrings[6];
            } else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)) {
                ret = encodedStrings[1];
            } else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                ret = encodedStrings[5];
            } else if (config.allowedProtocols.get(WifiConfiguration.Protocol.RSN)) {
                ret = encodedStrings[4];
            } else if (config.allowedProtocols.get(WifiConfiguration.Protocol.WPA)) {
                ret = encodedStrings[7];
            } else {
                // A configuration that matches none of the tests is reported through ErrorReporter
                // and treated as label 6.
                ErrorReporter.report(encodedStrings[13]);
                ret = encodedStrings[6];
            }
            return ret;
        }

        /**
         * Null or empty input gives an empty string. findNetwork compares stored SSIDs against
         * this form and ensureNetwork stores it as the SSID, so both use the same representation.
         */
        private static final String quoteString(String value) {
            return value != null && !value.equals("") ? (value.startsWith("") && value.endsWith("") ? value : "" + value + "") : "";
        }

        /**
         * Asks the current activity for the system service named by encodedStrings[15]; a null
         * service becomes a NetworkException, so callers never receive null.
         */
        private static final WifiManager requireWifiManager() throws NetworkException {
            WifiManager wifiManager = (WifiManager)ActivityHolder.getCurrentActivity().getSystemService(encodedStrings[15]);
            if (wifiManager == null) {
                throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[14]));
            } else {
                return wifiManager;
            }
        }

        /**
         * Scans in getConfiguredNetworks order and returns the first entry with the given id, or
         * null when none matches.
         */
        private static final WifiConfiguration findNetworkById(WifiManager wifiManager, int networkId) {
            Iterator it = wifiManager.getConfiguredNetworks().iterator();
            WifiConfiguration config;
            do {
                if (!it.hasNext()) {
                    return null;
                }
                config = (WifiConfiguration)it.next();
                if (config.networkId == networkId) {
                    return config;
                }
            } while (interrupted == 0);
            return null;
        }

        /**
         * Returns the first configured entry whose SSID equals quoteString(ssid), ignoring case.
         * The BSSID filters only when both the stored and the requested values are non-null, and
         * the security filters only when a label is given, compared with getConfigSecurity.
         * Example: a null bssid matches any access point of that SSID.
         */
        private static final WifiConfiguration findNetwork(WifiManager wifiManager, String ssid, String bssid, String security) {
            Iterator it = wifiManager.getConfiguredNetworks().iterator();
            WifiConfiguration config;
            do {
                if (!it.hasNext()) {
                    return null;
                }
                config = (WifiConfiguration)it.next();
                if (config.SSID != null && config.SSID.equalsIgnoreCase(quoteString(ssid)) && (config.BSSID == null || bssid == null || config.BSSID.equalsIgnoreCase(bssid)) && (security == null || getConfigSecurity(config).equalsIgnoreCase(security))) {
                    return config;
                }
            } while (interrupted == 0);
            return null;
        }

        /**
         * Among equal priorities the first network seen is kept, because the comparison is strict;
         * an empty list gives null.
         */
        private static final WifiConfiguration getHighestPriorityNetwork(WifiManager wifiManager) {
            WifiConfiguration found = null;
            for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
                if (found == null || config.priority > found.priority) {
                    found = config;
                }
                if (interrupted != 0) {
                    break;
                }
            }
            return found;
        }

        /**
         * Calls enableNetwork with disableOthers false for each configured entry; a null manager
         * is ignored.
         */
        private static final void disableAllNetworks(WifiManager wifiManager) {
            if (wifiManager != null) {
                Iterator it = wifiManager.getConfiguredNetworks().iterator();
                while (it.hasNext()) {
                    WifiConfiguration config = (WifiConfiguration) it.next();
                    wifiManager.enableNetwork(config.networkId, false);
                    if (interrupted != 0) break;
                }
            }
        }
        static void disableNetworks(WifiManager wifiManager) {
            disableAllNetworks(wifiManager);
        }

        /**
         * Both receivers are unregistered first. Configured networks are touched only when connect
         * ran in this session, and any failure there, such as a missing manager, is caught, so
         * closing continues.
         */
        private static final void resetWifi() {
            unregisterCallback();
            unregisterStateReceiver();
            if (reconnectPending) {
                try {
                    WifiManager wifiManager = requireWifiManager();
                    disableAllNetworks(wifiManager);
                } catch (Exception e) {}
            }
        }
        static void onProjectClosed() {
            resetWifi();
        }

        /**
         * A blank security label is replaced by the one derived from the configuration. Labels 7
         * and 4 store preSharedKey, label 2 stores wepKeys[0], and labels 1 and 5 store a quoted
         * preSharedKey; other labels set nothing.
         */
        private static final void applyPassword(WifiConfiguration config, String security, String password) throws NetworkException {
            int passwordLen;
            boolean hasHexadecimal;
            if(security == null || security.equals("")) {
                security = getConfigSecurity(config);
            }
            if(security.equals(encodedStrings[7]) || security.equals(encodedStrings[4])) {
                passwordLen = password.length();
                hasHexadecimal = TextUtils2.isHex(password);
                // A 64-digit hexadecimal key is accepted as a raw key
                if((passwordLen < 8 || passwordLen > 63) && !(hasHexadecimal && passwordLen == 64)) {
                    // Example: "abc" (3 characters) fails here, while a 20-character passphrase or
                    // 64 hex digits pass.
                    throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[3]));
                }
                // Only a 64-digit hex key stays unquoted; any accepted passphrase of 8 to 63
                // characters is quoted, even one that is all hex.
                if(!hasHexadecimal || passwordLen != 64) {
                    password = quoteString(password);
                }
                config.preSharedKey = password;
                // Normally returns here, so the later label tests are not reached.
                if (interrupted == 0) {
                    return;
                }
            }
            if (security.equals(encodedStrings[2])) {
                passwordLen = password.length();
                boolean isHexadecimal = TextUtils2.isHex(password);
                // Hexadecimal keys of a valid WEP length are used as is
                boolean useRawKey = isHexadecimal && (passwordLen == 10 || passwordLen == 26 || passwordLen == 58);
                // Examples: 10 hex digits are stored raw, while "secret" or 12 hex digits are
                // quoted.
                config.wepKeys[0] = useRawKey ? password : quoteString(password);
                if(interrupted == 0) {
                    return;
                }
            }
            if(security.equals(encodedStrings[1]) || security.equals(encodedStrings[5])) {
                config.preSharedKey = quoteString(password);
            }
        }

        /**
         * Builds the allowed-flag sets of a new configuration from a security label, then stores
         * the password through applyPassword. An unknown label throws with the label in the
         * message, and labels 7 and 4 also throw when no password is given.
         */
        private static final void applySecurity(WifiConfiguration config, String security, String password) throws NetworkException {
            boolean hasPassword = false;
            if(password != null && !password.equals("")) {
                hasPassword = true;
            }
            // Every set is cleared first, so no flag from an earlier state survives into the
            // configuration.
            config.allowedAuthAlgorithms.clear();
            config.allowedGroupCiphers.clear();
            config.allowedKeyManagement.clear();
            config.allowedPairwiseCiphers.clear();
            config.allowedProtocols.clear();

            settings: {
                if(security.equals(encodedStrings[7]) || security.equals(encodedStrings[4])) {
                    // Indices follow the WifiConfiguration constants: group ciphers 2 and 3 are
                    // TKIP and CCMP, key management 1 is WPA_PSK, pairwise ciphers 2 and 1 are
                    // CCMP and TKIP, and protocol 1 is RSN (label 4) while 0 is WPA.
                    config.allowedGroupCiphers.set(2);
                    config.allowedGroupCiphers.set(3);
                    config.allowedKeyManagement.set(1);
                    config.allowedPairwiseCiphers.set(2);
                    config.allowedPairwiseCiphers.set(1);
                    config.allowedProtocols.set(security.equals(encodedStrings[4]) ? 1 : 0);
                    // The flags are already set, but the exception aborts before ensureNetwork
                    // adds the configuration.
                    if (!hasPassword) {
                        throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[3]));
                    }
                    break settings;
                }

                if(security.equals(encodedStrings[2])) {
                    if (hasPassword) {
                        int passwordLen = password.length();
                        boolean isHexadecimal = TextUtils2.isHex(password);
                        boolean useRawKey = isHexadecimal && (passwordLen == 10 || passwordLen == 26 || passwordLen == 58);
                        config.wepKeys[0] = useRawKey ? password : quoteString(password);
                    }
                    // Transmit key slot 0 matches where the key is stored. Key management 0 is
                    // NONE, group ciphers 0 and 1 are WEP40 and WEP104, and auth algorithms 0 and
                    // 1 are OPEN and SHARED.
                    config.wepTxKeyIndex = 0;
                    config.allowedKeyManagement.set(0);
                    config.allowedGroupCiphers.set(0);
                    config.allowedGroupCiphers.set(1);
                    config.allowedAuthAlgorithms.set(0);
                    config.allowedAuthAlgorithms.set(1);
                    if(interrupted == 0) {
                        break settings;
                    }
                }

                if(security.equals(encodedStrings[1]) || security.equals(encodedStrings[5])) {
                    if (hasPassword) {
                        config.preSharedKey = quoteString(password);
                    }
                    // Label 1 selects key management 2 (WPA_EAP) and label 5 selects 3
                    // (IEEE8021X); the group ciphers are TKIP and CCMP.
                    config.allowedKeyManagement.set(security.equals(encodedStrings[1]) ? 2 : 3);
                    config.allowedGroupCiphers.set(2);
                    config.allowedGroupCiphers.set(3);
                    if (interrupted == 0) {
                        break settings;
                    }
                }

                if(security.equals(encodedStrings[6])) {
                    // Key management 0 is NONE, an open network with no key.
                    config.allowedKeyManagement.set(0);
                    if (interrupted == 0) {
                        break settings;
                    }
                }
                // Reached only when no label matched, so the message carries the unknown label.
                throw new NetworkException(WDMSG.formatMessage(encodedStrings[0], security));
            }

            // Runs for every matched label that has a password; for label 2 this writes wepKeys[0]
            // again with the same value.
            if(hasPassword)
            {
                applyPassword(config, security, password);
            }
        }

        /**
         * Package-level access to findNetwork, getScanResultSecurity and requireWifiManager for
         * the other classes of this package.
         */
        static final WifiConfiguration lookupNetwork(WifiManager wifiManager, String ssid, String bssid, String security) {
            return findNetwork(wifiManager, ssid, bssid, security);
        }
        static final String getScanSecurity(ScanResult scanResult) {
            return getScanResultSecurity(scanResult);
        }

        static final WifiManager getWifiManager() throws NetworkException {
            return requireWifiManager();
        }

        /**
         * Returns the id of a configured network matching ssid, bssid and security, adding one
         * when none exists; an existing match is returned without changing its security or
         * password. bssid must not be null, and an empty bssid becomes null so any access point
         * matches.
         */
        public static final int ensureNetwork(String ssid, String bssid, String security, String password, boolean savePreferences) throws NetworkException {
            int networkId;
            WifiConfiguration config;
            WifiManager wifiManager = requireWifiManager();
            if(bssid.equals("")) {
                bssid = null;
            }
            if(!wifiManager.isWifiEnabled()) {
                throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[10]));
            }
            config = findNetwork(wifiManager, ssid, bssid, security);
            if(config != null) {
                networkId = config.networkId;
            } else {
                WifiConfiguration newConfig = new WifiConfiguration();
                newConfig.SSID = quoteString(ssid);
                newConfig.BSSID = bssid;
                applySecurity(newConfig, security, password);
                // addNetwork returns a negative id on failure.
                networkId = wifiManager.addNetwork(newConfig);
                if(networkId < 0) {
                    throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[16]));
                }
                // After saving, the network is looked up again to confirm it was stored; the id
                // returned is still the one from addNetwork.
                if(savePreferences) {
                    wifiManager.saveConfiguration();
                    config = findNetwork(wifiManager, ssid, bssid, security);
                    if(config == null) {
                        throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[16]));
                    }
                }
            }
            return networkId;
        }

        /**
         * Runs WifiScanTask as a blocking task and returns its result text, or an empty string
         * when the task yields none. Any exception from the task becomes a NetworkException
         * carrying its message.
         */
        public static final String scanNetworks(int msTimeout) throws NetworkException {
            WifiManager wifiManager;
            BlockingTask task;
            StringBuffer networks;
            wifiManager = requireWifiManager();
            if (!wifiManager.isWifiEnabled()) {
                throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[10]));
            }
            task = new WifiScanTask(wifiManager);
            try {
                // msTimeout is multiplied by 10 and clamped at 0: -5 gives 0 and 200 gives 2000,
                // and a product that overflows int to a negative value also becomes 0.
                task.execute(3, "", Math.max(0, msTimeout * 10));
            } catch (Exception e) {
                throw new NetworkException(WDMSG.getFormattedMessage(encodedStrings[20]), e.getMessage());
            } finally {
                // Runs whether the scan returns or throws, so a receiver held in stateReceiver is
                // removed in both cases.
                unregisterStateReceiver();
            }
            networks = (StringBuffer) task.getResult();
            return networks != null ? networks.toString() : "";
        }

        /**
         * Copies the input into a new array; for a single-character input that character is also
         * XORed with 0x57 before decodeString runs.
         */
        private static char[] prepareChars(String input) {
            char[] chars = input.toCharArray();
            if (chars.length == 1) {
                chars[0] ^= 0x57;
            }
            return chars;
        }

        /**
         * Strings used by the methods above at fixed indices, built once during class
         * initialization. Static initializers run in textual order, so this array is still null
         * while the static block above runs, and nothing in that block may read it.
         */
        private static String[] encodedStrings = new String[]{
            /* 00 */    decodeString(prepareChars("")),
            /* 01 */    decodeString(prepareChars("")),
            /* 02 */    decodeString(prepareChars("")),
            /* 03 */    decodeString(prepareChars("")),
            /* 04 */    decodeString(prepareChars("")),
            /* 05 */    decodeString(prepareChars("")),
            /* 06 */    decodeString(prepareChars("")),
            /* 07 */    decodeString(prepareChars("")),
            /* 08 */    decodeString(prepareChars("")),
            /* 09 */    decodeString(prepareChars("")),
            /* 10 */    decodeString(prepareChars("")),
            /* 11 */    decodeString(prepareChars("")),
            /* 12 */    decodeString(prepareChars("")),
            /* 13 */    decodeString(prepareChars("")),
            /* 14 */    decodeString(prepareChars("")),
            /* 15 */    decodeString(prepareChars("")),
            /* 16 */    decodeString(prepareChars("")),
            /* 17 */    decodeString(prepareChars("")),
            /* 18 */    decodeString(prepareChars("")),
            /* 19 */    decodeString(prepareChars("")),
            /* 20 */    decodeString(prepareChars("")),
        };

        // XOR-decodes the characters with a repeating 5-value key
        private static String decodeString(char [] input) {
            // The key value is picked by i % 5, so positions 0, 5 and 10 share the same value; the
            // array is changed in place.
            char k = 0;
            int i = 0;
            int length = input.length;
            while ( length > i ) {
                switch(i%5) {
                    case 0:
                        k = 0x6f;  // 111
                    break;

                    case 1:
                        k = 0x6D;  // 109
                    break;

                    case 2:
                        k = 0x34;  // 52
                    break;

                    case 3:
                        k = 0x3e;  // 62
                    break;

                    default:
                        k = 0x57;  // 87
                    break;
                }
                input[i] ^= k;
                i++;
            }

            String output = new String(input);
            // Interning makes equal results share one String instance.
            output = output.intern();
            return output;
        }
}
